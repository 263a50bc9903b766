package com.zalmevel.teams.core;

/**
 * Stand-in for the platform's context: the run mode is read from the system property "run.mode"
 * at each call, develop when it is not set.
 */
public class BaseContext {

    public static RunMode getRunMode() {
        return RunMode.valueOf(System.getProperty("run.mode", RunMode.develop.name()));
    }
}
