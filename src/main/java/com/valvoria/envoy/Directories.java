package com.valvoria.envoy;

import com.valvoria.envoy.api.enumtypes.SupportedOS;

import java.io.File;
import java.nio.file.Path;

/**
 * The service's storage directories: registration (envoy.ini), licensing and logging, all under
 * one root. The root is /var/opt/ARCA/envoy on Linux and %ProgramData%\ARCA\envoy on Windows,
 * unless the system property "envoydirpath" names another one.
 */
public final class Directories {
    private static final String PROPERTY_ROOT_DIRECTORY = "envoydirpath";
    private static final String LINUX_ROOT = "/var/opt/ARCA/envoy";
    private static final String WINDOWS_ROOT = "ARCA" + File.separator + "envoy";
    private static final String REGISTRATION = "register";
    private static final String LICENSING = "license";
    private static final String LOGGING = "log";
    private static final String DIRECTORY_PERMISSIONS = "rwxrwxr-x";

    private static Permissions permissions;

    private Directories() {
    }

    private static String getRootDirectory() {
        String root = System.getProperty(PROPERTY_ROOT_DIRECTORY);
        if (root == null || root.isEmpty()) {
            if (SupportedOS.getOS() == SupportedOS.LINUX) {
                root = LINUX_ROOT;
            } else {
                String programData = System.getenv("ProgramData");
                root = (programData == null ? "C:\\ProgramData" : programData) + File.separator + WINDOWS_ROOT;
            }
        }
        return root;
    }

    /**
     * The directory that holds envoy.ini, without a trailing separator.
     */
    public static String getRegistrationDirectory() {
        return getRootDirectory() + File.separator + REGISTRATION;
    }

    /**
     * The directory that holds the licence files, without a trailing separator.
     */
    public static String getLicensingDirectory() {
        return getRootDirectory() + File.separator + LICENSING;
    }

    /**
     * The directory the logs are written to, ending with a separator so file names can be appended.
     */
    public static String getLoggingDirectory() {
        return getRootDirectory() + File.separator + LOGGING + File.separator;
    }

    /**
     * Creates the registration, licensing and logging directories where missing and opens them to
     * the service's group.
     *
     * @return true if all three directories exist.
     */
    public static boolean initialize(Permissions osPermissions) {
        permissions = osPermissions;
        boolean initialized = true;
        for (String directory : new String[]{getRegistrationDirectory(), getLicensingDirectory(), getLoggingDirectory()}) {
            File file = new File(directory);
            if (file.isDirectory() || file.mkdirs()) {
                setFilePermissions(file.toPath(), DIRECTORY_PERMISSIONS);
            } else {
                initialized = false;
            }
        }
        return initialized;
    }

    /**
     * Applies a symbolic mode such as "rw-rw-r--" through the permissions given to initialize.
     *
     * @return true if the permissions were set.
     */
    public static boolean setFilePermissions(Path target, String mode) {
        return permissions != null && permissions.setPermissions(target, mode);
    }
}
