/*
 * Feeds StopDetector timestamped pulse counts and finds the reading on which StreamingDetection
 * returns true. That is where the status flips, and getResult then holds the new status, the
 * instant the change is dated to and a status UID.
 */
package com.evmevio.remoteTerminal.FunctionalObjects;

import com.evmevio.remoteTerminal.EventsObjects.StatusEnum;
import org.junit.Test;

import java.time.Instant;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class StopDetectorTest {

    private final Instant t0 = Instant.parse("2026-01-01T08:00:00Z");

    @Test
    public void runningTurnsToStopAfterAWindowWithNoPulses()
    {
        // The traces below fit ten-second windows and a minimum of five pulses to run.
        StopDetector detector = new StopDetector(10, 10, 5);
        assertFalse(detector.StreamingDetection(t0, 3));
        assertFalse(detector.StreamingDetection(t0.plusSeconds(5), 0));
        // un pulso dentro de la ventana la vuelve a empezar
        assertFalse(detector.StreamingDetection(t0.plusSeconds(8), 1));
        assertFalse(detector.StreamingDetection(t0.plusSeconds(15), 0));
        assertEquals(StatusEnum.RUNNING, detector.getStatus());
        // At +18, ten seconds after the last pulse at +8, it reports the stop once and dates it
        // back to +8.
        assertTrue(detector.StreamingDetection(t0.plusSeconds(18), 0));
        assertEquals(StatusEnum.STOP, detector.getStatus());
        assertEquals(StatusEnum.STOP, detector.getResult().STATUS);
        assertEquals(t0.plusSeconds(8), detector.getResult().EvenDateTime);
    }

    @Test
    public void stopTurnsToRunningOnlyWithTheMinimumPulsesInAWindow()
    {
        StopDetector detector = new StopDetector(10, 10, 5);
        detector.StreamingDetection(t0, 0);
        // Ten seconds without pulses from the first reading already gives a stop.
        assertTrue(detector.StreamingDetection(t0.plusSeconds(10), 0));
        UUID stopUID = detector.getResult().actualStatusUID;
        assertFalse(detector.StreamingDetection(t0.plusSeconds(12), 2));
        // Two plus two pulses stay under five, so the status stays STOP.
        assertFalse(detector.StreamingDetection(t0.plusSeconds(22), 2));
        assertEquals(StatusEnum.STOP, detector.getStatus());
        assertFalse(detector.StreamingDetection(t0.plusSeconds(25), 3));
        // The readings at +25 and +32 bring 3 + 2 = 5 pulses within ten seconds of +22. It runs
        // again, dated +22 and with a new UID.
        assertTrue(detector.StreamingDetection(t0.plusSeconds(32), 2));
        assertEquals(StatusEnum.RUNNING, detector.getStatus());
        assertEquals(StatusEnum.RUNNING, detector.getResult().STATUS);
        assertEquals(t0.plusSeconds(22), detector.getResult().EvenDateTime);
        assertNotEquals(stopUID, detector.getResult().actualStatusUID);
    }
}
