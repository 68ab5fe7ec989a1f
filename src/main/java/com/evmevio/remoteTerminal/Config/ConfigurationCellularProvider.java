/*
 * Holds a cellular provider's name and APN; both are empty strings unless set by the constructor
 * or by Gson.
 */
package com.evmevio.remoteTerminal.Config;

import com.google.gson.annotations.Expose;

public class ConfigurationCellularProvider {
	@Expose
	public String name = "";
	@Expose 
	public String apn = "";
	
	
	public ConfigurationCellularProvider() {}
	public ConfigurationCellularProvider(String name,String apn) {
		this.name = name;
		this.apn = apn;
	}
}
