package com.evmevio.remoteTerminal.EventsObjects;

/**
 * Machine state. Utils replaces UNKNOWN with an inherited status.
 */
public enum StatusEnum {
    UNKNOWN,
    STOP,
    RUNNING;
}
