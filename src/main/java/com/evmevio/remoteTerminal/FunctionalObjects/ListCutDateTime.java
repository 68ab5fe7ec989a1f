package com.evmevio.remoteTerminal.FunctionalObjects;

import java.time.Instant;

/**
 * Extracts an element's instant so Utils can split generic lists by time.
 */
public interface ListCutDateTime {
    Instant getDateTime(Object object);
}
