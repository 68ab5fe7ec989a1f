/*
 * Decides from a stream of per-sample pulse increments whether a machine is running or stopped,
 * starting in RUNNING. StreamingDetection hands each sample to the handler for the current state.
 * A handler returns true only on the call that switches state, and after that call getResult holds
 * a new DataEventEntry with the switch instant and a fresh period UUID. Both handlers share
 * _lastTimestamp as the start of their current window. Each handler reseeds it on its first call
 * after a switch, so every phase measures time from its own first sample.
 */
package com.evmevio.remoteTerminal.FunctionalObjects;

import com.evmevio.remoteTerminal.EventsObjects.DataEventEntry;
import com.evmevio.remoteTerminal.EventsObjects.StatusEnum;

import java.time.Duration;
import java.time.Instant;
import java.util.UUID;

public class StopDetector {
    private int _timeSecondsWindowDetectStop;
    private int _timeSecondsWindowDetectRunning;
    private int _minPulsesToDetectRunning;
    /**
     * Names the current status period. The first value tags the RUNNING period the detector starts
     * in, and a new one is drawn on every switch.
     */
    private UUID ActualStatusUID = UUID.randomUUID();
    public StopDetector(int timeSecondsWindowDetectStop, int timeSecondsWindowDetectRunning, int minPulsesToDetectRunning)
    {
        this._minPulsesToDetectRunning = minPulsesToDetectRunning;
        this._timeSecondsWindowDetectStop= timeSecondsWindowDetectStop;
        this._timeSecondsWindowDetectRunning= timeSecondsWindowDetectRunning;

    }

    private StatusEnum STATUS = StatusEnum.RUNNING;

    public StatusEnum getStatus()
    {
        return STATUS;
    }
    private boolean firsTimeFlag = true;
    private int _onStopSecondsCounter = 0;
    private int _onStopPulsesCounter = 0;
    private int _onRunningSecondsCounter = 0;
    private int _onRuningPulsesConter = 0;
    private Instant _lastTimestamp = Instant.MIN;
    /**
     * Built while _lastTimestamp is still Instant.MIN, so until the first switch the result is
     * dated Instant.MIN with the initial period UUID.
     */
    private DataEventEntry Result = new DataEventEntry(_lastTimestamp,StatusEnum.RUNNING,this.ActualStatusUID);

    public DataEventEntry getResult()
    {
        return  Result;
    }
    /**
     * Returns true only when this sample caused a state change; the caller should read getResult
     * then.
     */
    public boolean StreamingDetection(Instant timestamp, int DiferencialPulsesCounter)
    {
        // Seeds the window start with the very first sample. The handlers also seed it on their
        // own first call.
        if(firsTimeFlag)
        {
            _lastTimestamp = timestamp;
            firsTimeFlag = false;
        }
        if(STATUS == StatusEnum.RUNNING)
        {
            return _onRuninDetectStop(timestamp,DiferencialPulsesCounter);
        }
        else if (STATUS == StatusEnum.STOP)
        {
            return  _onStopDetectRuning(timestamp, DiferencialPulsesCounter);
        }
        return false;
    }
    private boolean _onRuningFirsTime = true;
    private boolean _onRuninDetectStop(Instant timestamp, int DiferencialPulsesCounter)
    {
        if(_onRuningFirsTime)
        {
            _lastTimestamp = timestamp;
            _onRuningFirsTime = false;
        }
        // Any pulse restarts the idle window at this sample. A stop therefore needs an unbroken
        // run of zero-pulse samples spanning the whole window.
        if(DiferencialPulsesCounter != 0)
        {
            _onRuningPulsesConter = 0;
            _onRunningSecondsCounter = 0;
            _lastTimestamp = timestamp;
            return false;
        }
        _onRuningPulsesConter+= DiferencialPulsesCounter;

        // Duration.getSeconds gives whole seconds, so 59.9 s counts as 59.
        _onRunningSecondsCounter = (int) Duration.between(_lastTimestamp, timestamp).getSeconds();

        // With a 60 s window, pulses last seen at 10:00:00 and zeros after: a sample at 10:00:59
        // returns false, and a sample at 10:01:00 reaches the switch below.
        if(_onRunningSecondsCounter < _timeSecondsWindowDetectStop)
        {
            return  false;

        }
        else {
            if(_onRuningPulsesConter > 0)
            {
                _onRuningPulsesConter = 0;
                _onRunningSecondsCounter = 0;
                _lastTimestamp = timestamp;
                return false;
            }
            ActualStatusUID = UUID.randomUUID();

            // The STOP entry is dated at _lastTimestamp, the last sample that had pulses or the
            // window start, not at the current sample. The stop is thus backdated to when pulses
            // ceased; in the example above it is 10:00:00.
            Result = new DataEventEntry(_lastTimestamp,StatusEnum.STOP,ActualStatusUID);

            _onRuningPulsesConter = 0;
            _onRunningSecondsCounter = 0;
            _lastTimestamp = timestamp;
            // Re-arming the flag makes the next RUNNING phase start its window at its own first
            // sample instead of the stale timestamp.
            _onRuningFirsTime = true;
            STATUS = StatusEnum.STOP;
            return true;
        }
    }

    private boolean _onStopFirstTime = true;
    private boolean _onStopDetectRuning(Instant timestamp, int DiferencialPulsesCounter)
    {
        if(_onStopFirstTime)
        {
            _lastTimestamp = timestamp;
            _onStopFirstTime = false;
        }
        // Pulses are summed over the whole window, not per sample, so a few scattered pulses can
        // still reach the minimum together.
        _onStopPulsesCounter+= DiferencialPulsesCounter;

        // Milliseconds divided by 1000 truncate, so 29.9 s counts as 29.
        _onStopSecondsCounter = (int) (Duration.between(_lastTimestamp, timestamp).toMillis() / 1000);

        if(_onStopSecondsCounter < _timeSecondsWindowDetectRunning)
        {
            return  false;

        }
        else {
            // Windows are tumbling. With a 30 s window and a minimum of 5, a window totalling 3
            // pulses is discarded whole and its pulses do not carry over. A window totalling 7
            // pulses switches to RUNNING.
            if(_onStopPulsesCounter <_minPulsesToDetectRunning)
            {
                _onStopPulsesCounter = 0;
                _onStopSecondsCounter = 0;
                _lastTimestamp = timestamp;
                return false;
            }

            ActualStatusUID = UUID.randomUUID();
            // Dated at the start of the window that reached the minimum, not at the current
            // sample.
            Result = new DataEventEntry(_lastTimestamp,StatusEnum.RUNNING,ActualStatusUID);
            _onStopPulsesCounter = 0;
            _onStopSecondsCounter = 0;
            _lastTimestamp = timestamp;
            // Re-arming lets the next STOP phase seed its window from its own first sample.
            _onStopFirstTime = true;
            STATUS = StatusEnum.RUNNING;
            return true;
        }
    }

}
