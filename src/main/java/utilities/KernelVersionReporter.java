package utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reports the running kernel release, as "uname -r" prints it.
 */
public class KernelVersionReporter {

    /**
     * Returns null if uname prints nothing or exits with an error.
     */
    public static String getKernelVersion() throws IOException, InterruptedException {
        Process p = new ProcessBuilder("uname", "-r").start();
        String line;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            line = reader.readLine();
        }
        if (p.waitFor() != 0 || line == null || line.isBlank()) {
            return null;
        }
        return line.trim();
    }
}
