/*
 * Carries the current and new password together for a password-change request; both values are set
 * once in the constructor and are only read back through the getters.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.iface.APIObject;

public class ChangePasswordPrm extends APIObject {

    private String currentPassword;
    private String updatedPassword;

    public ChangePasswordPrm(String currentPassword, String updatedPassword) {
        this.currentPassword = currentPassword;
        this.updatedPassword = updatedPassword;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public String getUpdatedPassword() {
        return updatedPassword;
    }
}
