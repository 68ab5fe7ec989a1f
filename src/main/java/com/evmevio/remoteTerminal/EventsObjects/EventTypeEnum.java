package com.evmevio.remoteTerminal.EventsObjects;

/**
 * Kinds of event an interval starts from; EVENTTIME is the default.
 */
public enum EventTypeEnum {
    EVENTTIME,
    STOPEVENT,
    ONOFFEVENT;




}
