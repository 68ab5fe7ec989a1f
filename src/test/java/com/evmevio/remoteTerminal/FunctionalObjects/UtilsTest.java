/*
 * Exercises the Utils helpers. The cases read a pulse frame from an I2C device faked with a
 * dynamic proxy and check its CRC-8, subtract two readings across counter roll-over, and cut
 * time-ordered lists. They also merge status events with the pulse readings between them into
 * records with running totals, store those totals as JSON, and floor instants to a window. The
 * merge keeps totals and the last status in Utils across calls, so its test asserts increments
 * rather than absolute values.
 */
package com.evmevio.remoteTerminal.FunctionalObjects;

import com.evmevio.remoteTerminal.EventsObjects.AccumulatePulses;
import com.evmevio.remoteTerminal.EventsObjects.ArduinoPulses;
import com.evmevio.remoteTerminal.EventsObjects.DataToSend;
import com.evmevio.remoteTerminal.EventsObjects.EventTypeEnum;
import com.evmevio.remoteTerminal.EventsObjects.StatusEnum;
import com.pi4j.io.i2c.I2CDevice;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A fixed start keeps every expected timestamp exact.
     */
    private final Instant t0 = Instant.parse("2026-01-01T08:00:00Z");

    // Arduino de prueba: devuelve la trama del registro 0x20
    private static I2CDevice arduino(byte[] frame)
    {
        // Every call on the proxy lands here and is taken as read(register, buffer, offset,
        // length). It checks the register, copies length bytes of the frame into the buffer at
        // offset and returns length as the count read.
        return (I2CDevice) Proxy.newProxyInstance(I2CDevice.class.getClassLoader(), new Class<?>[] { I2CDevice.class }, (proxy, method, args) -> {
            assertEquals(0x20, args[0]);
            System.arraycopy(frame, 0, (byte[]) args[1], (int) args[2], (int) args[3]);
            return args[3];
        });
    }

    @Test
    public void readsTheArduinoFrameAndChecksItsCRC() throws Exception
    {
        // contadores 0x1234, 0x00FF, 0xABCD, 0x0001; on/off 1,0,1,0; CRC-8 0xF8 en el ultimo byte
        byte[] frame = { 0x12, 0x34, 0x00, (byte) 0xFF, (byte) 0xAB, (byte) 0xCD, 0x00, 0x01, 1, 0, 1, 0, (byte) 0x80, (byte) 0xF8 };
        // With the debug flag false the bytes come from the device; counters are big-endian pairs,
        // so 0x12,0x34 gives 0x1234, followed by four on/off bytes.
        ArduinoPulses pulses = Utils.SetPulses(new ArduinoPulses(t0), arduino(frame), false);
        assertEquals(0x1234, pulses.Pulse1);
        assertEquals(0x00FF, pulses.Pulse2);
        assertEquals(0xABCD, pulses.Pulse3);
        assertEquals(0x0001, pulses.Pulse4);
        assertEquals(Arrays.asList(1, 0, 1, 0), Arrays.asList(pulses.OnOff1, pulses.OnOff2, pulses.OnOff3, pulses.OnOff4));
        assertTrue(pulses.CRCVerificationOk);

        // Only the last byte changes, from 0xF8 to 0xF9, so the failed check can come only from
        // the CRC.
        frame[13] = (byte) 0xF9;
        assertFalse(Utils.SetPulses(new ArduinoPulses(t0), arduino(frame), false).CRCVerificationOk);
    }

    @Test
    public void debugReadingsAdvanceTheCounters() throws Exception
    {
        // With the debug flag true the device is not used and may be null; two readings in a row
        // must still move forward.
        ArduinoPulses first = Utils.SetPulses(new ArduinoPulses(t0), null, true);
        ArduinoPulses second = Utils.SetPulses(new ArduinoPulses(t0), null, true);
        ArduinoPulses diff = Utils.pulsesDiff(first, second);
        assertTrue(diff.Pulse1 > 0 && diff.Pulse1 < 100);
        assertTrue(diff.Pulse2 > 0 && diff.Pulse2 < 100);
    }

    @Test
    public void pulsesDiffCountsAcrossTheRollOver()
    {
        ArduinoPulses start = new ArduinoPulses(t0);
        start.Pulse1 = 100;
        // Pulse2 rolls over between the readings: 65535 - 65530 + 4 = 9, so counters wrap at 65535
        // back to 0, while Pulse1 gives 150 - 100 = 50.
        start.Pulse2 = 65530;
        start.OnOff1 = 0;
        ArduinoPulses end = new ArduinoPulses(t0.plusSeconds(1));
        end.Pulse1 = 150;
        end.Pulse2 = 4;
        end.OnOff1 = 1;
        ArduinoPulses diff = Utils.pulsesDiff(start, end);
        assertEquals(50, diff.Pulse1);
        assertEquals(9, diff.Pulse2);
        // On/off takes the later reading's value, and the timestamp takes the earlier reading's.
        assertEquals(1, diff.OnOff1);
        assertEquals(t0, diff.pulsesTimestamp);
    }

    @Test
    public void cutsTheEntriesBeforeAnInstantAndAllButTheLast()
    {
        // The operator supplies the instant the cuts compare for each entry.
        ListCutDateTime operator = entry -> ((DataToSend) entry).eventDateTime;
        List<DataToSend> events = new ArrayList<>();
        for (int i = 0; i < 3; i++)
        {
            events.add(new DataToSend(t0.plusSeconds(10 * i), StatusEnum.RUNNING, EventTypeEnum.EVENTTIME));
        }
        List<DataToSend> all = new ArrayList<>(events);

        // Entries at +0 and +10 fall before +15 and are returned, while the list passed in keeps
        // only the +20 one.
        assertEquals(all.subList(0, 2), Utils.CutToBack(t0.plusSeconds(15), events, operator));
        assertEquals(all.subList(2, 3), events);

        events = new ArrayList<>(all);
        // LeftTheLastOne returns every entry but the newest and leaves that one in the list.
        assertEquals(all.subList(0, 2), Utils.LeftTheLastOne(events, operator));
        assertEquals(all.subList(2, 3), events);
    }

    private ArduinoPulses pulsesAt(int seconds, int pulse1, int pulse2, int pulse3)
    {
        ArduinoPulses pulses = new ArduinoPulses(t0.plusSeconds(seconds));
        pulses.Pulse1 = pulse1;
        pulses.Pulse2 = pulse2;
        pulses.Pulse3 = pulse3;
        return pulses;
    }

    @Test
    public void mergesEventsWithThePulsesBetweenThem()
    {
        List<DataToSend> events = new ArrayList<>(Arrays.asList(
                new DataToSend(t0, StatusEnum.RUNNING, EventTypeEnum.STOPEVENT, "uid-run"),
                new DataToSend(t0.plusSeconds(60), StatusEnum.UNKNOWN, EventTypeEnum.EVENTTIME),
                new DataToSend(t0.plusSeconds(120), StatusEnum.UNKNOWN, EventTypeEnum.EVENTTIME),
                new DataToSend(t0.plusSeconds(120), StatusEnum.STOP, EventTypeEnum.STOPEVENT, "uid-stop")));
        // Readings at +30 and +60 fall in the first event's span and give Pulse1 = 2 + 1 = 3; the
        // reading at +0 is not counted, so its 100 drops out.
        List<ArduinoPulses> pulses = Arrays.asList(pulsesAt(0, 100, 0, 0), pulsesAt(30, 2, 3, 4), pulsesAt(60, 1, 0, 0),
                pulsesAt(90, 5, 0, 0), pulsesAt(120, 7, 0, 0));
        pulses.get(1).Pulse4 = 5;
        // The running totals are static in Utils and may already hold earlier values, so only the
        // increase is asserted.
        long accum1 = Utils._timeEventsLogAccumulatePulse1;
        long accum4 = Utils._timeEventsLogAccumulatePulse4;

        List<DataToSend> merged = Utils.MergeEventsAndPulses(events, pulses, "device1", "gio", 0L, 0L, 0L, 0L);

        // el evento sin estado y sin duracion no da registro
        assertEquals(2, merged.size());
        DataToSend first = merged.get(0);
        assertEquals(StatusEnum.RUNNING, first.status);
        // Pulse2 to Pulse4 come only from the +30 reading, Pulse4 being the 5 set above.
        assertEquals(Arrays.asList(3, 3, 4, 5), Arrays.asList(first.pulse1, first.pulse2, first.pulse3, first.pulse4));
        assertEquals(3.0, first.count1, 0);
        assertEquals(5.0, first.count4, 0);
        assertEquals(accum4 + 5, first.accumPulse4);
        // A record spans from its event to the next event, here +0 to +60.
        assertEquals(60, first.totalTimeSeconds);
        assertEquals(t0, first.eventDateTime);
        assertEquals(t0.plusSeconds(60), first.eventDateEnd);
        assertEquals("device1", first.deviceUID);
        assertEquals(accum1 + 3, first.accumPulse1);
        DataToSend second = merged.get(1);
        // The second record covers +60 to +120, and the UNKNOWN event there takes the RUNNING
        // status and UID of the event before it. Pulse1 sums the readings at +90 and +120, 5 + 7 =
        // 12, bringing the total to 3 + 12 = 15.
        assertEquals(StatusEnum.RUNNING, second.status);
        assertEquals("uid-run", second.actualStatusUID);
        assertEquals(12, second.pulse1);
        assertEquals(accum1 + 15, second.accumPulse1);

        // el primer evento sin estado toma el ultimo estado de la llamada anterior
        List<DataToSend> next = Utils.MergeEventsAndPulses(new ArrayList<>(Arrays.asList(
                new DataToSend(t0.plusSeconds(120), StatusEnum.UNKNOWN, EventTypeEnum.EVENTTIME),
                new DataToSend(t0.plusSeconds(180), StatusEnum.STOP, EventTypeEnum.STOPEVENT, "uid-stop"))), pulses, "device1", "gio", 0L, 0L, 0L, 0L);
        // That carried status lives in Utils, so this call depends on the first merge having run.
        assertEquals("uid-run", next.get(0).actualStatusUID);
        assertEquals(StatusEnum.RUNNING, next.get(0).status);

        Instant saved = t0.plusSeconds(200);
        Utils.setTimeSaved(merged, saved);
        assertEquals(saved, merged.get(1).savedDateTime);
        assertEquals(2, Utils.toDebugString(merged).split("\n").length);
    }

    @Test
    public void savesAndReadsTheTotalsFile() throws Exception
    {
        String path = folder.getRoot().getPath() + "/";
        Utils.SaveAccumPulsesInFile(path, new AccumulatePulses(1, 2, 3, 4), "accum.json");
        assertArrayEquals(new long[] { 1, 2, 3, 4 }, Utils.GetAccumPulsesFromFile(path, "accum.json"));
        // An absent file reads as all zeros, so totals start from nothing.
        assertArrayEquals(new long[] { 0, 0, 0, 0 }, Utils.GetAccumPulsesFromFile(path, "absent.json"));
        Files.write(Paths.get(path, "empty.json"), new byte[0]);
        // An empty or malformed file gives null instead, which callers must tell apart from zeros.
        assertNull(Utils.GetAccumPulsesFromFile(path, "empty.json"));
        Files.write(Paths.get(path, "corrupt.json"), "{\"accumulatePulse1\": x".getBytes());
        assertNull(Utils.GetAccumPulsesFromFile(path, "corrupt.json"));
    }

    @Test
    public void roundsDownToAMultipleOfTheWindow()
    {
        // 1199 / 300 = 3 whole windows, so the result is 3 × 300 = 900; the half second in the
        // next case is dropped too.
        assertEquals(Instant.ofEpochSecond(900), Utils.getLastDivisibleInstant(Instant.ofEpochSecond(1199), 300));
        assertEquals(Instant.ofEpochSecond(900), Utils.getLastDivisibleInstant(Instant.ofEpochSecond(1199, 500000000), 300));
    }
}
