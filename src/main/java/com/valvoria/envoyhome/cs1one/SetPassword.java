/*
 * Changes a CS1one password for a chosen role. getParameters exposes three parameters in order:
 * role, old password, new password. perform reads all three, wraps them in a CS1oneSetPasswordPrm
 * and sends it through setPassword. The device's reply code is kept for getResult and is null
 * until perform first returns.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.enumtypes.CS1oneRoles;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CS1oneSetPasswordPrm;
import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

class SetPassword extends Cs1OneAction {
    public static final String NAME = "Set Password";


    private RoleParameter roleParameter = new RoleParameter();
    private PasswordParameter oldPasswordParameter = new PasswordParameter("Old Password");
    private PasswordParameter newPasswordParameter = new PasswordParameter("New Password");

    private CS1oneReplyCodes result;

    SetPassword(ICS1oneDevice cs1one) {
        super(cs1one, NAME);
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        List<DeviceActionParameter<?>> parameters = new LinkedList<>();
        parameters.add(roleParameter);
        parameters.add(oldPasswordParameter);
        parameters.add(newPasswordParameter);
        return parameters;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        CS1oneRoles role = getRole();
        String oldPassword = oldPasswordParameter.getValue();
        String newPassword = newPasswordParameter.getValue();

        // The role goes to the device as its description string, not as the enum constant, so the
        // device receives the text that getDescription returns.
        CS1oneSetPasswordPrm parameters = new CS1oneSetPasswordPrm(role.getDescription(), oldPassword, newPassword);
        result = getCs1one().setPassword(parameters);
    }

    public CS1oneReplyCodes getResult() {
        return result;
    }

    /**
     * The role is read when perform runs, so the role selected last before that call is the one
     * used.
     */
    CS1oneRoles getRole() { return roleParameter.getRole(); }
}
