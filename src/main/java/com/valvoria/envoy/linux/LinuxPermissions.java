/*
 * Builds a set of POSIX permissions from a nine-character rwx string such as "rwxr-x---" and
 * applies it to a path, reporting the outcome as a boolean. setPermissions reads the string one
 * position at a time into a set, then hands the set to applyPermissions, which makes the
 * filesystem call; an IOException from that call is logged at debug level and becomes a false
 * result.
 */
package com.valvoria.envoy.linux;

import com.valvoria.envoy.Permissions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

import org.apache.logging.log4j.LogManager;

public class LinuxPermissions implements Permissions {
    private static final String ERROR_SETTING_PERMISSIONS = "An error occurred during an attempt to set permissions.";
    
    /**
     * Returns true only when Files.setPosixFilePermissions returns without throwing; the caller
     * treats a thrown IOException as failure.
     */
    boolean applyPermissions(Path target, Set<PosixFilePermission> permissionSet) throws IOException {
        Files.setPosixFilePermissions(target, permissionSet);
        return true;
    }
    
    @Override
    public boolean setPermissions(Path target, String permissions) {
        // The set starts empty, so a position holding any character other than the expected letter
        // leaves that permission out. The string must have at least nine characters: a shorter one
        // throws StringIndexOutOfBoundsException, a null one throws NullPointerException, and
        // characters after index 8 are ignored.
        Set<PosixFilePermission> permissionSet = new HashSet<>();  
        // Indexes 0-2 are owner, 3-5 group and 6-8 others, each in r, w, x order; for example
        // "rw-r-----" yields OWNER_READ, OWNER_WRITE and GROUP_READ.
        switch(permissions.charAt(0)) {
            case 'r':
                permissionSet.add(PosixFilePermission.OWNER_READ);
                break;
            default:
                permissionSet.remove(PosixFilePermission.OWNER_READ);
        }    
        switch(permissions.charAt(1)) {
            case 'w':
                permissionSet.add(PosixFilePermission.OWNER_WRITE);
                break;
            default:
                permissionSet.remove(PosixFilePermission.OWNER_WRITE);
        }   	
        switch(permissions.charAt(2)) {
        case 'x':
            permissionSet.add(PosixFilePermission.OWNER_EXECUTE);
            break;
        default:
            permissionSet.remove(PosixFilePermission.OWNER_EXECUTE);
        } 	
        switch(permissions.charAt(3)) {
            case 'r':
                permissionSet.add(PosixFilePermission.GROUP_READ);
                break;
            default:
                permissionSet.remove(PosixFilePermission.GROUP_READ);
        } 
        switch(permissions.charAt(4)) {
            case 'w':
                permissionSet.add(PosixFilePermission.GROUP_WRITE);
                break;
            default:
                permissionSet.remove(PosixFilePermission.GROUP_WRITE);
        }   	
        switch(permissions.charAt(5)) {
            case 'x':
                permissionSet.add(PosixFilePermission.GROUP_EXECUTE);
                break;
            default:
                permissionSet.remove(PosixFilePermission.GROUP_EXECUTE);
        } 	
        switch(permissions.charAt(6)) {
            case 'r':
                permissionSet.add(PosixFilePermission.OTHERS_READ);
                break;
            default:
                permissionSet.remove(PosixFilePermission.OTHERS_READ);
        } 
        switch(permissions.charAt(7)) {
            case 'w':
                permissionSet.add(PosixFilePermission.OTHERS_WRITE);
                break;
            default:
                permissionSet.remove(PosixFilePermission.OTHERS_WRITE);
        }   	
        switch(permissions.charAt(8)) {
            case 'x':
                permissionSet.add(PosixFilePermission.OTHERS_EXECUTE);
                break;
            default:
                permissionSet.remove(PosixFilePermission.OTHERS_EXECUTE);
        } 
        // Only IOException is caught, so an UnsupportedOperationException from a filesystem
        // without POSIX attributes reaches the caller instead of producing false.
        boolean success = false;
        try {
            success = applyPermissions(target, permissionSet);
        } catch (IOException e) {
            LogManager.getLogger().debug(ERROR_SETTING_PERMISSIONS, e);
        }
        return success;
    }

}
