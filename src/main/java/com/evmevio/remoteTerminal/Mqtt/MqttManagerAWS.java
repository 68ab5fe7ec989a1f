package com.evmevio.remoteTerminal.Mqtt;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class MqttManagerAWS {

	private MqttClient _client;
	private String _rootTopic;
	private String _deviceId;

	/**
	 * the constructor fails with MqttException when the broker can't be reached or refuses the
	 * client, so no unconnected manager is returned
	 */
	public MqttManagerAWS(String broker,String clientId,String storageDirectory,String rootTopic,String deviceId) throws MqttException {
		this._rootTopic = rootTopic;
		this._deviceId = deviceId;
		// conexion cifrada (TLS), el certificado del broker se verifica con el almacen de confianza de Java;
		// la persistencia del ultimo mensaje queda en el directorio de almacenamiento
		this._client = new MqttClient("ssl://" + broker + ":8883", clientId, new MqttDefaultFilePersistence(storageDirectory));
		this._client.connect();
	}
}
