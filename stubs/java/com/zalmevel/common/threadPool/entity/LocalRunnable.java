package com.zalmevel.common.threadPool.entity;

/**
 * Stand-in for the platform's task type of the shared pool.
 */
public abstract class LocalRunnable implements Runnable {
}
