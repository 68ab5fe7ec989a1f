/*
 * Starts the device client. It reads the configuration, copies its values into public static
 * fields that any class can reach, and creates the MQTT manager. After that the main thread sleeps
 * forever in five-minute steps. The static fields hold timing windows, thresholds, pulse counters,
 * multipliers and event lists as shared state. An exception during startup is logged with code 0
 * and ends main. Failures inside the sleep loop are logged with code 1 and the loop goes on.
 */
package com.evmevio.remoteTerminal;

import com.evmevio.remoteTerminal.Config.ConfigurationManager;
import com.evmevio.remoteTerminal.Config.LogRegister;
import com.evmevio.remoteTerminal.EventsObjects.ArduinoPulses;
import com.evmevio.remoteTerminal.EventsObjects.DataToSend;
import com.evmevio.remoteTerminal.FunctionalObjects.StopDetector;
import com.evmevio.remoteTerminal.FunctionalObjects.checkStreamingUniqueModule;
import com.evmevio.remoteTerminal.Mqtt.MqttManagerAWS;
import com.evmevio.remoteTerminal.OfflineStore.OfflineStore;
import com.evmevio.remoteTerminal.Report.ReportManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

public class GesplineIotClientMain {
	
	
	public static String DeviceID = "myMachine01";
	
	public static Instant CountCurrentLoopDateTime = Instant.MIN;
	public static final byte ARDUINO_ADDR = 0x20;
	public static Instant CountLastLoopDateTime = Instant.MIN;
	public static ArduinoPulses lastLoopPulses = null;
	public static boolean firstLoob = true;
	public static boolean debugModeFalg = false;
	public static List<ArduinoPulses> pulsesList  = new ArrayList<>();
	public static List<DataToSend> _stopsEventsList = new ArrayList<>();
	public static List<DataToSend> timeEventsLog = new ArrayList<>();
	public static List<DataToSend> timeEventsLogHour = new ArrayList<>();
	public static List<DataToSend> _mergeDataReady = new ArrayList<>();
	public static List<DataToSend> _mergeDataReadyHour = new ArrayList<>();
	public static String _interfacesInfo = "";
	public static int _timeSecondsWindowDetectStop = 10;//tiempo para detectar paros
	public static int _timeSecondsWindowDetectRunning = 10;//tiempo para detectar marcha
	public static int _minimunPulsesToDetectRunning = 5; //si es diferente de 0 debe superar este umbral para determinar marcha
	public static int _secondsWindowEventTime = 300;//tiempo que dura una trama de informacion preticidad 60 *5 = 300 sgundos
	public static int _secondsWindowEventTimeHour = 300;//tiempo que dura una trama de informacion preticidad 60 *5 = 300 sgundos
	public static int _secondsBeforeSend = 300;//tiempo de espera antes de enviar algunas tramas
	public static int _secondsBeforeSendHour = 300;
	public static boolean firstTimeEvnetLoggerLoop = true;
	/**
	 * The window value is copied from _secondsWindowEventTime when the class is initialized, so
	 * later changes to that field do not reach this checker.
	 */
	public static checkStreamingUniqueModule _eventLoggerTimeFrameCheck = new checkStreamingUniqueModule(_secondsWindowEventTime);
	public static Instant _lastFramTimeToLog = null;
	public static String _typeEntry = "";
	/**
	 * The default of 1 is replaced by ConfigInitSettings with the values from sensors 0 to 3.
	 */
	public static int _multiplierFactorSensor1 = 1;
	public static int _multiplierFactorSensor2 = 1;
	public static int _multiplierFactorSensor3 = 1;
	public static int _multiplierFactorSensor4 = 1;
	public static long _realTimeAccumulatePulse1 = 0;
	public static long _realTimeAccumulatePulse2 = 0;
	public static long _realTimeAccumulatePulse3 = 0;
	public static long _realTimeAccumulatePulse4 = 0;
	/**
	 * Replaced at startup by the configuration's storageDirectory value.
	 */
	public static String _localStorageDirectory = "localstorage/";
	public static Instant _lastTimeHistorical = null;
	/**
	 * Gets _secondsBeforeSend (300) once at class initialization; later changes to that field do
	 * not affect it.
	 */
	public static checkStreamingUniqueModule _shortAndMergeTimeFrameCheck = new checkStreamingUniqueModule(_secondsBeforeSend);
	public static Instant _lastFramTime = null;
	
	/**
	 * Null until ConfigInitSettings sets it.
	 */
	public static MqttManagerAWS mqttaws = null;
	
	public static OfflineStore offlinestore = null;
	public static ReportManager report = null;
	
	
	
    public static void main( String[] args )
    {
        try {
        	System.out.println("-----EJECUTO----");
        	ConfigInitSettings(args);
			while(true) {
				try {
					
					// 300000 ms is five minutes; the loop only keeps the process alive and does no
					// work of its own.
					Thread.sleep(300000);
				}catch (Exception ex) {
					// An interruption is logged with code 1 and the loop continues, so this loop
					// never ends.
					LogRegister.save(1, ex, GesplineIotClientMain.class);
				}
			}
			
        }catch(Exception ex) {
        	// A startup failure, such as fewer than four sensors or a non-numeric multiplier, is
        	// logged with code 0, and then main returns.
        	LogRegister.save(0,ex, GesplineIotClientMain.class);
        }
    }
    

    
    /**
     * Order matters. The configuration must be loaded before any field is copied, and DeviceID
     * must be set before the MQTT manager is built, because the manager receives it.
     */
    private static void ConfigInitSettings(String[] args)throws Exception  {

    	debugModeFalg  = false;
    	// Logged before the configuration is read, so it goes to the log path worked out next to
    	// the jar.
    	LogRegister.save(0,"Software init.", GesplineIotClientMain.class );
    	
    	ConfigurationManager config = new ConfigurationManager();
    	String mqttBroker = config.fields.BrokerServer.value;
    	// Prints the default Object.toString text, since ConfigurationManager does not override
    	// it.
    	System.out.println(config);
    	
    	DeviceID = config.fields.DeviceId.value;
    	_localStorageDirectory = config.fields.storageDirectory.value;

		// Only the first sensor's typeEntry is used.
		_typeEntry = config.fields.sensors.get(0).typeEntry;
		
		// Integer.parseInt throws NumberFormatException on a non-integer string. get throws
		// IndexOutOfBoundsException when there are fewer than four sensors. Either one aborts
		// startup.
		_multiplierFactorSensor1 = Integer.parseInt(config.fields.sensors.get(0).multiplierFactorSensor);
		_multiplierFactorSensor2 = Integer.parseInt(config.fields.sensors.get(1).multiplierFactorSensor);
		_multiplierFactorSensor3 = Integer.parseInt(config.fields.sensors.get(2).multiplierFactorSensor);
		_multiplierFactorSensor4 = Integer.parseInt(config.fields.sensors.get(3).multiplierFactorSensor);
		String rootTopic = config.fields.RootTopic.value;
		
		// Takes the static window and threshold fields, which are 10, 10 and 5 by default.
		StopDetector detectoStop = new StopDetector(_timeSecondsWindowDetectStop,_timeSecondsWindowDetectRunning, _minimunPulsesToDetectRunning);
		
		// The broker address, device id, storage directory and root topic all come from the
		// configuration read above. DeviceID is passed as both the second and the fifth argument.
		mqttaws = new MqttManagerAWS(mqttBroker,DeviceID,_localStorageDirectory,rootTopic,DeviceID);
		
    }

}
