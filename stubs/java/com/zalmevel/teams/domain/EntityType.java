package com.zalmevel.teams.domain;

/**
 * Stand-in for the platform's module types: the modules a suite can serve.
 */
public enum EntityType {
    task,
    blog,
    mainline,
    document,
    workflow,
    placard,
    workreport,
    orgnizition,
    calendar,
    customer,
    globalsearch,
    timecard,
    salarybill,
    collection,
    formdatareport,
    production,
    competitor,
    saleChance,
    clue,
    inc,
    odoc,
    cowork,
    scrm,
    hrsa,
    addressbook
}
