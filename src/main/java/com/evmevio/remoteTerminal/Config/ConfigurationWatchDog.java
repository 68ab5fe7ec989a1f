/*
 * Holds a watchdog period in seconds and an enable flag. Without arguments these default to 1 and
 * false.
 */
package com.evmevio.remoteTerminal.Config;

import com.google.gson.annotations.Expose;

public class ConfigurationWatchDog {
	@Expose 
	public int timeSeconds = 1;
	@Expose
	public boolean isEnable = false;
	
	
	public ConfigurationWatchDog(){}
	public ConfigurationWatchDog(int timeSeconds,boolean isEnable) {
		this.timeSeconds = timeSeconds;
		this.isEnable = isEnable;
	}
}
