/*
 * Holds a validated password-change request for a CS-1 One user. The constructor rejects a null
 * user or any password that is not exactly five digits, and the getters return the stored values.
 */
package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.regex.Pattern;

@Deprecated
public class ChangePasswordPrm extends APIObject implements Serializable
{
    //-------------------------------------------------------------------------------------
    //	Constants.
    //-------------------------------------------------------------------------------------
    private static final String RGX_PASSWORD_PATTERN = "^\\d{5}";

    //-------------------------------------------------------------------------------------
    //	Member Variables.
    //-------------------------------------------------------------------------------------
    private User user;
    private String currentPassword;
    private String updatedPassword;

    //-------------------------------------------------------------------------------------
    //	Constructors.
    //-------------------------------------------------------------------------------------
    public ChangePasswordPrm(User user, String currentPassword, String updatedPassword)
            throws IllegalArgumentException
    {
        if(user == null)
        {
            throw new IllegalArgumentException("The user cannot be null.");
        }

        // Because matches() must cover the whole string, the pattern accepts exactly five digits:
        // "12345" passes, while "1234", "123456" and "12a45" fail.
        Pattern pattern = Pattern.compile(RGX_PASSWORD_PATTERN);

        // Null is checked first because Pattern.matcher throws on null input; both null and a
        // badly formed password give the same message.
        if((currentPassword == null) || (!pattern.matcher(currentPassword).matches()))
        {
            throw new IllegalArgumentException("The current password must have five digits.");
        }

        if((updatedPassword == null) || (!pattern.matcher(updatedPassword).matches()))
        {
            throw new IllegalArgumentException("The updated password must have five digits.");
        }

        // Fields are assigned only after all three checks pass, so every constructed object holds
        // a non-null user and two five-digit passwords.
        this.user = user;
        this.currentPassword = currentPassword;
        this.updatedPassword = updatedPassword;
    }

    //-------------------------------------------------------------------------------------
    //	Public Interface.
    //-------------------------------------------------------------------------------------
    public User getUser() { return user; }

    public String getCurrentPassword() { return currentPassword; }

    public String getUpdatedPassword() { return updatedPassword; }
}
