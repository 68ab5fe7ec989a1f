/*
 * Records one status change: when it took effect, the new status, and the UUID naming that status
 * period. StopDetector builds one each time it switches state.
 */
package com.evmevio.remoteTerminal.EventsObjects;

import java.time.Instant;
import java.util.UUID;

public class DataEventEntry {

    public DataEventEntry(Instant eventTimestamp, StatusEnum STATUS, UUID actualStatusUID)
    {
        this.EvenDateTime = eventTimestamp;
        this.STATUS = STATUS;
        this.actualStatusUID = actualStatusUID;
    }
    public Instant EvenDateTime = Instant.MIN;
    public StatusEnum STATUS = StatusEnum.UNKNOWN;
    public UUID actualStatusUID;

    public String toString()
    {
        return this.EvenDateTime.toString() +": " + this.STATUS.toString() + ": "+ this.actualStatusUID.toString();
    }

}
