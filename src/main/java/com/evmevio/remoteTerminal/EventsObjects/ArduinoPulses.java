/*
 * Carries one reading of four pulse counters and four on/off values, stamped with the instant it
 * belongs to. The CRC flag starts true and is cleared by Utils.SetPulses when the frame check
 * fails.
 */
package com.evmevio.remoteTerminal.EventsObjects;

import java.time.Instant;
import java.time.ZonedDateTime;

public class ArduinoPulses {
    public ArduinoPulses(Instant pulsesTimestamp)
    {
        this.pulsesTimestamp = pulsesTimestamp;
    }
    public Instant pulsesTimestamp = Instant.MIN;
    public int Pulse1 = 0;
    public int Pulse2 = 0;
    public int Pulse3 = 0;
    public int Pulse4 = 0;
    public int OnOff1 = 0;
    public int OnOff2 = 0;
    public int OnOff3 = 0;
    public int OnOff4 = 0;
    public boolean CRCVerificationOk = true;

    public String toString()
    {
        // Prints the instant as UTC text first, then the same instant converted to the zone of the
        // running system.
        return this.pulsesTimestamp.toString()+ " UTC: "+this.pulsesTimestamp.atZone(ZonedDateTime.now().getZone()).toString() + ": Pulse1 = " + Pulse1 + " Pulse2= "+Pulse2+ " Pulse3= " + Pulse3 + " Pulse4= " + Pulse4 + " OnOff1 = " + OnOff1 + " OnOff2 = " + OnOff2 + " OnOff3 = " + OnOff3 + " OnOff4 = " + OnOff4;
    }

}
