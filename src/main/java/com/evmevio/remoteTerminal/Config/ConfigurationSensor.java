/*
 * Holds one sensor's settings. Every value is a string, kept exactly as written in the JSON.
 * Startup code parses multiplierFactorSensor with Integer.parseInt and reads typeEntry only from
 * the first sensor.
 */
package com.evmevio.remoteTerminal.Config;

import com.google.gson.annotations.Expose;

public class ConfigurationSensor {	
		@Expose
		public String timeEnterStop;
		@Expose
		public String timeOutStop;
		@Expose
		public String samplingPeriod;
		@Expose
		public String typeEntry;
		@Expose
		public String oneShotTime;
		@Expose
		public String name;
		@Expose
		public String multiplierFactorSensor;
		@Expose
		public String pulsesToDetectRunning;
		
		public ConfigurationSensor() {
			name = "";
		    timeEnterStop = "";
		    timeOutStop = "";
		    samplingPeriod = "";
		    typeEntry = "";
		    oneShotTime = "";
		    multiplierFactorSensor = "";
		    pulsesToDetectRunning = "";
		}
		
		/**
		 * The argument order differs from the field order, with name first. The defaults in
		 * ConfigFields follow this order, so the seventh argument is the multiplier.
		 */
		public ConfigurationSensor(	String name,
									String timeEnterStop,
									String timeOutStop,
									String samplingPeriod,
									String typeEntry,
									String oneShotTime,
									String multiplierFactorSensor,
									String pulsesToDetectRunning) {
			this.name = name;
			this.timeEnterStop = timeEnterStop;
		    this.timeOutStop = timeOutStop;
		    this.samplingPeriod =samplingPeriod;
		    this.typeEntry = typeEntry;
		    this.oneShotTime = oneShotTime;
		    this.multiplierFactorSensor = multiplierFactorSensor;
		    this.pulsesToDetectRunning = pulsesToDetectRunning;
		}
}
