/*
 * One time interval ready to send. Utils.MergeEventsAndPulses fills its start and end instants,
 * length in seconds, per-interval pulses and counts, running totals, status with its period id,
 * device id, offset text and interface info.
 */
package com.evmevio.remoteTerminal.EventsObjects;

import java.time.Instant;

public class DataToSend {

    public DataToSend()
    {

    }

    /**
     * These constructors set only the start instant, status, type and optionally the period id.
     * uID and the other fields are assigned one by one afterwards. eventDateEnd keeps Instant.MIN
     * until it is set.
     */
    public DataToSend(Instant evenDateTime, StatusEnum status, EventTypeEnum eventType)
    {
        this.eventDateTime = evenDateTime;
        this.status = status;
        this.eventType = eventType;
    }
    public DataToSend(Instant evenDateTime, StatusEnum status, EventTypeEnum eventType, String actualStatusUID)
    {
        this.eventDateTime = evenDateTime;
        this.status = status;
        this.eventType = eventType;
        this.actualStatusUID = actualStatusUID;
    }


    public String uID;
    public String deviceUID;
    public Instant eventDateTime = Instant.MIN;
    public Instant eventDateEnd = Instant.MIN;

    public double count1 = 0;
    public double count2 = 0;
    public double count3 = 0;
    public double count4 = 0;
    public int pulse1 = 0;
    public long accumPulse1 = 0;
    public int pulse2 = 0;
    public long accumPulse2 = 0;
    public int pulse3 = 0;
    public long accumPulse3 = 0;
    public int pulse4 = 0;
    public long accumPulse4 = 0;
    public StatusEnum status = StatusEnum.UNKNOWN;
    public EventTypeEnum eventType = EventTypeEnum.EVENTTIME;
    public String actualStatusUID;
    public Instant savedDateTime = Instant.MIN;
    public String GTM;
    public String gioInterfacesInfo;
    public int totalTimeSeconds= 0;

    public String toString()
    {
        // eventDateTime must not be null here, since its epoch second is appended.
        return "Uid: "+this.uID + "eventDateTime: " + this.eventDateTime + " evenDateEnd: "+this.eventDateEnd + " seconds: " + this.totalTimeSeconds+" count1: " + this.count1 + " status: " + this.status+ " eventType:" + this.eventType+" EpochEvenDateTime: "+ this.eventDateTime.getEpochSecond();
    }
}
