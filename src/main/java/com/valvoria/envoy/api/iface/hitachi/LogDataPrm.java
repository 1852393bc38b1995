package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.time.YearMonth;
import java.util.stream.Stream;

/**
 * The class <code>LogDataPrm</code> is data parameter for request to start a 
 * log data retrieval process by referencing the log type and date of the information 
 * to be retrieved.  The parameters for this request will vary depending on the 
 * type of log data being requested.
 * 
 */

public class LogDataPrm extends APIObject implements Serializable {

	private String logType;
	private YearMonth yearMonth;
	
	/**
	 * Constructs a LogDataPrm parameter object.
	 * 
	 * @param logType is the type of log data to retrieve. This parameter can NOT be
	 * null and has valid values of Statistical Specific or Sensor Level Specific.
	 * @param yearMonth is the yearMonth of the log data to be retrieved.  
	 * This parameter can NOT be null. 
	 */
	public LogDataPrm(String logType, YearMonth yearMonth) {
		// yearMonth is not checked, so a null yearMonth is stored as given.
		if (verifySpecificParameters(logType)) {
			this.logType = logType;
			this.yearMonth = yearMonth;
		}
	}
	
	/**
	 * Constructs a LogDataPrm parameter object for requesting all log types that 
	 * are not specific, meaning they do not require a year or month.  
	 * 
	 * This constructor will set the log date to the current local date.
	 * 
	 * @param logType is the type of log data to retrieve. This parameter can NOT be
	 * null and has valid values of Statistical Total, Error Code, Warning Code, 
	 * Error Analysis General, Operational, Nearest Operational, Error Analysis Individual, 
	 * Sensor, Monitor, Internal Command, Notes Handling, Motor Control, or 
	 * Sensor Level Latest.
	 */
	public LogDataPrm(String logType) {
		if (verifyParameters(logType)) {
			this.logType = logType;
			// The month comes from the system clock when the object is built, not when the request
			// is sent.
			this.yearMonth = YearMonth.now();
		}
	}
	
	/**
	 * @return the String log type of the Log Data Request
	 */
	public String getLogType() {
		return logType;
	}
	
	/**
	 * @return the YearMonth log type of the Log Data Request
	 */
	public YearMonth getYearMonth() {
		return yearMonth;
	}
	
	private boolean verifyParameters(String logType) {
		// An empty string is rejected with the same message as null.
		if (logType == null || logType.isEmpty()) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "Log type parameter is null.");
		}
		
		// Specific types are rejected first so the caller gets a message naming the two-argument
		// constructor.
		if (Stream.of("Statistical Specific",
				 "Sensor Level Specific").anyMatch(logType::equals)) {
			throw new APICommandException(EnvoyError.BADPARAMETER, 
					"Specific log types require a year and month.  "
					+ "Please use the LogDataPrm(logType, yearMonth)"
					+ "constructor.");
		}
		
		// "Sensor Monitor" is a single accepted value here, although the error text lists Sensor
		// and Monitor separately.
		if (Stream.of("Statistical Total",
				      "Error Code",
				      "Warning Code", 
				      "Error Analysis General", 
				      "Operational", 
				      "Nearest Operational", 
				      "Error Analysis Individual", 
				      "Sensor Monitor", 
				      "Internal Command", 
				      "Notes Handling", 
				      "Motor Control",
				      "Sensor Level Latest").noneMatch(logType::equals)) {
			throw new APICommandException(EnvoyError.BADPARAMETER, 
					"Log type is invalid. Valid"
					+ " values are Statistical Total, Statistical Specific,"
					+ " Error Code, Warning Code, Error Analysis General,"
					+ " Operational, Nearest Operational, Error Analysis Individual,"
					+ " Sensor, Monitor, Internal Command, Notes Handling,"
					+ " Motor Control, Sensor Level Latest, Sensor Level Specific");
		}
		return true;
	}
	
	private boolean verifySpecificParameters(String logType) {
		if (logType == null || logType.isEmpty()) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "Log type parameter is null.");
		}
		
		// This constructor accepts only the two specific types; every other type must use the
		// one-argument constructor.
		if (Stream.of("Statistical Specific",
					  "Sensor Level Specific").noneMatch(logType::equals)) {
			throw new APICommandException(EnvoyError.BADPARAMETER, 
					"Specific log type is invalid. Valid"
					+ " values are Statistical Specific"
					+ " or Sensor Level Specific");
		}
		
		return true;
	}
}
