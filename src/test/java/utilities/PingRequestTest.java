/*
 * Checks that an other/ping request reports this machine. The session values set first must reach
 * the JSON body. The other fields are compared with the environment, the system properties and the
 * programs on PATH.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.json.JsonObject;
import javax.json.JsonValue;

import org.junit.jupiter.api.Test;

import utilities.requests.FGRequest;

class PingRequestTest {

    @Test
    void pingReportsThisMachine() {
        FileHandler.startNewSession();
        // Set directly on the fresh session so the request's Session Key and Crypto Mode fields
        // can be checked.
        FileHandler.getCurrentSession().currentSessionKey = "key-2";
        FileHandler.getCurrentSession().stealthMode = true;

        JsonObject ping = new FGRequest("other/ping").compileRequest();

        String machineId = System.getenv("ATM_MACHINE_ID");
        // With no ATM_MACHINE_ID in the environment, the field must be JSON null rather than
        // absent.
        assertEquals(machineId == null ? JsonValue.NULL : javax.json.Json.createValue(machineId), ping.get("Machine ID"));
        assertEquals("key-2", ping.getString("Session Key"));
        assertEquals(main.Main.CMP_VER, ping.getString("Version"));
        assertTrue(ping.getBoolean("Crypto Mode"));
        JsonValue mac = ping.get("Mac Addy");
        // Either null or six lowercase hex pairs joined by colons; the failure message shows the
        // value that was sent.
        assertTrue(mac == JsonValue.NULL || ping.getString("Mac Addy").matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"), mac.toString());
        // The flag must match whether x11vnc is an executable file in any PATH directory.
        assertEquals(onPath("x11vnc"), ping.getBoolean("VNC Supported"));
        assertEquals(System.getProperty("os.version"), ping.getString("Kernel Version"));
    }

    /**
     * Walks each PATH entry and reports whether the named file exists there and can be executed.
     */
    private static boolean onPath(String program) {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            if (new File(dir, program).canExecute()) return true;
        }
        return false;
    }
}
