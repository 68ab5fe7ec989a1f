/*
 * Loads the device configuration during construction. If the fixed JSON path names an existing
 * regular file, that file is parsed into ConfigFields. Otherwise the defaults are serialized and
 * written to that path. The raw JSON text that was read or written is kept for
 * getStringJsonConfiguration. A separate static helper finds the directory that holds the running
 * jar.
 */
package com.evmevio.remoteTerminal.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evmevio.remoteTerminal.GesplineIotClientMain;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class ConfigurationManager {

	
	public ConfigFields fields = null;
	public String configurationFile = "/home/deviceuser/Configurations/Setting/config.json";
	public Gson gson = null;
	private String _stringJsonConfiguration;

	public ConfigurationManager() throws IOException, URISyntaxException {

		// Only @Expose fields count when reading and writing, and pretty printing keeps the
		// written file readable.
		this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create();
		
		System.out.println("-----INIT FLAG---- "+configurationFile);
		File f = new File(configurationFile);

		// A directory at this path goes to the else branch. There the write throws an IOException,
		// as it also does when the parent directory does not exist.
		if (f.exists() && !f.isDirectory()) {
			// se consume el archivo introducido y se llenan los campos de la clase
			// leer la configuracion.
			byte[] configBuff = Files.readAllBytes(f.toPath());
			this._stringJsonConfiguration = new String(configBuff);
			// An empty file makes fromJson return null, which leaves fields null.
			fields = gson.fromJson(this._stringJsonConfiguration, ConfigFields.class);

		} else {

			fields = new ConfigFields();
			this._stringJsonConfiguration = this.gson.toJson(fields);
			Files.write(f.toPath(), this._stringJsonConfiguration.getBytes(), StandardOpenOption.CREATE);
		}
		
		

	}
	
	
	
	public static String getCurrentPath() throws URISyntaxException {

		String uri = "";
		File currentJar = new File(GesplineIotClientMain.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		int leng = currentJar.getPath().length();
		// Cuts the jar's file name and the separator before it. For /opt/app/client.jar, 19 - 10 -
		// 1 = 8, which gives /opt/app; the separator is then added back.
		int endIndex = leng - currentJar.getName().length() - 1;
		uri = currentJar.getPath().substring(0, endIndex);
		uri = uri.endsWith(File.separator) ? uri : uri + File.separator;
		return uri;
	}
	public String getStringJsonConfiguration() {
		return _stringJsonConfiguration;
	}
	
		
}
