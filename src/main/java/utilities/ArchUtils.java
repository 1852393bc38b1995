package utilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Package management of the kiosk's Arch Linux system through pacman. Each call runs in the
 * background and resolves true when its command exits with 0; commands that change the system run
 * through sudo with the kiosk password.
 */
public class ArchUtils {

    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Rewrites /etc/pacman.d/mirrorlist with the fastest recently synced mirrors (reflector).
     */
    public static CompletableFuture<Boolean> updatePacmanMirrorlistAsync() {
        return runAsync(true, "reflector", "--latest", "20", "--protocol", "https", "--sort", "rate",
                "--save", "/etc/pacman.d/mirrorlist");
    }

    public static CompletableFuture<Boolean> runPacmanSyyAsync() {
        return runAsync(true, "pacman", "-Syy", "--noconfirm");
    }

    public static CompletableFuture<Boolean> updateKeyringsAsync() {
        return installPackageAsync("archlinux-keyring");
    }

    public static CompletableFuture<Boolean> updateGlibcAsync() {
        return installPackageAsync("glibc");
    }

    public static CompletableFuture<Boolean> isPackageInstalledAsync(String pkg) {
        return runAsync(false, "pacman", "-Q", pkg);
    }

    /**
     * Installs the package, or brings it up to date when it is installed.
     */
    public static CompletableFuture<Boolean> installPackageAsync(String pkg) {
        return runAsync(true, "pacman", "-S", "--noconfirm", "--needed", pkg);
    }

    /**
     * True when the synced package databases hold a newer version than the installed one.
     */
    public static CompletableFuture<Boolean> isPackageOutdatedAsync(String pkg) {
        return runAsync(false, "pacman", "-Qu", pkg);
    }

    private static CompletableFuture<Boolean> runAsync(boolean asRoot, String... command) {
        return CompletableFuture.supplyAsync(() -> run(asRoot, command), executorService);
    }

    private static boolean run(boolean asRoot, String... command) {
        String[] full = command;
        if (asRoot) {
            full = new String[command.length + 2];
            full[0] = "sudo";
            full[1] = "-S";
            System.arraycopy(command, 0, full, 2, command.length);
        }
        try {
            Process p = new ProcessBuilder(full).redirectErrorStream(true).start();
            try (OutputStream stdin = p.getOutputStream()) {
                String password = PasswordUtil.getPassword();
                if (asRoot && password != null) {
                    stdin.write((password + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            StringBuilder output = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                }
            }
            int exit = p.waitFor();
            if (exit != 0) {
                MultiLogger.log(MultiLoggerLevel.WARNING, String.join(" ", command) + " exited with " + exit + ": " + output);
            }
            return exit == 0;
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Unable to run " + String.join(" ", command), e);
            return false;
        }
    }
}
