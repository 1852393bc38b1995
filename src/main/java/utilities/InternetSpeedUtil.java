/*
 * Measures download speed by running an external speed-test script and posts the result as JSON to
 * a reporting endpoint, optionally every 12 hours. getInternetDownloadSpeedAsync fetches the
 * script into the working directory when it is missing or not executable, runs it, and parses its
 * "Download:" line into Mbit/s, with -1 meaning failure. reportInternetSpeedAsync chains onto that
 * future and sends the figure with a machine id read from the environment. All blocking work runs
 * on the shared cached pool, and the one-thread scheduler only starts the chain.
 */
package utilities;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class InternetSpeedUtil {

    /**
     * Location the script is fetched from by downloadSpeedTestCli; it is saved under
     * SPEEDTEST_CLI_FILENAME.
     */
    private static final String SPEEDTEST_CLI_URL = "https://raw.githubusercontent.com/sivel/speedtest-cli/master/speedtest.py";
    /**
     * A relative name, so the existence check, the download and the "./" launch all resolve it
     * against the JVM's working directory.
     */
    private static final String SPEEDTEST_CLI_FILENAME = "speedtest-cli";

    /**
     * Runs the blocking process, stream and HTTP work of both async methods, which keeps it off
     * the common fork-join pool; threads are created on demand and reused when idle.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * One thread is enough because the scheduled task only starts the async chain and returns at
     * once.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * Asynchronously measures download speed in Mbps.
     *
     * @return A CompletableFuture that completes with the download speed in Mbps or -1 on failure.
     */
    public static CompletableFuture<Double> getInternetDownloadSpeedAsync() {
        // -1.0 stands for every failure: a failed download, output with no parsed value, a
        // non-zero exit, or any exception. reportInternetSpeedAsync tests for exactly that value.
        return CompletableFuture.supplyAsync(() -> {
            try {
                // Ensure speedtest-cli exists
                if (!isSpeedTestCliDownloaded()) {
                    MultiLogger.log(MultiLoggerLevel.INFO, "speedtest-cli not found, downloading.");
                    boolean downloaded = downloadSpeedTestCli();
                    if (!downloaded) {
                        MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to download speedtest-cli. Aborting speed test.");
                        return -1.0;
                    }
                }

                // Start the speedtest-cli process
                ProcessBuilder processBuilder = new ProcessBuilder("./" + SPEEDTEST_CLI_FILENAME, "--no-upload", "--bytes");
                // Merges stderr into stdout, so the single reader below sees error text as well as
                // results.
                processBuilder.redirectErrorStream(true);
                Process process = processBuilder.start();

                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                double downloadSpeed = -1;

                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("Download:")) {
                        // Splits on single spaces, so for "Download: 5.00 Mbyte/s" tokens[1] is
                        // "5.00" and tokens[2] is "Mbyte/s". A line with fewer tokens throws an
                        // index exception, which the outer catch turns into -1.
                        String[] tokens = line.split(" ");
                        try {
                            downloadSpeed = Double.parseDouble(tokens[1].trim());
                            String unit = tokens[2].trim();
                            // Convert to Mbps if needed
                            if (!unit.equalsIgnoreCase("Mbit/s")) {
                                if (unit.equalsIgnoreCase("Mbyte/s")) {
                                    downloadSpeed *= 8.0; // MB/s -> Mb/s
                                } else {
                                    MultiLogger.log(MultiLoggerLevel.WARNING, "Unknown unit for download speed: " + unit);
                                }
                            }
                            // Stops at the first Download line that parses. A line that fails to
                            // parse is logged, the loop keeps reading, and downloadSpeed keeps its
                            // earlier value.
                            break;
                        } catch (NumberFormatException e) {
                            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error parsing download speed.", e);
                        }
                    }
                }

                // A non-zero exit discards any parsed value. With exit code zero but no Download
                // line, the result is still -1 because downloadSpeed was never set.
                int exitCode = process.waitFor();
                if (exitCode != 0) {
                    MultiLogger.log(MultiLoggerLevel.SEVERE, "speedtest-cli exited with non-zero status.");
                    return -1.0;
                }

                return downloadSpeed;
            } catch (Exception e) {
                MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error occurred while getting internet download speed.", e);
                return -1.0;
            }
        }, executorService);
    }

    /**
     * Asynchronously reports the measured internet download speed to the server.
     *
     * @return A CompletableFuture that completes with true if reporting was successful, false otherwise.
     */
    public static CompletableFuture<Boolean> reportInternetSpeedAsync() {
        // thenCompose runs the report only after measurement completes. The inner supplyAsync
        // moves the HTTP call onto the shared pool rather than the thread that finished the
        // measurement.
        return getInternetDownloadSpeedAsync().thenCompose(downloadSpeed ->
                CompletableFuture.supplyAsync(() -> {
                    // An exact comparison works here because every failure returns the literal
                    // -1.0, never a computed value.
                    if (downloadSpeed == -1) {
                        MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to get internet download speed. Aborting report.");
                        return false;
                    }

                    String machineId = System.getenv("ATM_MACHINE_ID");
                    String apiUrl = "https://speed-report.example/api/v9/other/report_internet_speed";

                    HttpURLConnection connection = null;
                    try {
                        URL url = new URL(apiUrl);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type", "application/json; utf-8");
                        connection.setRequestProperty("Accept", "application/json");
                        connection.setDoOutput(true);

                        // Construct JSON payload using JSONObject
                        JSONObject jsonInput = new JSONObject();
                        // The payload has two fields, e.g.
                        // {"machine_id":"...","download_speed":40.0}.
                        jsonInput.put("machine_id", machineId);
                        jsonInput.put("download_speed", downloadSpeed);

                        MultiLogger.log(MultiLoggerLevel.INFO, "Reporting internet speed to server.");

                        // Send the POST request
                        try (OutputStream os = connection.getOutputStream()) {
                            // Encoded as UTF-8 to match the charset declared in the Content-Type
                            // header.
                            byte[] input = jsonInput.toString().getBytes("utf-8");
                            os.write(input, 0, input.length);
                        }

                        // Only 200 counts as success; any other status, including other 2xx codes,
                        // returns false.
                        int responseCode = connection.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            MultiLogger.log(MultiLoggerLevel.INFO, "Internet speed reported successfully.");
                            return true;
                        } else {
                            MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to report internet speed. Response Code: " + responseCode);
                            return false;
                        }

                    } catch (Exception e) {
                        MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error occurred while reporting internet speed.", e);
                        return false;
                    } finally {
                        // Runs on every path, including the early returns inside try, so the
                        // connection is always released.
                        if (connection != null)
                            connection.disconnect();
                    }

                }, executorService)
        );
    }

    /**
     * Schedules internet speed measurement and reporting every 12 hours.
     */
    public static void startScheduledInternetSpeedReporting() {
        // The task returns as soon as the chain is started. The outcome is logged by thenAccept on
        // whichever thread completes the future.
        Runnable reportTask = () -> {
            MultiLogger.log(MultiLoggerLevel.INFO, "Executing scheduled internet speed test and report.");
            reportInternetSpeedAsync().thenAccept(success -> {
                if (success) {
                    MultiLogger.log(MultiLoggerLevel.INFO, "Internet speed reported successfully.");
                } else {
                    MultiLogger.log(MultiLoggerLevel.WARNING, "Failed to report internet speed.");
                }
            });
        };

        // Schedule the task to run immediately, and then every 12 hours
        scheduler.scheduleAtFixedRate(reportTask, 0, 12, TimeUnit.HOURS);

        // The first run starts with zero delay. Each further call of this method adds another
        // periodic task to the same scheduler.
        MultiLogger.log(MultiLoggerLevel.INFO, "Scheduled internet speed reporting every 12 hours.");
    }

    /**
     * Helper method to check if speedtest-cli is already downloaded.
     */
    private static boolean isSpeedTestCliDownloaded() {
        File file = new File(SPEEDTEST_CLI_FILENAME);
        // Needs both existence and execute permission, so a file left without the permission is
        // downloaded again and overwritten.
        return file.exists() && file.canExecute();
    }

    /**
     * Helper method to download speedtest-cli.
     */
    private static boolean downloadSpeedTestCli() {
        try {
            // The file must be fully written before its permission is changed. An exception from
            // either step becomes false.
            downloadFile(SPEEDTEST_CLI_URL, SPEEDTEST_CLI_FILENAME);
            makeExecutable(SPEEDTEST_CLI_FILENAME);
            return true;
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error occurred while downloading speedtest-cli.", e);
            return false;
        }
    }

    /**
     * Helper method to download a file from a URL.
     */
    private static void downloadFile(String urlString, String destinationPath) throws Exception {
        MultiLogger.log(MultiLoggerLevel.INFO, "Downloading speedtest-cli.");
        // try-with-resources closes both streams even when a read or write fails. FileOutputStream
        // opened without append truncates any existing file.
        try (BufferedInputStream in = new BufferedInputStream(new URL(urlString).openStream());
             FileOutputStream fileOutputStream = new FileOutputStream(destinationPath)) {

            byte[] dataBuffer = new byte[1024];
            int bytesRead;
            // read returns -1 at end of stream. Only bytesRead bytes are written, since the last
            // chunk is usually shorter than 1024.
            while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1) {
                fileOutputStream.write(dataBuffer, 0, bytesRead);
            }
        }
        MultiLogger.log(MultiLoggerLevel.INFO, "speedtest-cli downloaded successfully.");
    }

    /**
     * Helper method to make a file executable.
     */
    private static void makeExecutable(String filePath) throws Exception {
        File file = new File(filePath);
        // setExecutable reports failure by returning false rather than throwing, so it is turned
        // into an exception for downloadSpeedTestCli to catch.
        if (!file.setExecutable(true)) {
            throw new Exception("Failed to make " + filePath + " executable.");
        }
    }
}
