package utilities;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The kiosk user's sudo password, which the kiosk pipes to "sudo -S" for system commands. It is
 * taken from the environment (set in /etc/environment like the other machine settings); null when
 * unset.
 */
public class PasswordUtil {

    public static String getPassword() {
        return System.getenv("KIOSK_PASSWORD");
    }

    /**
     * Writes the password and a newline to the standard input of a process started with
     * "sudo -S", then closes that input.
     */
    public static void writeTo(Process process, String password) throws IOException {
        try (OutputStream stdin = process.getOutputStream()) {
            stdin.write((password + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Starts a "sudo -S" command line and writes the password to its standard input.
     */
    public static Process startSudo(String password, String... command) throws IOException {
        Process process = Runtime.getRuntime().exec(command);
        try {
            writeTo(process, password);
        } catch (IOException e) {
            // The process may already have exited without reading its input.
        }
        return process;
    }
}
