package com.evmevio.remoteTerminal.FunctionalObjects;

import com.evmevio.remoteTerminal.EventsObjects.ArduinoPulses;

import java.time.Instant;
import java.util.Random;

public class fakeDataDebugGenerator {
    static private Random _random = new Random();
    static private int _pulse1 = 0;
    static private int _pulse2 = 0;

    // Simula los contadores del Arduino: avanzan un paso aleatorio y se reinician como lo lee Utils.pulsesDiff
    static public synchronized ArduinoPulses getNextPulses()
    {
        // each call adds 1 to 10, so two readings in a row always differ; modulo 65535 keeps each
        // counter in 0..65534
        _pulse1 = (_pulse1 + 1 + _random.nextInt(10)) % 65535;
        _pulse2 = (_pulse2 + 1 + _random.nextInt(10)) % 65535;
        ArduinoPulses pulses = new ArduinoPulses(Instant.now());
        pulses.Pulse1 = _pulse1;
        pulses.Pulse2 = _pulse2;
        return pulses;
    }
}
