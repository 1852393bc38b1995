/*
 * Drives the tailscale CLI, systemctl and rm through sudo so a machine can be brought onto
 * Tailscale, repaired or forced to re-join. The two entry points, autoTailscaleAsync and
 * forceRetailscaleAsync, chain the same steps: delete the daemon state file, bring tailscale up to
 * date through ArchUtils package steps, then run tailscale up with an auth key fetched over HTTP,
 * falling back to a keyless tailscale up. autoTailscaleAsync runs its work only on the first call
 * per process; it first checks login status and also starts an hourly check that re-joins when
 * tailscale status reports machine key cloning. Blocking process and HTTP work runs on one shared
 * cached pool, timing on one scheduler thread, and the one-time guards are static flags.
 */
package utilities;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Singleton that drives the tailscale CLI through sudo, with async steps on a shared
 * cached pool and one scheduler thread.
 */
public class TailscaleUtil {
    /**
     * Created lazily by getInstance; the constructor is private, so every caller shares this one
     * object and its lock.
     */
    private static TailscaleUtil instance;
    /**
     * Set to true before any work starts and never reset, so after the first autoTailscaleAsync
     * call every later call completes with true at once, whatever the first run returned.
     */
    private static boolean hasAutoTailscaleRun = false;
    /**
     * Keeps scheduleAtFixedRate from being called more than once, so only one periodic cloning
     * check ever runs.
     */
    private static boolean isPeriodicCheckScheduled = false;
    /**
     * Runs every supplyAsync step here; a cached pool adds threads on demand, which lets the
     * cloning check block on join while the steps it waits for get threads of their own.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Only fires the cloning check; the task just launches async work, so this single thread is
     * not held while tailscale commands run.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * A total attempt count rather than retries after a first try: loops run attempts 0, 1 and 2,
     * so three tries in all.
     */
    private static final int MAX_RETRIES = 3;

    private TailscaleUtil() {}

    /**
     * Synchronized on the class so two threads racing here cannot both see null and create two
     * instances.
     */
    public static synchronized TailscaleUtil getInstance() {
        if (instance == null) {
            instance = new TailscaleUtil();
        }
        return instance;
    }

    /**
     * A single keyless tailscale up attempt: unlike startTailscaleAsync it passes no --authkey and
     * does not retry. Output is kept only to be logged when the exit code is non-zero.
     */
    private CompletableFuture<Boolean> runTailscaleUpDirectlyAsync() {
        MultiLogger.log(MultiLoggerLevel.INFO, "Attempting to start Tailscale using 'sudo tailscale up' directly as a last resort");
        return CompletableFuture.supplyAsync(() -> {
            try {
                String password = PasswordUtil.getPassword();
                // sudo -S reads the password from standard input, so the password is written to
                // the started process before its output is read.
                ProcessBuilder processBuilder = new ProcessBuilder(
                        "sudo", "-S", "tailscale", "up", "--timeout=60s"
                );
                // Merging stderr into stdout lets one reader drain everything; draining to
                // end-of-stream before waitFor keeps the child from stalling on a full pipe.
                processBuilder.redirectErrorStream(true);
                Process process = processBuilder.start();
                PasswordUtil.writeTo(process, password);

                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                StringBuilder output = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append("\n");
                }
                // readLine returned null, so the output stream has closed; waitFor now only
                // collects the exit code.
                int exitCode = process.waitFor();

                if (exitCode == 0) {
                    MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale started successfully using last resort method");
                    return true;
                } else {
                    MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to start Tailscale using last resort method. Exit code: " + exitCode);
                    MultiLogger.log(MultiLoggerLevel.SEVERE, "Output: " + output.toString());
                }
            } catch (Exception e) {
                // Any failure, including one from getPassword or process start, is logged and
                // falls through to false, so this future completes normally rather than
                // exceptionally.
                MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error occurred while running last resort Tailscale start", e);
            }
            return false;
        }, executorService);
    }

    /**
     * Unlike autoTailscaleAsync, this has no once-only guard and no login check. The state file is
     * deleted on the calling thread before the async chain begins, so the call blocks until rm
     * exits.
     */
    public CompletableFuture<Boolean> forceRetailscaleAsync() {
        MultiLogger.log(MultiLoggerLevel.INFO, "forceRetailscaleAsync() called");
        // Delete the state file
        deleteTailscaleStateFile();
        // Trace: if startTailscaleAsync yields false, because the machine ID was rejected, no key
        // came back, or its own three attempts and its keyless fallback all failed, the keyless
        // tailscale up runs here as well.
        return updateTailscaleAsync()
                .thenCompose(updateSuccess -> {
                    if (!updateSuccess) {
                        MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to update Tailscale");
                        // Updating failed; attempt 'tailscale up' as a last resort
                        return runTailscaleUpDirectlyAsync();
                    } else {
                        // Starting Tailscale
                        return startTailscaleAsync().thenCompose(startSuccess -> {
                            if (!startSuccess) {
                                MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to start Tailscale via startTailscaleAsync");
                                // Starting Tailscale failed; attempt 'tailscale up' as a last resort
                                return runTailscaleUpDirectlyAsync();
                            }
                            // Reached only when startTailscaleAsync reported success.
                            return CompletableFuture.completedFuture(true);
                        });
                    }
                });
    }

    public CompletableFuture<Boolean> autoTailscaleAsync() {
        // Locking on this is enough because getInstance hands out one shared object; check and set
        // happen together so two concurrent callers cannot both proceed.
        synchronized (this) {
            if (hasAutoTailscaleRun) {
                MultiLogger.log(MultiLoggerLevel.INFO, "autoTailscale() has already been executed. Skipping.");
                return CompletableFuture.completedFuture(true);
            }
            hasAutoTailscaleRun = true;
        }

        MultiLogger.log(MultiLoggerLevel.INFO, "autoTailscale() called");

        // Launch periodic cloning error check
        schedulePeriodicCloningErrorCheck();

        return isTailscaleLoggedInAsync()
                .thenCompose(loggedIn -> {
                    if (loggedIn) {
                        MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale is already logged in");
                        // Already logged in: no state deletion, update or start happens.
                        return CompletableFuture.completedFuture(true);
                    } else {
                        // Delete the state file
                        deleteTailscaleStateFile();
                        return updateTailscaleAsync()
                                .thenCompose(updateSuccess -> {
                                    if (!updateSuccess) {
                                        MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to update Tailscale");
                                        return runTailscaleUpDirectlyAsync();
                                    } else {
                                        return startTailscaleAsync().thenCompose(startSuccess -> {
                                            if (!startSuccess) {
                                                MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to start Tailscale via startTailscaleAsync");
                                                return runTailscaleUpDirectlyAsync();
                                            }
                                            return CompletableFuture.completedFuture(true);
                                        });
                                    }
                                });
                    }
                });
    }

    public String getMachineID() {
        // Returns null when the variable is unset, without logging; getAtmMachineId reads the same
        // variable and logs.
        return System.getenv("ATM_MACHINE_ID");
    }

    /**
     * Synchronous and returns nothing: a non-zero exit or an exception is only logged, so callers
     * always continue to the next step. With -f, rm also exits 0 when the file is already absent.
     */
    public void deleteTailscaleStateFile() {
        MultiLogger.log(MultiLoggerLevel.INFO, "Deleting Tailscale state file if it exists");
        try {
            String password = PasswordUtil.getPassword();
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "sudo", "-S", "rm", "-f", "/var/lib/tailscale/tailscaled.state"
            );
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            PasswordUtil.writeTo(process, password);

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // The output is never used, but the stream is still drained so the process can finish
            // before waitFor.
            while (reader.readLine() != null) {
                // Discard output
            }
            int exitCode = process.waitFor();

            if (exitCode == 0) {
                MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale state file deleted successfully");
            } else {
                MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to delete Tailscale state file. Exit code: " + exitCode);
            }
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error occurred while deleting Tailscale state file", e);
        }
    }

    /**
     * Steps run in order: mirrorlist refresh, pacman -Syy, keyrings, glibc, then install tailscale
     * if it is absent or reinstall it if it is outdated. The mirrorlist step's result is not
     * inspected; the sync step runs after it completes.
     */
    public CompletableFuture<Boolean> updateTailscaleAsync() {
        MultiLogger.log(MultiLoggerLevel.INFO, "Updating Tailscale");
        return ArchUtils.updatePacmanMirrorlistAsync()
                .thenCompose(v -> ArchUtils.runPacmanSyyAsync())
                .thenCompose(synced -> {
                    if (!synced) {
                        MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to synchronize package databases. Cannot proceed with Tailscale update.");
                        return CompletableFuture.completedFuture(false);
                    }
                    return ArchUtils.updateKeyringsAsync();
                })
                .thenCompose(keyringsUpdated -> {
                    if (!keyringsUpdated) {
                        MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to update keyrings. Cannot proceed with Tailscale update.");
                        return CompletableFuture.completedFuture(false);
                    }
                    return ArchUtils.updateGlibcAsync();
                })
                .thenCompose(glibcUpdated -> {
                    if (!glibcUpdated) {
                        MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to update glibc. Cannot proceed with Tailscale update.");
                        return CompletableFuture.completedFuture(false);
                    }
                    // This stage's boolean is read by the next stage as whether tailscale is
                    // installed.
                    return ArchUtils.isPackageInstalledAsync("tailscale");
                })
                .thenCompose(tailscaleInstalled -> {
                    if (!tailscaleInstalled) {
                        MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale is not installed. Installing Tailscale.");
                        // installPackageAsync is used both for a fresh install and, below, for
                        // bringing an outdated package up to date.
                        return ArchUtils.installPackageAsync("tailscale")
                                .thenApply(tailscaleInstalledSuccessfully -> {
                                    if (!tailscaleInstalledSuccessfully) {
                                        MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to install Tailscale");
                                        return false;
                                    } else {
                                        MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale installed successfully");
                                        return true;
                                    }
                                });
                    } else {
                        return ArchUtils.isPackageOutdatedAsync("tailscale")
                                .thenCompose(tailscaleOutdated -> {
                                    if (tailscaleOutdated) {
                                        MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale is outdated. Updating Tailscale.");
                                        return ArchUtils.installPackageAsync("tailscale")
                                                .thenApply(tailscaleUpdated -> {
                                                    if (!tailscaleUpdated) {
                                                        MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to update Tailscale");
                                                        return false;
                                                    } else {
                                                        MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale updated successfully");
                                                        return true;
                                                    }
                                                });
                                    } else {
                                        MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale is already up to date");
                                        // Installed and current: true without running any package
                                        // command.
                                        return CompletableFuture.completedFuture(true);
                                    }
                                });
                    }
                });
    }

    /**
     * Fetches a JSON object and returns its "Tailscale Key" string with surrounding whitespace
     * stripped. Completes with null rather than exceptionally on a non-2xx status, a body that is
     * not JSON, a missing or non-string key, or a network error. A new OkHttpClient is built for
     * each call.
     */
    public CompletableFuture<String> getTailscaleKeyAsync() {
        return CompletableFuture.supplyAsync(() -> {
            MultiLogger.log(MultiLoggerLevel.INFO, "Retrieving Tailscale key");
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url("https://keys.example/api/security/get_tailscale_key")
                    .addHeader("Accept", "application/json")
                    .addHeader("User-Agent", "Mozilla/5.0")
                    .build();

            Response response = null;
            try {
                response = client.newCall(request).execute();
                MultiLogger.log(MultiLoggerLevel.INFO, "Received response for Tailscale key request");
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    JSONObject jsonResponse = new JSONObject(responseString);
                    // getString throws when the field is absent or not a string; the catch below
                    // turns that into a null result.
                    String tailscaleKey = jsonResponse.getString("Tailscale Key").strip();
                    MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale key retrieved successfully");
                    return tailscaleKey;
                } else {
                    MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to retrieve Tailscale key. Response Code: " + response.code());
                    return null;
                }
            } catch (Exception e) {
                MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error occurred while retrieving Tailscale key", e);
                return null;
            } finally {
                // Closes the body on every path that got a response, including success after
                // string() has already read it, and failures and exceptions after the call
                // returned.
                if (response != null) {
                    try {
                        response.body().close();
                    } catch (IOException e) {
                        MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error occurred while closing response body", e);
                    }
                }
            }
        }, executorService);
    }

    public CompletableFuture<Boolean> isTailscaleLoggedInAsync() {
        // Decides by text, not exit code: any output lacking "Logged out" counts as logged in.
        // When the status command throws, orElse gives an empty string, which also counts as
        // logged in.
        return CompletableFuture.supplyAsync(() -> {
            String statusOutput = getTailscaleStatusOutput().orElse("");
            boolean loggedIn = !statusOutput.contains("Logged out");
            if (loggedIn) {
                MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale is logged in");
            } else {
                MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale is not logged in");
            }
            return loggedIn;
        }, executorService);
    }

    /**
     * Returns the trimmed merged stdout and stderr for a zero and a non-zero exit alike, so
     * callers can still search the text; the Optional is empty only when an exception occurs.
     */
    private Optional<String> getTailscaleStatusOutput() {
        try {
            String password = PasswordUtil.getPassword();
            ProcessBuilder processBuilder = new ProcessBuilder("sudo", "-S", "tailscale", "status");
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            PasswordUtil.writeTo(process, password);

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder output = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append("\n");
            }
            int exitCode = process.waitFor();
            String result = output.toString().trim();
            if (exitCode == 0) {
                return Optional.of(result);
            } else {
                MultiLogger.log(MultiLoggerLevel.WARNING, "Failed to get Tailscale status. Exit code: " + exitCode + "\nOutput:\n" + result);
                // Same result as the success branch; a non-zero exit only adds a warning to the
                // log.
                return Optional.of(result);
            }
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error occurred while checking Tailscale login status", e);
            return Optional.empty();
        }
    }

    /**
     * One attempt to restart the tailscaled unit through systemctl; true only on exit code 0,
     * otherwise false after logging.
     */
    public CompletableFuture<Boolean> restartTailscaledAsync() {
        return CompletableFuture.supplyAsync(() -> {
            try {
                String password = PasswordUtil.getPassword();
                ProcessBuilder processBuilder = new ProcessBuilder(
                        "sudo", "-S", "systemctl", "restart", "tailscaled"
                );
                processBuilder.redirectErrorStream(true);
                Process process = processBuilder.start();
                PasswordUtil.writeTo(process, password);

                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // Discard output
                while (reader.readLine() != null) {}
                int exitCode = process.waitFor();

                if (exitCode == 0) {
                    MultiLogger.log(MultiLoggerLevel.INFO, "tailscaled restarted successfully");
                    return true;
                } else {
                    MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to restart tailscaled. Exit code: " + exitCode);
                }
            } catch (Exception e) {
                MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error occurred while restarting tailscaled", e);
            }
            return false;
        }, executorService);
    }

    public CompletableFuture<Boolean> logoutTailscaleAsync() {
        return CompletableFuture.supplyAsync(() -> {
            // Attempts run back to back with no delay; the first zero exit returns true, and three
            // failures or exceptions give false.
            for (int attempts = 0; attempts < MAX_RETRIES; attempts++) {
                try {
                    String password = PasswordUtil.getPassword();
                    ProcessBuilder processBuilder = new ProcessBuilder(
                            "sudo", "-S", "tailscale", "logout"
                    );
                    processBuilder.redirectErrorStream(true);
                    Process process = processBuilder.start();
                    PasswordUtil.writeTo(process, password);

                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    // Discard output
                    while (reader.readLine() != null) {}
                    int exitCode = process.waitFor();

                    if (exitCode == 0) {
                        MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale logged out successfully");
                        return true;
                    } else {
                        MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to log out of Tailscale. Exit code: " + exitCode);
                    }
                } catch (Exception e) {
                    MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error occurred while logging out of Tailscale", e);
                }
            }
            return false;
        }, executorService);
    }

    /**
     * Logs and returns null when ATM_MACHINE_ID is unset; startTailscaleAsync rejects that null.
     */
    public String getAtmMachineId() {
        MultiLogger.log(MultiLoggerLevel.INFO, "Retrieving ATM_MACHINE_ID environment variable");
        String atmMachineId = System.getenv("ATM_MACHINE_ID");
        if (atmMachineId == null) {
            MultiLogger.log(MultiLoggerLevel.SEVERE, "ATM_MACHINE_ID environment variable is not set");
        } else {
            MultiLogger.log(MultiLoggerLevel.INFO, "ATM_MACHINE_ID retrieved successfully");
        }
        return atmMachineId;
    }

    /**
     * The machine ID check runs on the caller's thread before anything async starts. A null ID or
     * the one fixed value compared here returns false at once, without fetching a key or trying
     * the keyless fallback; a null key also returns false without that fallback.
     */
    public CompletableFuture<Boolean> startTailscaleAsync() {
        MultiLogger.log(MultiLoggerLevel.INFO, "Starting Tailscale");
        String machineId = getAtmMachineId();
        if (machineId == null || machineId.equals("88888-001-8-00000")) {
            MultiLogger.log(MultiLoggerLevel.SEVERE, "Invalid machine ID");
            return CompletableFuture.completedFuture(false);
        }
        MultiLogger.log(MultiLoggerLevel.INFO, "Valid machine ID retrieved");
        return getTailscaleKeyAsync().thenCompose(tailscaleKey -> {
            if (tailscaleKey == null) {
                MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to retrieve Tailscale key");
                return CompletableFuture.completedFuture(false);
            }
            MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale key retrieved successfully");
            return CompletableFuture.supplyAsync(() -> {
                // Up to three keyed attempts; an exception in one attempt is logged and the loop
                // moves on to the next.
                for (int attempts = 0; attempts < MAX_RETRIES; attempts++) {
                    MultiLogger.log(MultiLoggerLevel.INFO, "Starting Tailscale attempt: " + (attempts + 1));
                    try {
                        String password = PasswordUtil.getPassword();
                        // --timeout=60s bounds how long each tailscale up waits, so three failed
                        // attempts take at most about three minutes before the fallback.
                        ProcessBuilder processBuilder = new ProcessBuilder("sudo", "-S", "tailscale", "up", "--authkey=" + tailscaleKey, "--timeout=60s");
                        processBuilder.redirectErrorStream(true);
                        Process process = processBuilder.start();
                        PasswordUtil.writeTo(process, password);

                        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        // Discard output
                        while (reader.readLine() != null) {}
                        int exitCode = process.waitFor();

                        if (exitCode == 0) {
                            MultiLogger.log(MultiLoggerLevel.INFO, "Tailscale started successfully");
                            return true;
                        } else {
                            MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to start Tailscale. Exit code: " + exitCode);
                        }
                    } catch (Exception e) {
                        MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error occurred while starting Tailscale", e);
                    }
                }
                return false;
            }, executorService).thenCompose(started -> {
                // Only the exhaustion of the keyed attempts leads to the keyless fallback; its
                // result becomes this method's result.
                if (!started) {
                    MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to start Tailscale after retries. Attempting last resort.");
                    // Last resort: run 'tailscale up' directly
                    return runTailscaleUpDirectlyAsync();
                } else {
                    return CompletableFuture.completedFuture(true);
                }
            });
        });
    }

    /**
     * Synchronized on the instance, which together with the flag makes scheduling happen once even
     * if called concurrently.
     */
    private synchronized void schedulePeriodicCloningErrorCheck() {
        if (isPeriodicCheckScheduled) {
            return;
        }
        isPeriodicCheckScheduled = true;

        Runnable cloningErrorCheckTask = () -> {
            MultiLogger.log(MultiLoggerLevel.INFO, "Running periodic cloning error check");
            // The task returns as soon as the check is launched; the result is only logged, and
            // the fixed-rate schedule does not wait for the previous check to finish.
            checkForCloningErrorAsync().thenAccept(cloningDetected -> {
                if (cloningDetected) {
                    MultiLogger.log(MultiLoggerLevel.INFO, "Cloning error detected and corrective actions taken");
                }
            });
        };

        // Schedule to run every 60 minutes with an initial delay of 5 minutes
        scheduler.scheduleAtFixedRate(cloningErrorCheckTask, 5, 60, TimeUnit.MINUTES);
    }

    // Method to check for cloning errors
    private CompletableFuture<Boolean> checkForCloningErrorAsync() {
        // Polls tailscale status up to three times, stopping at the first output containing the
        // cloning message. A poll that does not match is followed by a one-second sleep, the third
        // included, so a clean run costs three status calls and about three seconds.
        return CompletableFuture.supplyAsync(() -> {
            boolean cloningDetected = false;

            for (int i = 0; i < 3; i++) {
                String statusOutput = getTailscaleStatusOutput().orElse("");
                if (statusOutput.contains("machine key cloning detected")) {
                    cloningDetected = true;
                    break;
                }
                try {
                    Thread.sleep(1000); // Wait for 1 second
                } catch (InterruptedException e) {
                    // Ignore
                }
            }

            // The corrective steps run strictly in order, each joined before the next: log out,
            // delete the state file, restart the daemon, start again with a freshly fetched key.
            // Joining blocks this pool thread while the joined steps run on other pool threads.
            if (cloningDetected) {
                MultiLogger.log(MultiLoggerLevel.SEVERE, "Tailscale machine key cloning detected; taking corrective action");
                MultiLogger.log(MultiLoggerLevel.INFO, "Logging out of Tailscale");
                logoutTailscaleAsync().join();
                deleteTailscaleStateFile();
                MultiLogger.log(MultiLoggerLevel.INFO, "Restarting tailscaled service");
                restartTailscaledAsync().join();
                MultiLogger.log(MultiLoggerLevel.INFO, "Signing back into Tailscale");
                startTailscaleAsync().join();
                // True once the corrective sequence has run, whatever each of its steps reported.
                return true;
            }
            return false;
        }, executorService);
    }
}
