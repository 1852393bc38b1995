/*
 * Builds one outgoing backend request as an ordered list of key/value pairs plus an endpoint path.
 * The constructor seeds the list with the machine ID from the environment and, when a session with
 * a key exists, the session key. Requests to "other/ping" also get app version, mode, MAC address,
 * VNC, kernel and TMS details. Callers may append pairs with addField, then compileRequest turns
 * the list into JSON through FileHandler.collateFields.
 */
package utilities.requests;

import java.util.Map;
import java.util.Vector;

import javafx.util.Pair;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

import utilities.FileHandler;
import utilities.KernelVersionReporter;
import utilities.MacAddressHelper;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.TMS;
import utilities.X11VNCChecker;

/**
 * Defines a message sent to the backend
 */
public class FGRequest {
    // Properties
    private final StringBuilder endpoint;
    /**
     * Public and mutable; pairs keep insertion order and are handed to collateFields in that
     * order.
     */
    public final Vector<Pair> content;

    // Constructors
    public FGRequest(String endpoint) {
        // System.getenv returns null when the variable is unset, and the pair is still added with
        // that null value.
        String machineID = System.getenv("ATM_MACHINE_ID");
        this.endpoint = new StringBuilder(endpoint);
        // Starts with capacity one and grows by one element at a time.
        content = new Vector<>(1,1);
        Pair<String, String> ma_pair = new Pair<>("Machine ID", machineID);
        addField(ma_pair);
        if(FileHandler.getCurrentSession() != null && FileHandler.getCurrentSession().currentSessionKey != null) {
            Pair<String, String> sk_pair = new Pair<>("Session Key", FileHandler.getCurrentSession().currentSessionKey);
            addField(sk_pair);
        }
        //Ping requests also report version and machine details
        if(endpoint.equals("other/ping")) {
            Pair<String, String> ve_pair = new Pair<>("Version", FileHandler.getAppVersion());
            addField(ve_pair);
            // Like the session key check above, this is added only when a session exists.
            if(FileHandler.getCurrentSession() != null) {
                Pair<String, Boolean> sm_pair = new Pair<>("Crypto Mode", FileHandler.getCurrentSession().isStealthMode());
                addField(sm_pair);
            }
            Pair<String, String> ma_pair_2 = new Pair<>("Mac Addy", MacAddressHelper.getCurrentMacAddress());
            addField(ma_pair_2);
            Pair<String, Boolean> vnc_pair = new Pair<>("VNC Supported", X11VNCChecker.isX11vncInstalled());
            addField(vnc_pair);
            // The kernel and TMS lookups are guarded separately, so a failure in one is logged as
            // a warning and the other field is still added; the constructor does not throw from
            // either.
            try {
                String kernelVersion = KernelVersionReporter.getKernelVersion();
                if(kernelVersion != null) {
                    Pair<String, String> kernel_pair = new Pair<>("Kernel Version", kernelVersion);
                    addField(kernel_pair);
                }
            }catch(Exception e) {
                MultiLogger.logException(MultiLoggerLevel.WARNING, "Failed to get kernel_version", e);
                //Not propagating
            }
            try {
                String tmsVers = TMS.getInstance().getVersion();
                if(tmsVers != null) {
                    Pair<String, String> tmsv_pair = new Pair<>("TMS Version", tmsVers);
                    addField(tmsv_pair);
                }
            }catch (Exception e) {
                MultiLogger.logException(MultiLoggerLevel.WARNING,"Failed to get tms_version, this is likely a non-SQL tms", e);
                //Not propagating
            }

        }
    }

    // Methods
    public void addField(Pair field) {
        content.add(field);
    }
    public JsonObject compileRequest() {
        JsonObject cReq = FileHandler.collateFields(content.toArray(new Pair[0]));
        // Requests carrying a "Base64" field are not logged at all.
        if(!cReq.containsKey("Base64")) {
            // Keep the session key out of the log
            JsonObjectBuilder logged = Json.createObjectBuilder();
            for (Map.Entry<String, JsonValue> entry : cReq.entrySet()) {
                if ("Session Key".equals(entry.getKey())) {
                    // Only the logged copy is masked; cReq, which is returned, still holds the
                    // real session key.
                    logged.add(entry.getKey(), "[redacted]");
                } else {
                    logged.add(entry.getKey(), entry.getValue());
                }
            }
            MultiLogger.log(MultiLoggerLevel.DEBUG,"Compiled Request: " + logged.build());
        }
        return cReq;
    }
    /**
     * Nothing in this class changes the builder after construction, so this returns the
     * constructor's endpoint string.
     */
    public String getEndpointString() {
        return endpoint.toString();
    }

}
