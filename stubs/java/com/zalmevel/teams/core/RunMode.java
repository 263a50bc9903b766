package com.zalmevel.teams.core;

/**
 * Stand-in for the platform's run modes.
 */
public enum RunMode {
    develop,
    test,
    production,
    beta,
    release,
    txproduction,
    txgray;

    public boolean isTest() {
        return this == test;
    }

    public boolean isProduction() {
        return this == production;
    }
}
