/*
 * Runs the main program and ConfigurationManager against the fixed settings path. Any existing
 * settings file is kept in memory before each test and written back afterwards. writeSettings
 * serializes a ConfigFields with Gson to that path. The cases check that main connects to a broker
 * on localhost and exposes its state through static fields, that an unresolvable broker is logged
 * and main returns, and that the manager writes defaults when the file is absent and reads the
 * file otherwise. The connecting case needs a TLS MQTT broker on localhost port 8883, the address
 * MqttManagerAWS builds.
 */
package com.evmevio.remoteTerminal;

import com.evmevio.remoteTerminal.Config.ConfigFields;
import com.evmevio.remoteTerminal.Config.ConfigurationManager;
import com.evmevio.remoteTerminal.Config.LogRegisterTest;
import com.evmevio.remoteTerminal.Mqtt.MqttManagerAWS;
import com.google.gson.Gson;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartAndSettingsTest {

	/**
	 * An absolute path, so the tests need write access there, and each test replaces whatever file
	 * is present.
	 */
	static final Path SETTINGS = Paths.get("/home/deviceuser/Configurations/Setting/config.json");

	@Rule
	public TemporaryFolder storage = new TemporaryFolder();
	private byte[] _savedSettings;

	@Before
	public void takeAwaySettings() throws Exception {
		Files.createDirectories(SETTINGS.getParent());
		// null records that no file existed, so the After step deletes the test's file instead of
		// restoring one.
		_savedSettings = Files.exists(SETTINGS) ? Files.readAllBytes(SETTINGS) : null;
		Files.deleteIfExists(SETTINGS);
	}

	@After
	public void putBackSettings() throws Exception {
		if (_savedSettings != null) {
			Files.write(SETTINGS, _savedSettings);
		} else {
			Files.deleteIfExists(SETTINGS);
		}
	}

	private ConfigFields writeSettings(String broker, String deviceId) throws Exception {
		ConfigFields fields = new ConfigFields();
		fields.BrokerServer.value = broker;
		fields.DeviceId.value = deviceId;
		fields.storageDirectory.value = storage.getRoot().getPath() + File.separator;
		// Only the fourth sensor gets multiplier 4 while the defaults keep "1", so seeing 4 in
		// main proves the file was read.
		fields.sensors.get(3).multiplierFactorSensor = "4";
		Files.write(SETTINGS, new Gson().toJson(fields).getBytes());
		return fields;
	}

	@Test
	public void startsAndConnectsToTheBroker() throws Exception {
		String deviceId = "test:terminal-" + UUID.randomUUID();
		writeSettings("localhost", deviceId);
		// Cleared first so the loop below waits for this run's manager, not one left by an earlier
		// test.
		GesplineIotClientMain.mqttaws = null;
		Thread program = new Thread(() -> GesplineIotClientMain.main(new String[0]));
		// main keeps running after connecting, so it runs on a daemon thread that does not keep
		// the JVM alive.
		program.setDaemon(true);
		program.start();
		// Polls up to 200 times at 100 ms, about 20 seconds, for main to publish its MQTT manager.
		for (int i = 0; i < 200 && GesplineIotClientMain.mqttaws == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(GesplineIotClientMain.mqttaws);
		// The client field is private, so reflection reads it to check the live connection.
		Field client = MqttManagerAWS.class.getDeclaredField("_client");
		client.setAccessible(true);
		assertTrue(((MqttClient) client.get(GesplineIotClientMain.mqttaws)).isConnected());
		assertEquals(deviceId, GesplineIotClientMain.DeviceID);
		// The string "4" from the file comes out in main as the int 4.
		assertEquals(4, GesplineIotClientMain._multiplierFactorSensor4);
		assertTrue(program.isAlive());
		// Paho's file persistence creates one folder in the storage directory, named from the
		// client id with characters such as ':' stripped and then a dash.
		String[] persistence = storage.getRoot().list();
		assertEquals(1, persistence.length);
		assertTrue(persistence[0].startsWith(deviceId.replace(":", "") + "-"));
	}

	// el programa termina: si no, la prueba agota su tiempo
	@Test(timeout = 20000)
	public void logsAnUnreachableBrokerAndEnds() throws Exception {
		// Names under .invalid never resolve, so the connection fails at lookup and main must log
		// UnknownHostException.
		String broker = "broker-" + UUID.randomUUID() + ".invalid";
		writeSettings(broker, "test:unreachable");
		// Runs on the test thread, so the 20-second timeout fails the test if main does not return
		// after the failed connection.
		GesplineIotClientMain.main(new String[0]);
		LogRegisterTest.waitForLog(LogRegisterTest.LOG, "java.net.UnknownHostException: " + broker);
	}

	@Test
	public void writesTheDefaultsWhenTheFileIsAbsent() throws Exception {
		// With no settings file, constructing the manager writes one, which is read back and
		// compared with getStringJsonConfiguration.
		ConfigurationManager config = new ConfigurationManager();
		ConfigFields defaults = new ConfigFields();
		String json = new String(Files.readAllBytes(SETTINGS));
		assertEquals(json, config.getStringJsonConfiguration());
		ConfigFields written = new Gson().fromJson(json, ConfigFields.class);
		// Both the in-memory fields and the file on disk must match a fresh ConfigFields: four
		// sensors, with the fourth multiplier "1".
		for (ConfigFields fields : new ConfigFields[] { config.fields, written }) {
			assertEquals(defaults.BrokerServer.value, fields.BrokerServer.value);
			assertEquals(defaults.DeviceId.value, fields.DeviceId.value);
			assertEquals(defaults.storageDirectory.value, fields.storageDirectory.value);
			assertEquals(4, fields.sensors.size());
			assertEquals("1", fields.sensors.get(3).multiplierFactorSensor);
		}
	}

	@Test
	public void readsTheValuesOfTheFile() throws Exception {
		ConfigFields fields = writeSettings("broker.test", "customer9:machine09");
		ConfigurationManager config = new ConfigurationManager();
		assertEquals("broker.test", config.fields.BrokerServer.value);
		assertEquals("customer9:machine09", config.fields.DeviceId.value);
		assertEquals(fields.storageDirectory.value, config.fields.storageDirectory.value);
		assertEquals("4", config.fields.sensors.get(3).multiplierFactorSensor);
		// The configuration string equals the file's text exactly as written by Gson above.
		assertEquals(new String(Files.readAllBytes(SETTINGS)), config.getStringJsonConfiguration());
	}
}
