/*
 * Holds a module's name, version, release and serial number as strings, each stored through a
 * setter that checks the value first. The name, version and release must each be exactly four
 * characters long, and the serial number exactly twelve. A null or wrong-length argument throws
 * IllegalArgumentException, and the field keeps whatever it held before. Getters return null for
 * any field that was never set.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

/**
 * Data used on {@code ModuleIdentificationResponse} response.
 */
public class ModuleIdentificationResponse extends Response {

    private String moduleName;
    private String moduleVersion;
    private String moduleRelease;
    private String moduleSerialNumber;

    public ModuleIdentificationResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    /**
     * @return the moduleName
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * @param moduleName the moduleName to set
     */
    public void setModuleName(String moduleName) {
        // Null is tested before length, so a null name goes to the throwing branch instead of
        // raising NullPointerException.
        if (moduleName != null && moduleName.length() == 4) {
            this.moduleName = moduleName;
        } else {
            throw new IllegalArgumentException("The module name must be a 4 ASCII char string");
        }
    }

    /**
     * @return the moduleVersion
     */
    public String getModuleVersion() {
        return moduleVersion;
    }

    /**
     * @param moduleVersion the moduleVersion to set
     */
    public void setModuleVersion(String moduleVersion) {
        // Only the count of chars is checked, not their content: "0102" and "v1.0" both pass,
        // while "1.0" throws.
        if (moduleVersion != null && moduleVersion.length() == 4) {
            this.moduleVersion = moduleVersion;
        } else {
            throw new IllegalArgumentException("The module Version must be a 4 ASCII char string");
        }
    }

    /**
     * @return the moduleRelease
     */
    public String getModuleRelease() {
        return moduleRelease;
    }

    /**
     * @param moduleRelease the moduleRelease to set
     */
    public void setModuleRelease(String moduleRelease) {
        if (moduleRelease != null && moduleRelease.length() == 4) {
            this.moduleRelease = moduleRelease;
        } else {
            throw new IllegalArgumentException("The module Release must be a 4 ASCII char string");
        }
    }

    /**
     * @return the moduleSerialNumber
     */
    public String getModuleSerialNumber() {
        return moduleSerialNumber;
    }

    /**
     * @param moduleSerialNumber the moduleSerialNumber to set
     */
    public void setModuleSerialNumber(String moduleSerialNumber) {
        // Twelve chars are needed here, not four; a rejected value leaves the earlier serial
        // number unchanged.
        if (moduleSerialNumber != null && moduleSerialNumber.length() == 12) {
            this.moduleSerialNumber = moduleSerialNumber;
        } else {
            throw new IllegalArgumentException("The module Serial Number must be a 12 ASCII char string");
        }
    }
}
