package com.valvoria.envoy.windows;

import com.valvoria.envoy.Permissions;

import java.io.File;
import java.nio.file.Path;

/**
 * Permissions class that specifically targets the Windows environment.
 */
public class WindowsPermissions implements Permissions {

    /**
     * Applies the specified permissions to the target execution path for USR/OTH
     * permissions. GROUP permissions are ignored since there is not a 1-to-1
     * mapping of those permissions and Windows permissions. Nothing is applied
     * if the owner or others read or execute flag is '-'.
     *
     * @param targetPath The path to the binary to apply permissions to
     * @param permissions The actual permissions to apply   e.g. "rwxr-xr-x"
     * @return Indicates if the permissions were properly set.
     */
    @Override
    public boolean setPermissions(Path targetPath, String permissions) {

        // Expects at least nine characters in the rwxrwxrwx layout; a shorter string throws
        // StringIndexOutOfBoundsException.
        char ownerRead = permissions.charAt(0);
        char ownerWrite = permissions.charAt(1);
        char ownerExecute = permissions.charAt(2);

        char othersRead = permissions.charAt(6);
        char othersWrite = permissions.charAt(7);
        char othersExecute = permissions.charAt(8);

        // Any mode without read and execute for both owner and others is refused and nothing
        // changes.
        if(ownerRead=='-'||ownerExecute=='-'||othersRead=='-'||othersExecute=='-'){
            return false;
        }

        // Each call overwrites success, so the return value reflects only the last change applied.
        boolean success = false;
        File target = targetPath.toFile();

        // ownerOnly=false grants read to everyone; an owner-only read has no case here.
        if(ownerRead=='r' && othersRead=='r'){              //USER r, GROUP -, OTHER r
            success = target.setReadable(true, false);
        }

        if(ownerWrite=='w' && othersWrite=='w'){            //USER w, GROUP -, OTHER w
            success = target.setWritable(true, false);
        }
        // With ownerOnly=true only the owner gets write.
        if(ownerWrite=='w' && othersWrite=='-'){            //USER w, GROUP -, OTHER -
            success = target.setWritable(true, true);
        }
        if(ownerWrite=='-' && othersWrite=='w'){            //USER -, GROUP -, OTHER w
            success = target.setWritable(false, true);
        }
        if(ownerWrite=='-' && othersWrite=='-'){            //USER -, GROUP -, OTHER -
            success = target.setWritable(false, false);
        }

        if(ownerExecute=='x' && othersExecute=='x'){        //USER x, GROUP -, OTHER x
            success = target.setExecutable(true, false);
        }

        return success;
    }
}
