package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;
import java.util.List;

/**
 * The class <code>LogDataList</code> provides access and contains a list of log data responses.
 * Log data is kept in multiple response packets that when joined together must be in their
 * original order to be useful.
 * 
 */
public class LogDataList implements Serializable {
    
    private List<LogDataRsp> logList;
    
    /**
     * Constructs a LogDataList. 
     * 
     * @param logList is a List containing LogDataRsp responses ordered from first to last.
     */
    public LogDataList(List<LogDataRsp> logList) {
    	// The list is stored as given, so its order, which getData depends on, is set by the
    	// caller.
    	this.logList = logList;
    }
    
    /**
     * @return a List of LogDataRsp objects created from responses from the log data
     */
    public List<LogDataRsp> getLogDataResponses() {
    	return logList;
    }
    
    /**
     * @return a StringBuffer containing all of the data from each log data response, in order
     */
    public StringBuffer getData() {
    	StringBuffer data = new StringBuffer();
    	// Packets are appended in list order; a null list throws NullPointerException, and an
    	// empty list returns an empty buffer.
    	for (LogDataRsp logDataRsp : logList) {
    		data.append(logDataRsp.getData());
    	}
    	return data;
    }
}
