/*
 * Plain mutable record of a device reading: four counts, four pulse deltas each paired with a
 * running total, offset text, status, and the status-period id kept as a string.
 */
package com.evmevio.remoteTerminal.EventsObjects;

import java.time.Instant;

public class DataRealTime {

    public String deviceUID;
    public Instant eventDateTime = Instant.MIN;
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
    public String GTM;
    public StatusEnum status = StatusEnum.UNKNOWN;
    public String actualStatusUID;
}
