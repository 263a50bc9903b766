/*
 * Every nonzero expiry here counts from now; memcached itself reads an expiry over 30 days
 * (2592000 seconds) as an absolute Unix time.
 */
package com.zalmevel.teams.cache.memcached;

import com.zalmevel.teams.cache.MemcacheClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's memcached client: an in-memory cache of this JVM whose entries
 * really expire.
 */
public class TeamsMemcacheClient<T> implements MemcacheClient<T> {

    private final Map<String, Entry> entries = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public synchronized T get(String key) {
        Entry entry = entries.get(key);
        if (entry != null && entry.expiresAt != 0 && entry.expiresAt <= System.currentTimeMillis()) {
            entries.remove(key);
            return null;
        }
        return entry == null ? null : (T) entry.value;
    }

    @Override
    public synchronized boolean add(String key, T value) {
        if (get(key) != null) {
            return false;
        }
        set(key, value);
        return true;
    }

    @Override
    public void set(String key, T value) {
        set(key, value, 0);
    }

    @Override
    public synchronized void set(String key, T value, int expireSeconds) {
        entries.put(key, new Entry(value, expireSeconds == 0 ? 0 : System.currentTimeMillis() + expireSeconds * 1000L));
    }

    @Override
    public synchronized void delete(String key) {
        entries.remove(key);
    }

    private static class Entry {
        private final Object value;
        private final long expiresAt;

        Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }
}
