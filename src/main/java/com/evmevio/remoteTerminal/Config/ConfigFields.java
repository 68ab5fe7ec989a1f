/*
 * Holds the whole device configuration as one object that Gson converts to and from JSON. Only
 * fields marked @Expose take part, because the manager's Gson is built to skip all others. The
 * field initializers supply the defaults that are written out when no configuration file exists.
 * The no-argument constructor keeps those defaults, so a key missing from the JSON leaves its
 * default in place. The full constructor replaces every section. Startup code reads four sensor
 * entries by index, so the default list holds four.
 */
package com.evmevio.remoteTerminal.Config;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ConfigFields {

	@Expose
	public ConfigurationElement BrokerServer = new ConfigurationElement("iot-broker.example","Adress to mqtt broker.");
	@Expose
	public ConfigurationElement RootTopic = new ConfigurationElement("company/device822","Topic where all machine things happends.");
	@Expose
	public ConfigurationElement DeviceId = new ConfigurationElement("customer1:machine01","Unique id to identify this machine.");
	@Expose
	public ConfigurationElement storageDirectory =new ConfigurationElement("./LocalStorage/","Direcotry where mqtt client execute Persistence of the last message.");
	@Expose
	public ArrayList<ConfigurationSensor> sensors = new ArrayList<ConfigurationSensor>() {{
		add(new ConfigurationSensor("sensor1","1","1","1","1","1","1","1"));
		add(new ConfigurationSensor("sensor1","1","1","1","1","1","1","1"));
		add(new ConfigurationSensor("sensor1","1","1","1","1","1","1","1"));
		add(new ConfigurationSensor("sensor1","1","1","1","1","1","1","1"));
	}};
	
	@Expose
	public ArrayList<ConfigurationNetwork> networks = new ArrayList<ConfigurationNetwork>() {{
	    add(new ConfigurationNetwork("ssid","example1"));
	    add(new ConfigurationNetwork("ssid","example2"));
	}};
	
	
	
	/**
	 * Has no initializer, so it stays null in a fresh default object. This Gson does not serialize
	 * nulls, so the key is left out of the written default file and stays null after reading that
	 * file; check before use.
	 */
	@Expose
	public ConfigurationCellularProvider cellularProvider;
	@Expose
	public ConfigurationWatchDog watchDog;
	
	
	/**
	 * Stores each argument as given, with no copy and no null check, replacing all initializer
	 * defaults.
	 */
	public ConfigFields(ConfigurationElement BrokerServer,
			ConfigurationElement RootTopic,
			ConfigurationElement DeviceId,
			ConfigurationElement storageDirectory,
			ArrayList<ConfigurationSensor> sensors,
			ArrayList<ConfigurationNetwork> networks,
			ConfigurationCellularProvider cellularProvider,
			ConfigurationWatchDog watchDog) {
		this.BrokerServer=BrokerServer;
		this.RootTopic=RootTopic;
		this.DeviceId=DeviceId;
		this.storageDirectory=storageDirectory;
		this.sensors=sensors;
		this.networks=networks;
		this.cellularProvider=cellularProvider;
		this.watchDog=watchDog;
	}
	
	public ConfigFields() {}

	public ConfigurationElement getBrokerServer() {
		return BrokerServer;
	}
	public void setBrokerServer(ConfigurationElement brokerServer) {
		BrokerServer = brokerServer;
	}
	public ConfigurationElement getRootTopic() {
		return RootTopic;
	}
	public void setRootTopic(ConfigurationElement rootTopic) {
		RootTopic = rootTopic;
	}
	public ConfigurationElement getDeviceId() {
		return DeviceId;
	}
	public void setDeviceId(ConfigurationElement deviceId) {
		DeviceId = deviceId;
	}
	public ConfigurationElement getStorageDirectory() {
		return storageDirectory;
	}
	public void setStorageDirectory(ConfigurationElement storageDirectory) {
		this.storageDirectory = storageDirectory;
	}
	/**
	 * Returns the live list, so changes made through it change this configuration.
	 */
	public ArrayList<ConfigurationSensor> getSensors() {
		return sensors;
	}
	public void setSensors(ArrayList<ConfigurationSensor> sensors) {
		this.sensors = sensors;
	}
	public ArrayList<ConfigurationNetwork> getNetworks() {
		return networks;
	}
	public void setNetworks(ArrayList<ConfigurationNetwork> networks) {
		this.networks = networks;
	}
	public ConfigurationCellularProvider getCellularProvider() {
		return cellularProvider;
	}
	public void setCellularProvider(ConfigurationCellularProvider cellularProvider) {
		this.cellularProvider = cellularProvider;
	}
	public ConfigurationWatchDog getWatchDog() {
		return watchDog;
	}
	public void setWatchDog(ConfigurationWatchDog watchDog) {
		this.watchDog = watchDog;
	}
}
