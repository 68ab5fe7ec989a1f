/*
 * Static helpers for the pulse pipeline. SetPulses reads a 14-byte counter frame over I2C, or
 * takes generated debug data, and checks its CRC-8. pulsesDiff turns two readings into per-counter
 * increments. MergeEventsAndPulses splits an event timeline into intervals, sums the increments in
 * each and keeps running totals in static fields that persist across calls. GetAccumPulsesFromFile
 * and SaveAccumPulsesInFile load and store such totals as JSON, and CutToBack and LeftTheLastOne
 * split lists by time. All static state is shared by every caller.
 */
package com.evmevio.remoteTerminal.FunctionalObjects;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pi4j.io.i2c.I2CDevice;
import com.evmevio.remoteTerminal.GesplineIotClientMain;
import com.evmevio.remoteTerminal.EventsObjects.AccumulatePulses;
import com.evmevio.remoteTerminal.EventsObjects.ArduinoPulses;
import com.evmevio.remoteTerminal.EventsObjects.DataToSend;
import com.evmevio.remoteTerminal.EventsObjects.StatusEnum;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class Utils {

    static public List<byte[]> lista = new ArrayList<>();
    /**
     * Builds a new reading stamped with start's timestamp and differences each counter
     * independently. The on/off values are copied from end.
     */
    static public ArduinoPulses pulsesDiff(ArduinoPulses start,ArduinoPulses end)
    {
        ArduinoPulses pulses = new ArduinoPulses(start.pulsesTimestamp);

        if(end.Pulse1 < start.Pulse1)
        {

            // A lower end value is treated as a counter wrap. For example, start 65530 and end 4
            // give 65535 - 65530 + 4 = 9.
            pulses.Pulse1 = 65535 - start.Pulse1 + end.Pulse1;
        }
        else {

            pulses.Pulse1 = end.Pulse1 - start.Pulse1;

        }

        if(end.Pulse2 < start.Pulse2)
        {
            pulses.Pulse2 = 65535 - start.Pulse2 + end.Pulse2;
        }
        else {
            pulses.Pulse2 = end.Pulse2 - start.Pulse2;
        }

        if(end.Pulse3 < start.Pulse3)
        {
            pulses.Pulse3 = 65535 - start.Pulse3 + end.Pulse3;
        }
        else {
            pulses.Pulse3 = end.Pulse3 - start.Pulse3;
        }

        if(end.Pulse4 < start.Pulse4)
        {
            pulses.Pulse4 = 65535 - start.Pulse4 + end.Pulse4;
        }
        else {
            pulses.Pulse4 = end.Pulse4 - start.Pulse4;
        }

        // los ONOff no se promedian solo se copian las ultimas mediciones
        pulses.OnOff1 = end.OnOff1;
        pulses.OnOff2 = end.OnOff2;
        pulses.OnOff3 = end.OnOff3;
        pulses.OnOff4 = end.OnOff4;

       return pulses;

    }
    /**
     * Fills the passed reading in place and returns the same object. In debug mode only Pulse1 and
     * Pulse2 are replaced, and there is no I2C read and no CRC check. Frame layout: bytes 0 to 7
     * hold four big-endian 16-bit counters, bytes 8 to 11 the on/off values, and byte 13 the CRC.
     * Byte 12 is not parsed but is covered by the CRC.
     */
    static public ArduinoPulses SetPulses(ArduinoPulses pulses, I2CDevice device, boolean generateDebugData) throws IOException {

        if(generateDebugData)
        {
            ArduinoPulses fake = fakeDataDebugGenerator.getNextPulses();
            pulses.Pulse1 = fake.Pulse1;
            pulses.Pulse2 = fake.Pulse2;
            return pulses;
        }

        byte actualRequest[] = new byte[14];


        // Reads 14 bytes from the device at ARDUINO_ADDR into the frame buffer. An I/O failure
        // propagates to the caller as IOException.
        device.read(GesplineIotClientMain.ARDUINO_ADDR,actualRequest,0,14);
        System.out.println(lista.size());
        System.out.println(Arrays.toString(actualRequest));

        byte valueCRC = actualRequest[13];
        for(byte b : actualRequest)
        {
            String st = String.format("%02X", b);
            System.out.print(st+" ");
        }
        System.out.println("CRC8: "+valueCRC);

        // toUnsignedInt stops sign extension: without it byte 0xFF would become -1 and corrupt the
        // shift.
        int hightS1 = Byte.toUnsignedInt(actualRequest[0]);
        int lowS1 = Byte.toUnsignedInt(actualRequest[1]);
        // For example, bytes 0x01 and 0x2C give (1 << 8) | 44 = 300. The result always lies in 0
        // to 65535.
        pulses.Pulse1 = (hightS1 << 8) | lowS1;
        System.out.println("SetPulses Pulse1: " + pulses.Pulse1);


        int hightS2 = Byte.toUnsignedInt(actualRequest[2]);
        int lowS2 = Byte.toUnsignedInt(actualRequest[3]);
        pulses.Pulse2 = (hightS2 << 8) | lowS2;
        System.out.println("SetPulses Pulse2: " + pulses.Pulse2);

        int hightS3 = Byte.toUnsignedInt(actualRequest[4]);
        int lowS3 = Byte.toUnsignedInt(actualRequest[5]);
        pulses.Pulse3 = (hightS3 << 8) | lowS3;
        System.out.println("SetPulses Pulse3: " + pulses.Pulse3);

        int hightS4 = Byte.toUnsignedInt(actualRequest[6]);
        int lowS4 = Byte.toUnsignedInt(actualRequest[7]);
        pulses.Pulse4 = (hightS4 << 8) | lowS4;
        System.out.println("SetPulses Pulse4: " + pulses.Pulse4);

        if(pulses.Pulse1 > 65000 || pulses.Pulse2 > 65000)
        {
            System.out.println("Alerta!!!!");
        }
        // On/off bytes are stored as signed Java bytes, so values above 127 read as negative.
        pulses.OnOff1 = actualRequest[8];
        pulses.OnOff2 = actualRequest[9];
        pulses.OnOff3 = actualRequest[10];
        pulses.OnOff4 = actualRequest[11];

        final int CRC_POLYNOM = 0x07;     // CRC-8-ATM
        final byte CRC_INITIAL = (byte) 0xFF;

        CRC8 crc8 = new CRC8(CRC_POLYNOM, CRC_INITIAL);

        // The last byte of the frame holds the CRC, so it is left out of the calculation
        crc8.update(actualRequest, 0, actualRequest.length-1);

        System.out.println(hightS1+","+lowS1+","+hightS2 + "," + lowS2+","+hightS3+","+lowS3+","+hightS4+","+lowS4);

        System.out.println("Test successful:" + ((crc8.getValue() == actualRequest[actualRequest.length-1])));
        // A mismatch only flags the reading; the parsed values are still returned. Callers must
        // check CRCVerificationOk before trusting them.
        if(crc8.getValue() != actualRequest[actualRequest.length-1])
        {
            pulses.CRCVerificationOk = false;
        }


        return pulses;
    }

   /**
    * Moves every element dated strictly before pointToCut out of the input list into the returned
    * list, keeping their order. For example, with a cut at 10:05 and elements at 10:00, 10:04 and
    * 10:05, the first two are returned and the input keeps 10:05. removeAll matches by equals, so
    * every equal copy of a moved element also leaves the input.
    */
   static public <T>  List<T> CutToBack(Instant pointToCut, List<T> DataEventList, ListCutDateTime operator)
    {
        List<T> newList = new ArrayList<>();
        for (T dataEventEntry: DataEventList)
        {
            if(operator.getDateTime(dataEventEntry).compareTo(pointToCut) < 0)
            {
                newList.add(dataEventEntry);
            }

        }
        DataEventList.removeAll(newList);
        return newList;
    }

    /**
     * Returns every element but the last, and leaves the input holding only its last element. An
     * empty input makes remove(-1) throw IndexOutOfBoundsException.
     */
    static public <T> List<T> LeftTheLastOne(List<T> DataEventList, ListCutDateTime operator)
    {
        List<T> newList = new ArrayList<>();
        newList.addAll(DataEventList);
        T element= newList.remove(newList.size()-1);
        DataEventList.clear();
        DataEventList.add(element);
        return newList;
    }

    /**
     * Last resolved status and period id, kept across calls so an UNKNOWN first event of the next
     * batch continues the previous batch's status.
     */
    static private StatusEnum _lastStatusEvent = StatusEnum.RUNNING;
    /**
     * Running totals that only grow, for as long as the process lives. Each kept interval adds its
     * pulses and stamps the new total on its DataToSend.
     */
    static public long _timeEventsLogAccumulatePulse1 = 0;
    static public long _timeEventsLogAccumulatePulse2 = 0;
    static public long _timeEventsLogAccumulatePulse3 = 0;
    static public long _timeEventsLogAccumulatePulse4 = 0;
    static private String _lastStatusUID = UUID.randomUUID().toString();
    /**
     * Offset of the system zone captured once when the class loads, such as "+02:00" or "Z". It is
     * not refreshed if the offset later changes.
     */
    static private String GTM  = ZonedDateTime.now().getOffset().toString();

    /**
     * Holds the object parsed by the last successful GetAccumPulsesFromFile.
     */
    static public AccumulatePulses accumPulsesObjetc;

    /**
     * Turns each pair of consecutive events into one interval from events[i] to events[i+1]. The
     * last event only closes the previous interval, so n events yield at most n - 1 results, and
     * fewer than two yield an empty list. Events are expected in time order, and UNKNOWN statuses
     * in the input list are overwritten in place. The result holds new objects, each with a fresh
     * UUID.
     */
    static public List<DataToSend> MergeEventsAndPulses(List<DataToSend> events,List<ArduinoPulses> pulses,String DeviceUid,String interfacesData,Long _accumPulse1,Long _accumPulse2,Long _accumPulse3,Long _accumPulse4)
    {
        List<DataToSend> result = new ArrayList<>();
        try {
            for (int i=0; i < (events.size()-1);i++) {
                DataToSend actualItem = events.get(i);
                DataToSend nextItem = events.get(i+1);

                // getSeconds already drops the fraction, so an interval of 2.7 s counts as 2.
                int TotalSeconds = (int)  Math.ceil(Duration.between(actualItem.eventDateTime,nextItem.eventDateTime).getSeconds());

                // An UNKNOWN event less than a second before the next one adds no interval and is
                // skipped. An event with a known status is kept even at zero length.
                if(TotalSeconds != 0 || actualItem.status != StatusEnum.UNKNOWN)
                {
                    // The first event inherits from the previous batch. Later ones inherit from
                    // events[i-1], which the previous pass resolved in place unless it was
                    // skipped, in which case UNKNOWN carries forward.
                    if((i == 0) && (actualItem.status == StatusEnum.UNKNOWN))
                    {
                        actualItem.status = Utils._lastStatusEvent;
                        actualItem.actualStatusUID = Utils._lastStatusUID;
                    }
                    else if ((i > 0) && (actualItem.status == StatusEnum.UNKNOWN))
                    {
                        actualItem.status = events.get(i-1).status;
                        actualItem.actualStatusUID = events.get(i-1).actualStatusUID;
                    }
                    // Saved after every kept interval so that the next call starts from this
                    // batch's last status.
                    _lastStatusEvent = actualItem.status;
                    _lastStatusUID = actualItem.actualStatusUID;

                    // Suma de pulsos desde el evento anterior al evento nuevo
                    ArduinoPulses pulsesDiff = Utils.sumPulsesBetween(actualItem.eventDateTime,nextItem.eventDateTime,pulses);
                    // The totals are updated before newData is built. If an exception occurs
                    // later, these additions stay even though the interval is missing from the
                    // result.
                    _timeEventsLogAccumulatePulse1 = _timeEventsLogAccumulatePulse1+pulsesDiff.Pulse1;
                    _timeEventsLogAccumulatePulse2 = _timeEventsLogAccumulatePulse2+pulsesDiff.Pulse2;
                    _timeEventsLogAccumulatePulse3 = _timeEventsLogAccumulatePulse3+pulsesDiff.Pulse3;
                    _timeEventsLogAccumulatePulse4 = _timeEventsLogAccumulatePulse4+pulsesDiff.Pulse4;

                    UUID uuid = UUID.randomUUID();
                    DataToSend newData = new DataToSend(actualItem.eventDateTime,actualItem.status,actualItem.eventType);
                    newData.uID = uuid.toString();
                    newData.pulse1 = pulsesDiff.Pulse1;
                    newData.pulse2 = pulsesDiff.Pulse2;
                    newData.pulse3 = pulsesDiff.Pulse3;
                    newData.pulse4 = pulsesDiff.Pulse4;
                    // The counts mirror the raw pulse increments as doubles; no scaling is applied
                    // here.
                    newData.count1 = pulsesDiff.Pulse1;
                    newData.count2 = pulsesDiff.Pulse2;
                    newData.count3 = pulsesDiff.Pulse3;
                    newData.count4 = pulsesDiff.Pulse4;
                    newData.actualStatusUID = actualItem.actualStatusUID;
                    newData.deviceUID = DeviceUid;
                    newData.totalTimeSeconds = TotalSeconds;
                    newData.eventDateEnd = nextItem.eventDateTime;
                    newData.GTM = GTM;
                    newData.gioInterfacesInfo = interfacesData;
                    newData.accumPulse1 = _timeEventsLogAccumulatePulse1;
                    newData.accumPulse2 = _timeEventsLogAccumulatePulse2;
                    newData.accumPulse3 = _timeEventsLogAccumulatePulse3;
                    newData.accumPulse4 = _timeEventsLogAccumulatePulse4;
                    result.add(newData);

                }


            }
        }
        catch(Exception e)
        {
            // Intervals built before the failure are still returned; the rest of the batch is
            // dropped.
            System.out.println("Error in the proccess: MergeEventsAndPulses. \n"+e);
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Shared, and replaced with a new instance by each load and save.
     */
    public static Gson gson = null;

    /**
     * Returns the four totals read from the JSON file, for example {"accumulatePulse1":120,...}
     * gives [120, ...]. A missing file or a directory gives all zeros, and an empty file gives
     * null. Every exception, including malformed JSON, is caught and turned into null with a
     * message, so callers must treat null as "unusable file" and zeros as "no file".
     */
    public static long[] GetAccumPulsesFromFile(String _path, String fileName) throws IOException, JsonSyntaxException {
        try {
            gson = new Gson();
            long []accumArray = new long[4];
            // The path and file name are joined by plain concatenation, so _path must end with a
            // separator.
            File fileToRead = new File(_path + fileName);
            String jsonData = null;
            if (fileToRead.exists() && !fileToRead.isDirectory()) {
                //Read the file JSON format
                byte[] configBuff = Files.readAllBytes(fileToRead.toPath());
                jsonData = new String(configBuff);
                // Newlines are stripped before parsing, so a file holding only newlines counts as
                // empty and yields null.
                jsonData = jsonData.replace("\n", "");
                System.out.println(jsonData);
                if ((jsonData != null) && !jsonData.isEmpty()) {
                    accumPulsesObjetc = gson.fromJson(jsonData, AccumulatePulses.class);
                    accumArray[0] = accumPulsesObjetc.accumulatePulse1;
                    accumArray[1] = accumPulsesObjetc.accumulatePulse2;
                    accumArray[2] = accumPulsesObjetc.accumulatePulse3;
                    accumArray[3] = accumPulsesObjetc.accumulatePulse4;
                    return accumArray;

                } else {
                    return null;
                }
            } else {
                // Si no existe el archivo devolvemos todo en ceros
                return accumArray;
            }
        }
        catch (Exception e)
        {
            System.out.println("File Corrupted: " + fileName);
            return null;

        }


    }

    /**
     * Writes the totals as JSON keyed by AccumulatePulses field names. FileWriter without append
     * truncates the file, so it ends up holding only this JSON, and GetAccumPulsesFromFile can
     * read it back.
     */
    public static void SaveAccumPulsesInFile(String _path, AccumulatePulses pulses, String fileName) throws IOException {
        File file = new File(_path + fileName);
        gson = new Gson();
        String data = gson.toJson(pulses);
        if (!file.exists()) {
            file.createNewFile();
        }

        FileWriter fw = new FileWriter(file);
        BufferedWriter bw = new BufferedWriter(fw);


        bw.write(data);


        bw.close();
    }


    /**
     * Sums all readings whose timestamps fall in the half-open range (iniExclusive, endInclusive].
     * A reading exactly on a boundary counts only for the interval it ends, so adjacent intervals
     * never count it twice. The result is stamped with iniExclusive.
     */
    static private ArduinoPulses sumPulsesBetween(Instant iniExclusive, Instant endInclusive, List<ArduinoPulses> pulses)
    {
        ArduinoPulses result = new ArduinoPulses(iniExclusive);

        for(ArduinoPulses data : pulses)
        {
            if((data.pulsesTimestamp.compareTo(iniExclusive) > 0 )&& (data.pulsesTimestamp.compareTo(endInclusive) <= 0) )
            {
                result.Pulse1 = result.Pulse1+data.Pulse1;
                result.Pulse2 = result.Pulse2+data.Pulse2;
                result.Pulse3 = result.Pulse3+data.Pulse3;
                result.Pulse4 = result.Pulse4+data.Pulse4;
            }

        }
        return result;

    }

    /**
     * Mutates every element in place and returns the same list.
     */
    static public List<DataToSend> setTimeSaved(List<DataToSend> data, Instant time)
    {
        for(DataToSend dataToSend: data){
            dataToSend.savedDateTime = time;
        }
        return data;
    }

    /**
     * One toString line per element, each ending in a newline; an empty list gives "".
     */
    static public String toDebugString(List<DataToSend> data)
    {
        String result = "";
        for(DataToSend dataToSend: data){
            result = result+dataToSend.toString()+"\n";
        }
        return result;
    }

    /**
     * Floors the time to the last whole multiple of SecondsDivisible since the epoch and drops
     * nanoseconds. For example, epoch second 1000 with 60 gives 1000 - 40 = 960. A zero divisor
     * throws ArithmeticException. Before the epoch the remainder is negative, so the result moves
     * forward to the multiple nearer zero.
     */
    static public Instant getLastDivisibleInstant(Instant time, int SecondsDivisible)
    {
        long module = time.getEpochSecond() % SecondsDivisible;
        return Instant.ofEpochSecond(time.getEpochSecond() - module);
    }



}
