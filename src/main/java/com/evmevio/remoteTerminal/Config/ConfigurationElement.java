/*
 * Pairs one configuration value with its description; both start empty and Gson fills them from
 * JSON.
 */
package com.evmevio.remoteTerminal.Config;

import com.google.gson.annotations.Expose;

public class ConfigurationElement {
	
	@Expose
	public String value = "";
	@Expose
	public String description = "";
	
	public ConfigurationElement() {}
	public ConfigurationElement(String value,String description) {
		this.value = value;
		this.description = description;
	}
}
