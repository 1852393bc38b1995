/*
 * Downloads a device log by requesting each ACT code in the range tied to the requested log type,
 * one request per code, and parsing each reply into a type-specific response object. execute
 * drives the sequence: getACT and the year and month conversions fill fields from the parameters,
 * the loop sets act before buildCmd reads it, and sendProgress reports milestones through
 * QueueMgr. A non-zero response code ends the download early. The collected replies are
 * concatenated into a timestamped file under the logging directory and returned as a LogDataList.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.Directories;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.ProgressEventData;
import com.valvoria.envoy.api.iface.hitachi.GeneralLogDataRsp;
import com.valvoria.envoy.api.iface.hitachi.InternalCommandLogRsp;
import com.valvoria.envoy.api.iface.hitachi.LogDataList;
import com.valvoria.envoy.api.iface.hitachi.LogDataPrm;
import com.valvoria.envoy.api.iface.hitachi.LogDataRsp;
import com.valvoria.envoy.api.iface.hitachi.MotorControlLogRsp;
import com.valvoria.envoy.api.iface.hitachi.NoteHandlingLogRsp;
import com.valvoria.envoy.api.iface.hitachi.SensorLevelLogRsp;
import com.valvoria.envoy.api.iface.hitachi.SensorMonitorLogRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.LogDataRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;
import com.valvoria.envoy.service.QueueMgr;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetLogData implements ICommand {
    private static final String NAME = "Get Log Data Command";
    private static final String STATISTICAL_SPECIFIC = "Statistical Specific";
    private static final String SENSOR_LEVEL_SPECIFIC = "Sensor Level Specific";
    private Receiver receiver;
    private LogDataPrm prm;
    /**
     * ACT code of the request in flight; buildCmd reads this field, so it must be set before each
     * call.
     */
    private short act;
    /**
     * Inclusive ACT range chosen by getACT; for the 0xD0xx codes the short casts make both bounds
     * negative, which the loop still handles because it counts with an int.
     */
    private short actMin;
    private short actMax;
    /**
     * Two-digit year and month sent with every request; they stay 0 unless the log type is one of
     * the two Specific types.
     */
    private byte year;
    private byte month;
    /**
     * Positions, counted from 1 within the range, at which sendProgress reports 25, 50 and 75
     * percent.
     */
    private int twentyFive;
    private int fifty;
    private int seventyFive;
    /**
     * A single progress object is reused for every event; only its message is changed before each
     * enqueue.
     */
    private ProgressEventData eventData;
    private String registeredName = "unknown";

    /**
     * The log parameters are read from the receiver once here, so execute works on the parameters
     * present at construction; a null registeredName keeps the default "unknown".
     */
    public GetLogData(Receiver receiver, String registeredName) {
    	this.receiver = receiver;
    	this.receiver.setCmdName(getName());
    	this.prm = this.receiver.getLogDataPrm();
    	if (registeredName != null)
    		this.registeredName = registeredName;
    	eventData = new ProgressEventData();
    }

    @Override
    public Serializable execute() throws APICommandException {
        getACT();
        convertYear();
        convertMonth();

        // Calculate 25%, 50%, and 75% indices
        twentyFive = (int) ((actMax - actMin + 1) * 0.25f);
        fifty = (int) ((actMax - actMin + 1) * 0.50f);
        seventyFive = (int) ((actMax - actMin + 1) * 0.75f);

        List<LogDataRsp> logList = new ArrayList<LogDataRsp>();

        eventData.setMessage("Starting log download...");
        QueueMgr.enqueue(new Event(registeredName, EnvoyEvent.PROGRESS, eventData));

        // actMax+1 is computed as an int, so it cannot wrap, and the cast back to short restores
        // the original bit pattern for the negative codes.
        for (int i = actMin; i < actMax+1; i++) {
            act = (short)i;
            
            sendProgress();

            LogDataRsp logDataRsp;
            // Only five named types have dedicated parsers; every other type, including the
            // Statistical and Error ones, goes through the general parser.
            switch (prm.getLogType()) {
                case "Sensor Monitor":
                    logDataRsp = new SensorMonitorLogRsp(receiver.getLogData(buildCmd()).toBinaryStr());
                    break;
                case "Internal Command":
                    logDataRsp = new InternalCommandLogRsp(receiver.getLogData(buildCmd()).toBinaryStr());
                    break;
                case "Notes Handling":
                    logDataRsp = new NoteHandlingLogRsp(receiver.getLogData(buildCmd()).toBinaryStr());
                    break;
                case "Motor Control":
                    logDataRsp = new MotorControlLogRsp(receiver.getLogData(buildCmd()).toBinaryStr());
                    break;
                case "Sensor Level Latest":
                case SENSOR_LEVEL_SPECIFIC:
                    logDataRsp = new SensorLevelLogRsp(receiver.getLogData(buildCmd()).toBinaryStr());
                    break;
                default:
                    logDataRsp = new GeneralLogDataRsp(receiver.getLogData(buildCmd()).toBinaryStr());
                    break;
            }
            // The reply is added before its code is checked, so a failing reply is still kept,
            // written to the file and returned.
            logList.add(logDataRsp);
            // On a non-zero code the 100% message is sent and the rest of the range is skipped;
            // the file is still generated from what was collected.
            if (logDataRsp.getResponseCode() != 0) {
                eventData.setMessage("Get Log Data Command is 100% complete.");
                QueueMgr.enqueue(new Event(registeredName, EnvoyEvent.PROGRESS, eventData));
                break;
            }
        }

        generateLogFiles(logList);

        return new LogDataList(logList);
    }

    public Bytestring buildCmd() {
        // Serializes the current act together with year and month, which are 0 for types other
        // than the two Specific ones.
        LogDataRequest logDataRequest = new LogDataRequest(act, year, month);
        return new Bytestring(logDataRequest.serialize());
    }
    
    public String getName() {
    	return NAME;
    }
    
    private void convertYear() {
        if (STATISTICAL_SPECIFIC.equals(prm.getLogType()) || SENSOR_LEVEL_SPECIFIC.equals(prm.getLogType())) {
            // Only the last two digits of the year are kept so the value fits in a byte.
            year = (byte) (prm.getYearMonth().getYear() % 100 );
        }
    }

    private void convertMonth(){
        if (STATISTICAL_SPECIFIC.equals(prm.getLogType()) || SENSOR_LEVEL_SPECIFIC.equals(prm.getLogType())) {
            // Month value runs from 1 to 12.
            month = (byte) prm.getYearMonth().getMonth().getValue();
        }
    }

    private void getACT() {

        // Each type maps to an inclusive ACT range; an unrecognised type falls to the default and
        // sends a single request with ACT 0.
        switch(prm.getLogType()) {
            case "Statistical Total":
                actMin = 0x0300;
                actMax = 0x0303;
                break;
            case "Error Code":
                actMin = 0x0500;
                actMax = 0x0524;
                break;
            case "Warning Code":
                actMin = 0x0580;
                actMax = 0x0582;
                break;
            case "Error Analysis General":
                actMin = 0x0700;
                actMax = 0x075B;
                break;
            case "Operational":
                actMin = 0x0800;
                actMax = 0x0811;
                break;
            case "Nearest Operational":
                actMin = 0x0880;
                actMax = 0x0880;
                break;
            case "Error Analysis Individual":
                actMin = 0x2000;
                actMax = 0x20FF;
                break;
            case "Sensor Monitor":
                actMin = 0x3000;
                actMax = 0x303F;
                break;
            case "Internal Command":
                actMin = 0x3040;
                actMax = 0x307F;
                break;
            case "Notes Handling":
                actMin = 0x3080;
                actMax = 0x30BF;
                break;
            case "Motor Control":
                actMin = 0x30C0;
                actMax = 0x30DF;
                break;
            case "Sensor Level Latest":
                // The casts are required because 0xD010 is beyond the short range, so the stored
                // value is negative.
                actMin = (short) 0xD010;
                actMax = (short) 0xD010;
                break;
            case STATISTICAL_SPECIFIC:
                actMin = 0x0310;
                actMax = 0x0313;
                break;
            case SENSOR_LEVEL_SPECIFIC:
                actMin = (short) 0xD020;
                actMax = (short) 0xD020;
                break;
            default:
                actMin = 0;
                actMax = 0;
                break;
        }
    }

    private void generateLogFiles(final List<LogDataRsp> logList) {

        // mkdir below creates only this last directory, so the logging directory itself must
        // already exist for the file to be written.
        String hcm2LogDir = Directories.getLoggingDirectory() + "hcm2/";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
        String input = sdf.format(new Date());

        // Spaces are stripped from the type, so "Error Code" becomes ErrorCode_ followed by the
        // timestamp and .log.
        String fileName = hcm2LogDir + prm.getLogType().replace(" ", "") + "_" + input +".log";

        StringBuffer logData = new StringBuffer();
        for(LogDataRsp logDataRsp : logList){
            logData.append(logDataRsp.getData());
        }
        try {
            File dirFile = new File(hcm2LogDir);
            // If the directory neither exists nor can be created, the method returns without
            // writing and without raising an error.
            if (dirFile.exists() || dirFile.mkdir()){
                File logFile = new File(fileName);
                logFile.createNewFile();

                // Opened in append mode, so if a file with the same timestamped name already
                // exists the new data is added after its contents.
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(logFile, true));
                bufferedWriter.write(logData.toString());
                bufferedWriter.flush();
                bufferedWriter.close();
            }
        } catch (IOException e) {
            // Any I/O failure becomes an APICommandException with BADSTATE, so execute fails even
            // though all replies were already fetched.
            throw new APICommandException(EnvoyError.BADSTATE, "Unable to save log data file.");
        }
    }

    /**
     * Called once per ACT before its request is sent, so a milestone is reported as that request
     * begins. The else-if chain sends at most one message per call; since 75% of the count always
     * truncates below the count, the last position never matches a milestone and always gets the
     * 100% message.
     */
    private void sendProgress() {
        int currentACTCount = act - actMin + 1;
        if (currentACTCount == twentyFive) {
            eventData.setMessage("Get Log Data Command is 25% complete.");
            QueueMgr.enqueue(new Event(registeredName, EnvoyEvent.PROGRESS, eventData));
        } else if (currentACTCount == fifty) {
            eventData.setMessage("Get Log Data Command is 50% complete.");
            QueueMgr.enqueue(new Event(registeredName, EnvoyEvent.PROGRESS, eventData));
        } else if (currentACTCount == seventyFive) {
            eventData.setMessage("Get Log Data Command is 75% complete.");
            QueueMgr.enqueue(new Event(registeredName, EnvoyEvent.PROGRESS, eventData));
        } else if (act == actMax) {
            eventData.setMessage("Get Log Data Command is 100% complete.");
            QueueMgr.enqueue(new Event(registeredName, EnvoyEvent.PROGRESS, eventData));
        }
    }
}
