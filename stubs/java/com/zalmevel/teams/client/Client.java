package com.zalmevel.teams.client;

/**
 * Stand-in for the platform's client of a request; the services only pass it along.
 */
public class Client {
}
