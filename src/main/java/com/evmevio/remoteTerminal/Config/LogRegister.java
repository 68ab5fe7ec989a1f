/*
 * Appends timestamped lines to one log file, and each write runs on a new thread so the file work
 * is off the caller's thread. The log path is worked out once, next to the running jar, and cached
 * in ConfigurePathFileName. Exceptions are first turned into text by GetTraceException, covering
 * every cause's message plus the full stack trace. When the file grows past TamMaxFileBytes, it is
 * renamed aside so the next write starts a new file.
 */
package com.evmevio.remoteTerminal.Config;

import com.evmevio.remoteTerminal.GesplineIotClientMain;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.concurrent.locks.ReentrantLock;

public class LogRegister {

	static ReentrantLock  lock= new ReentrantLock();
	/**
	 * Empty means the path is not yet worked out; threadSave fills it on first use. Setting it
	 * beforehand sends the log to another file.
	 */
	public static String ConfigurePathFileName = "";
	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes, checked after each append.
	 */
	public static int TamMaxFileBytes = 2 * 1024 * 1024;
	

	/**
	 * Returns as soon as the thread has started. The synchronized keyword only serializes thread
	 * creation, not the writes.
	 */
	public static synchronized void save(int CodigoError,String errorText,Type classofCode)//es donde se invoca la clase
	{
		Thread t =   new Thread(()->threadSave(CodigoError,errorText,classofCode),"LogRegister.Save");
		t.start();
	}
	
	 /**
	  * Static synchronized, so writer threads take turns on the class lock. Lines do not
	  * interleave, and the size check and rename run with no other write in between.
	  */
	 private static synchronized void threadSave(int CodigoError,String errorText,Type classofCode)	        {
    	      
    	try {
    		
    		String NombreClass = classofCode.getTypeName();

            String uri = ConfigurePathFileName;
            Instant actualtime = Instant.now();

            if (uri == "")
            {
            	
            	
                File currentJar = new File( GesplineIotClientMain.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                int leng = currentJar.getPath().length();
                int endIndex = leng - currentJar.getName().length() - 1;
                // Same trimming as ConfigurationManager.getCurrentPath: the jar name and one
                // separator are removed from the jar's path.
                uri = currentJar.getPath().substring(0, endIndex);
                uri = uri.endsWith(File.separator) ? uri: uri + File.separator;
                uri = uri + "TerminalCoreRegister.log";
                ConfigurePathFileName = uri;
            }

            StringBuilder stringtosave = new StringBuilder();

            // Line format: [code][instant][type name]: text, ending with CRLF. Instant.toString
            // gives ISO-8601 in UTC.
            stringtosave.append("[" + CodigoError + "][" + actualtime.toString() + "][" + NombreClass + "]: " +  errorText + "\r\n");

            Path path = Paths.get(uri);
            Files.write(path, stringtosave.toString().getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND  );
            File filelog = path.toFile();

            if(  filelog.length() > TamMaxFileBytes)
            {
            	// The new name is a bare relative name, so the file goes to the working directory.
            	// Colons in the timestamp become '-' because some file systems reject ':' in
            	// names.
            	filelog.renameTo(new File("TerminalCoreRegister"+ actualtime.toString().replace(':', '-') + ".log"));

            }
    	} catch (Exception ex) {
    		// Failures are only printed, because no caller waits on this thread.
    		ex.printStackTrace();
		}


	}

    /**
     * Converts the exception to text on the caller's thread, before the write thread starts.
     */
    public static void save(int CodigoError,Exception exceptiononToLog,Type classofCode)
    {

        save(CodigoError, GetTraceException(exceptiononToLog),classofCode);

    }


    public static String GetTraceException(Throwable ex) 
    {
    	StringBuilder AllInformation = new StringBuilder();
    	Throwable extemp;
    	extemp = ex;
        int i = 0;
        
        // Walks the cause chain and indents each level's message further. i grows by 4 per level
        // and getspacetext emits two spaces per unit, so depth 0 gets 0 spaces, depth 1 gets 8 and
        // depth 2 gets 16. A null message is skipped, but the indent still grows.
        while (extemp != null) 
        {
            if (extemp.getMessage() != null)
            {
                AllInformation.append(getspacetext(i) + "[ERROR MESSAGE][" + extemp.getMessage() + "]\r\n");

            }
            extemp = extemp.getCause();
            i += 4;
        }
        // The full stack trace, which also lists the causes, follows the messages.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        ex.printStackTrace(pw);
        AllInformation.append(sw.getBuffer().toString());

        return AllInformation.toString();
    }

    /**
     * Returns leng copies of two spaces, 2 × leng characters in total; zero or a negative value
     * gives an empty string.
     */
    private static String getspacetext(int leng)
    {
    	String texto = "";
    	
    	 for(int i= 0 ; i<leng;i++)
         {
        	 texto = texto+("  ");
         }
    	
    	return texto;
       
    }
	
}
