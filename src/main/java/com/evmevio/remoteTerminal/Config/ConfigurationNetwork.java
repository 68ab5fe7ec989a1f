/*
 * Holds one Wi-Fi network's SSID and password. The no-argument constructor sets both to empty
 * strings, so objects built by Gson start non-null.
 */
package com.evmevio.remoteTerminal.Config;

import com.google.gson.annotations.Expose;

public class ConfigurationNetwork {
	
	@Expose
	public String ssid;
	@Expose
	public String password;
	
	public ConfigurationNetwork() { ssid = ""; password="";}
	public ConfigurationNetwork(String ssid,String password){this.ssid = ssid; this.password = password;}
}
