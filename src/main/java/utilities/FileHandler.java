package utilities;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Map;

import javafx.util.Pair;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

import main.Main;

import utilities.requests.SupportPhoneNumberRequest;

/**
 * Holds the kiosk's current session and the facts of this machine that the pages read, and turns
 * request fields into JSON.
 */
public class FileHandler {

    private static volatile Session currentSession;
    private static volatile String supportPhoneNumber;

    /**
     * Replaces the current session with a fresh one; only the back-end session key carries over.
     */
    public static void startNewSession() {
        Session previous = currentSession;
        currentSession = new Session(previous == null ? null : previous.currentSessionKey);
        MultiLogger.log(MultiLoggerLevel.DEBUG, "New session started");
    }

    public static Session getCurrentSession() {
        return currentSession;
    }

    /**
     * The version of this kiosk program, sent with pings and update checks.
     */
    public static String getAppVersion() {
        return Main.CMP_VER;
    }

    /**
     * The customer support number last received from the back end; null before the first
     * successful refresh.
     */
    public static String getSupportPhoneNumber() {
        return supportPhoneNumber;
    }

    /**
     * Asks the back end for the customer support number; on failure the last one stays.
     */
    public static void refreshSupportPhoneNumber() {
        try {
            SupportPhoneNumberRequest req = new SupportPhoneNumberRequest();
            JsonObject res = new ServerConnection().submitV8Request(req.compileRequest(), req.getEndpointString());
            if (res != null && res.containsKey("Phone Number")) {
                supportPhoneNumber = res.getString("Phone Number");
            } else {
                MultiLogger.log(MultiLoggerLevel.WARNING, "No support phone number received: " + res);
            }
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Unable to refresh support phone number", e);
        }
    }

    // Machine settings, kept in /etc/environment like MACHINE_TYPE and DISABLE_TEST_DISPENSE

    /**
     * Branding is hidden on this kiosk (STRONG_DEBRAND=true).
     */
    public static boolean isStrongDebrand() {
        return envFlag("STRONG_DEBRAND");
    }

    /**
     * This kiosk is a demonstration machine (DEMO_MODE=true).
     */
    public static boolean isDemoMode() {
        return envFlag("DEMO_MODE");
    }

    /**
     * This kiosk only ever redeems tickets and cannot be switched to crypto mode (PERMA_TR=true).
     */
    public static boolean isPermaTR() {
        return envFlag("PERMA_TR");
    }

    /**
     * The user name that an admin code must carry (ADMIN_USER; testAdmin when unset).
     */
    public static String getAdminUser() {
        return System.getenv().getOrDefault("ADMIN_USER", "testAdmin");
    }

    /**
     * The password that an admin code must carry (ADMIN_PASS; testPass when unset).
     */
    public static String getAdminPass() {
        return System.getenv().getOrDefault("ADMIN_PASS", "testPass");
    }

    private static boolean envFlag(String name) {
        String value = System.getenv(name);
        return value != null && value.equalsIgnoreCase("true");
    }

    /**
     * The screen is taller than wide, from the resolution the kiosk was started with.
     */
    public static boolean kioskHasPortraitScreen() {
        return Main.INITIAL_HEIGHT > Main.INITIAL_WIDTH;
    }

    public static void reboot() throws IOException {
        MultiLogger.log(MultiLoggerLevel.WARNING, "Rebooting the kiosk");
        String password = PasswordUtil.getPassword();
        // Pass the password to sudo on its standard input
        PasswordUtil.startSudo(password == null ? "" : password, "sudo", "-S", "reboot");
    }

    /**
     * Builds one JSON object from the fields in order; a later field with the same name replaces
     * an earlier one. Values may be null, strings, numbers, booleans, JSON values, collections
     * (sent as arrays) or maps (sent as objects); anything else is sent as its text.
     */
    public static JsonObject collateFields(Pair[] fields) {
        JsonObjectBuilder builder = Json.createObjectBuilder();
        for (Pair field : fields) {
            builder.add(String.valueOf(field.getKey()), toJson(field.getValue()));
        }
        return builder.build();
    }

    private static JsonValue toJson(Object value) {
        if (value == null) return JsonValue.NULL;
        if (value instanceof JsonValue) return (JsonValue) value;
        if (value instanceof String) return Json.createValue((String) value);
        if (value instanceof Boolean) return (Boolean) value ? JsonValue.TRUE : JsonValue.FALSE;
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return Json.createValue(((Number) value).intValue());
        if (value instanceof Long) return Json.createValue((Long) value);
        if (value instanceof Double || value instanceof Float) return Json.createValue(((Number) value).doubleValue());
        if (value instanceof BigDecimal) return Json.createValue((BigDecimal) value);
        if (value instanceof BigInteger) return Json.createValue((BigInteger) value);
        if (value instanceof Collection) {
            JsonArrayBuilder array = Json.createArrayBuilder();
            for (Object o : (Collection<?>) value) array.add(toJson(o));
            return array.build();
        }
        if (value instanceof Map) {
            JsonObjectBuilder object = Json.createObjectBuilder();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) object.add(String.valueOf(e.getKey()), toJson(e.getValue()));
            return object.build();
        }
        return Json.createValue(value.toString());
    }

    /**
     * Reads a code of the form "key=value?key=value" (such as an operator QR code
     * "user=NAME?pass=WORD") into an object of strings. Text before the first '?' that holds no
     * '=' is skipped, as is any part without a key; a value may itself contain '='.
     */
    public static JsonObject parseCustomFormat(String code) {
        JsonObjectBuilder builder = Json.createObjectBuilder();
        for (String part : code.split("\\?")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                builder.add(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return builder.build();
    }

    /**
     * Removes one pair of double quotes around a text, as a JSON string's toString() has them;
     * other text comes back as it is.
     */
    public static String stripQuotes(String text) {
        if (text != null && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    /**
     * Returns a copy of the object with value put under key, replacing any value already there.
     */
    public static JsonObject insertNestedJson(String key, JsonValue value, JsonObject object) {
        JsonObjectBuilder builder = Json.createObjectBuilder(object);
        builder.add(key, value);
        return builder.build();
    }
}
