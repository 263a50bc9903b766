package com.zalmevel.teams.cache;

/**
 * Stand-in for the platform's cache client interface: the calls the services make on it.
 * An expiry of 0 seconds keeps the entry until it is deleted.
 */
public interface MemcacheClient<T> {

    T get(String key);

    /**
     * Stores the value only when the key holds nothing; returns whether it was stored.
     */
    boolean add(String key, T value);

    void set(String key, T value);

    void set(String key, T value, int expireSeconds);

    void delete(String key);
}
