/*
 * Keeps a window length in seconds, set once by the constructor.
 */
package com.evmevio.remoteTerminal.FunctionalObjects;

public class checkStreamingUniqueModule {
    private int _secondsWindow;
    public checkStreamingUniqueModule(int secondsWindow)
    {
        this._secondsWindow = secondsWindow;
    }
}
