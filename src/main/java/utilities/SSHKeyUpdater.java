/*
 * Replaces the authorized_keys file in the kiosk user's .ssh directory with the public keys from a
 * JSON array, on a background thread so the caller returns at once. updateSSHKeys collects the
 * "ssh_public_key" string from each array element, creates the directory if needed, overwrites the
 * file with one key per line, then calls setFilePermissions to restrict it to its owner. Every
 * failure is logged inside the task and never reaches the caller.
 */
package utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.json.JsonArray;
import javax.json.JsonObject;

public class SSHKeyUpdater {
    /**
     * Shared cached pool: each call submits one task, and overlapping calls can run at the same
     * time with nothing ordering their writes to the same file.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public static void updateSSHKeys(JsonArray jsonArray) {
        executorService.submit(() -> {
            try {
                MultiLogger.log(MultiLoggerLevel.INFO, "Starting SSH keys update process");

                // Keys are gathered before the disk is touched, so an element without a string
                // "ssh_public_key" throws and ends the task before the existing file is opened.
                List<String> sshKeys = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject obj = jsonArray.getJsonObject(i);
                    String sshKey = obj.getString("ssh_public_key");
                    sshKeys.add(sshKey);
                }

                String sshDirPath = "/home/kioskuser/.ssh";
                File authorizedKeysFile = new File(sshDirPath + "/authorized_keys");

                MultiLogger.log(MultiLoggerLevel.INFO, "Authorized keys file path: " + authorizedKeysFile.getAbsolutePath());

                // Ensure the .ssh directory exists
                File sshDir = new File(sshDirPath);
                // If the directory is missing and cannot be created, the task stops here and
                // writes nothing.
                if (!sshDir.exists()) {
                    boolean dirCreated = sshDir.mkdirs();
                    if (!dirCreated) {
                        MultiLogger.log(MultiLoggerLevel.SEVERE, "Failed to create .ssh directory at: " + sshDir.getAbsolutePath());
                        return;
                    } else {
                        MultiLogger.log(MultiLoggerLevel.INFO, "Created .ssh directory at: " + sshDir.getAbsolutePath());
                    }
                }

                // Write the SSH keys to the authorized_keys file
                try (BufferedWriter writer = new BufferedWriter(new FileWriter(authorizedKeysFile))) {
                    // FileWriter without append truncates the file first, so keys absent from the
                    // array are removed; an empty array would leave an empty file.
                    for (String key : sshKeys) {
                        writer.write(key);
                        writer.newLine();
                    }
                }

                MultiLogger.log(MultiLoggerLevel.INFO, "SSH keys updated successfully.");

                // Try setting file permissions to 600 using POSIX file permissions
                setFilePermissions(authorizedKeysFile);

            } catch (Exception e) {
                MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error occurred while updating SSH keys", e);
            }
        });
    }

    /**
     * "rw-------" is mode 600, owner read and write only. Filesystems without POSIX attributes
     * throw UnsupportedOperationException, which is logged as a warning and skipped; an
     * IOException is logged as an exception.
     */
    private static void setFilePermissions(File file) {
        try {
            Set<PosixFilePermission> perms = PosixFilePermissions.fromString("rw-------");
            Files.setPosixFilePermissions(file.toPath(), perms);
            MultiLogger.log(MultiLoggerLevel.INFO, "File permissions set to 600 for: " + file.getAbsolutePath());
        } catch (UnsupportedOperationException e) {
            MultiLogger.log(MultiLoggerLevel.WARNING, "Filesystem does not support POSIX file permissions. Skipping permission setting.");
        } catch (IOException e) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Error occurred while setting file permissions", e);
        }
    }
}
