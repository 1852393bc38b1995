/*
 * Writes a trace of service and device API calls to the log4j "api" logger. A start method draws a
 * short hex call marker, records marker to method name in a shared static map, logs a start line
 * and each parameter, and returns the marker. The caller passes that marker to the matching finish
 * method, which logs the result and a closing line and drops the map entry. A static marker list
 * lets getRecentCID report the newest marker, and events are logged under a fresh marker that is
 * never recorded.
 */
package com.valvoria.envoy.service.logging;

import com.valvoria.envoy.api.iface.APIObject;
import com.valvoria.envoy.api.iface.Event;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class APILog implements Serializable {

    private static final String LOGGER_NAME = "api";

    private static final String FORMAT_STRING_SPACE_STRING = "%s %s";
    private static final String FORMAT_SERVICE_API_CALL_START = "%s [ %s";
    private static final String FORMAT_DEVICE_API_CALL_START = "%s [ %s (%s)";
    private static final String FORMAT_API_CALL_FINISHED = "%s ] %s";
    private static final String FORMAT_EVENT = "%s\tEvent queued = %s";

    /**
     * Calls started but not yet finished, keyed by marker; a finish with an unknown or already
     * finished marker logs nothing, and a repeated marker replaces the earlier entry.
     */
    private static final Map<String, String> OUTSTANDING_API_CALLS = new HashMap<>(0);
    /**
     * Markers of started calls in start order; logEnd never removes the last one, so it is empty
     * only before the first getInstance.
     */
    private static final ArrayList<String> CID_QUEUE = new ArrayList<>();

    // Logger Singleton
    private static Logger logger = LogManager.getLogger(LOGGER_NAME);

    // API Logger Singleton
    private static APILog highlanderLog;

    /**
     * True once the list is down to one marker, telling queueCID to clear that leftover before
     * adding a new one.
     */
    private static boolean lastCID = true;

    private APILog() {
        CID_QUEUE.add("a0000a"); // Starting CID
    }

    /**
     * The constructor seeds the marker list, so getRecentCID needs this called first.
     */
    public static APILog getInstance() {
        if (highlanderLog == null) {
            synchronized (APILog.class) {
                if (highlanderLog == null) {
                    highlanderLog = new APILog();
                }
            }
        }
        return highlanderLog;
    }

    /**
     * An APIObject supplies its own lines, any other value gives one name = value line, and null
     * or an empty line list gives a single None line.
     */
    private void logAPIObject(String callMarker, Serializable obj) {
        List<String> fieldValueList = new ArrayList<>(0);

        if (obj instanceof APIObject) {
            fieldValueList.addAll(((APIObject) obj).toStringList());
        } else if (obj != null) {
            fieldValueList.add(String.format("\t%s = %s", obj.getClass().getSimpleName(), obj.toString()));
        }

        if (fieldValueList.size() == 0) {
            logger.info(String.format(FORMAT_STRING_SPACE_STRING, callMarker, "\tNone"));
        } else {
            for (String fieldValue : fieldValueList) {
                logger.info(String.format(FORMAT_STRING_SPACE_STRING, callMarker, fieldValue));
            }
        }
    }

    private void logInput(String callMarker, Serializable input) {
        logger.info(String.format(FORMAT_STRING_SPACE_STRING, callMarker, "Parameter(s):"));
        logAPIObject(callMarker, input);
    }

    private void logOutput(String callMarker, Serializable callResult) {
        logger.info(String.format(FORMAT_STRING_SPACE_STRING, callMarker, "Result(s):"));
        logAPIObject(callMarker, callResult);
    }

    private void logEnd(String callMarker, String methodName) {
        logger.info(String.format("%s ] %s", callMarker, methodName));
        // Example: A and B start, giving [A, B]; B ends, size 2, so B is removed; A ends, size 1,
        // so A stays and lastCID becomes true; C then starts and queueCID leaves [C].
        lastCID = (CID_QUEUE.size() <= 1);
        if (!lastCID) {
            CID_QUEUE.remove(callMarker);
        }
    }

    public String serviceApiCalled(String methodName, Serializable... callParameters) {
        String callMarker = getCID();

        OUTSTANDING_API_CALLS.put(callMarker, methodName);
        queueCID(callMarker);

        logger.info(String.format(FORMAT_SERVICE_API_CALL_START, callMarker, methodName));

        // An explicit null array logs one None block, but zero arguments leave an empty array, so
        // no parameter lines are logged.
        if (callParameters == null) {
            logInput(callMarker, null);
        } else {
            for (Serializable callParameter : callParameters) {
                logInput(callMarker, callParameter);
            }
        }

        return callMarker;
    }

    public void serviceApiCallFinished(String callMarker, Serializable callResult) {
        if (OUTSTANDING_API_CALLS.containsKey(callMarker)) {
            String methodName = OUTSTANDING_API_CALLS.remove(callMarker);
            // A null result logs no result lines; the end of the call is logged either way.
            if (callResult != null) {
                logOutput(callMarker, callResult);
            }
            logEnd(callMarker, methodName);
        }
    }

    public String deviceApiCalled(String deviceName, String methodName, Serializable... callParameters) {
        String callMarker = getCID();

        OUTSTANDING_API_CALLS.put(callMarker, methodName);
        queueCID(callMarker);

        logger.info(String.format(FORMAT_DEVICE_API_CALL_START, callMarker, methodName, deviceName));

        if (callParameters == null) {
            logInput(callMarker, null);
        } else {
            for (Serializable callParameter : callParameters) {
                logInput(callMarker, callParameter);
            }
        }

        return callMarker;
    }

    public void deviceApiCallFinished(String callMarker, Serializable callResult) {
        if (OUTSTANDING_API_CALLS.containsKey(callMarker)) {
            String methodName = OUTSTANDING_API_CALLS.remove(callMarker);
            // Unlike the service variant, a null result is still logged, as a Result(s) line
            // followed by None.
            logOutput(callMarker, callResult);
            logEnd(callMarker, methodName);
        }
    }

    public void eventGenerated(Event event) {
        if (event != null) {
            // This marker is neither recorded nor queued, so getRecentCID is unaffected.
            String callMarker = getCID();

            logger.info(String.format(FORMAT_EVENT, callMarker, event.getEventType().toString()));
            logAPIObject(callMarker, event);
        }
    }

    public static String getCID() {
        String hexStr = "00000";
        try {
            // Current time to the millisecond plus a random 0 to 9999 is hashed, so two calls can
            // share a marker.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd kk:mm:ss:SSS");
            String input = sdf.format(new Date());
            Random rand = new Random();
            int max = 10000;
            int num = rand.nextInt(max);
            input += num;

            // If SHA1 is unavailable the exception skips the rest and the marker stays "00000".
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.reset();

            byte[] buffer = input.getBytes();

            md.update(buffer);

            byte[] digest = md.digest();

            hexStr = "";
            for (int i = 0; i < 3; i++) {
                // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so
                // byte 0x0a becomes "10a" then "0a"; three bytes give six characters.
                hexStr += Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1);

            }

        } catch (NoSuchAlgorithmException ex) {

        }
        return hexStr;
    }

    private static void queueCID(String cid) {
        if (lastCID) {
            CID_QUEUE.clear();
        }
        CID_QUEUE.add(cid);
        lastCID = false;
    }

    public static String getRecentCID() {
        // Gives the newest still queued marker, or after every call has ended, the one marker
        // logEnd left behind.
        return CID_QUEUE.get(CID_QUEUE.size() - 1);
    }
}
