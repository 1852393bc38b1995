package com.valvoria.envoy.api.iface.exception;

import org.apache.logging.log4j.Logger;

/**
 * Exception thrown when an unsupported device type is instanced by the API.
 *
 */
public final class UnsupportedDeviceTypeException extends IllegalStateException {
	private static final String COLON = ": ";
	//the API logger
	private static Logger apiLogger=null;
	
	public UnsupportedDeviceTypeException(){
		// The thrown message carries the "API: " prefix, while the logged copy leaves it out.
		super(getErrorMessage(false));

        // Logging happens only after setLogger has been called with a non-null logger; until then
        // the exception is just thrown.
        if(apiLogger != null){
            apiLogger.error(getErrorMessage(true));
        }
	}
	
	/**
	 * When the logger is set, exception messages are also logged.
	 * @param apiLogger The API logger.
	 */
	public static void setLogger(Logger apiLogger){
		// This is static, so one logger is shared by every instance created afterwards.
		UnsupportedDeviceTypeException.apiLogger=apiLogger;
	}

    private static String getErrorMessage(boolean logged){
    	String errorMessage=logged?"":"API: ";
        errorMessage+="Unsupported device type. Please contact ARCA support.";
        return errorMessage;
    }
}
