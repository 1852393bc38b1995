package com.valvoria.envoy;

import java.nio.file.Path;

/**
 * Applies a symbolic mode such as "rwxr-x---" to a file or directory in the way the OS allows.
 */
public interface Permissions {

    /**
     * @return true if the permissions were set.
     */
    boolean setPermissions(Path target, String permissions);
}
