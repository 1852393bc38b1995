/*
 * Sends a change-password command for one cassette on this operator's session side, carrying the
 * old and new key codes, and converts the reply to a cash-data response. Set the cassette, the old
 * password and the new password before perform. All three are copied into the command only when
 * perform runs, so changing them afterwards has no effect on a command already sent.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.ChangePasswordCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

/*
 * Implementation class to set a cassette's password.
 */

public class ChangeCassettePassword extends Cm18OperatorBehavior {

    private char cassetteId;
    private String oldPassword;
    private String newPassword;
    private CM18CashDataRsp result;


    public ChangeCassettePassword(MachineCM machine, char sessionId,
                                  Cm18State state) {

        super(machine, sessionId, state);
    }


    public void setCassetteId(char cassetteId) {

        // The '-' value is rejected when it is set, so a bad target fails with
        // IllegalArgumentException before any command is built. The field keeps its earlier value.
        if ('-' == cassetteId) {

            throw new IllegalArgumentException("Invalid target cassette.");
        }

        this.cassetteId = cassetteId;
    }


    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }


    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }


    @Override
    public boolean perform() throws APICommandException {

        ChangePasswordCommand command =
                super.getCommand(CommandId.CHANGE_PASSWORD);

        boolean successful = command != null;

        if (successful) {

            command.setSide(super.getSessionId());
            command.setTargetCassette(cassetteId);
            command.setOldKeyCode(oldPassword);
            command.setNewKeyCode(newPassword);

            Response response = super.execute(command);

            // A null response comes from execute swallowing a config, timeout, unsupported-command
            // or format failure. A lost connection instead throws APICommandException out of
            // perform.
            successful = response != null;

            if (successful) {
                result = CM18Convert.fromResponse(response);
            }
        }

        return successful;
    }


    /**
     * Stays null until a perform call gets a reply.
     */
    public CM18CashDataRsp getResult() {
        return result;
    }
}
