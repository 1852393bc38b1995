package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Rsp;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.exception.CommandTimeoutException;
import com.valvoria.envoy.cashdrv.exception.ConfigException;
import com.valvoria.envoy.cashdrv.exception.ConnectionException;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.exception.UnsupportedCommandException;
import com.valvoria.envoy.cashdrv.interfaces.ICommand;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cashdrv.machine.MachineCMSetup;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.service.devices.DeviceBehavior;

import org.apache.logging.log4j.Logger;

/**
 * Abstract base class that implements some common functionality for CM18
 * behavior classes.
 */

public abstract class Cm18Behavior implements DeviceBehavior {

    /**
     * The logger is static, so setLogger on any behavior replaces it for every CM18 behavior
     * instance.
     */
    private static Logger logger = null;

    private MachineCM machine = null;
    private Cm18State state = null;

    public Cm18Behavior(MachineCM machine, Cm18State state) {
        this.machine = machine;
        this.state = state;
    }


    /**
     * Accessor to get the MachineCM object for this behavior.
     */
    protected MachineCM getMachine() {

        return machine;
    }


    /**
     * Accessor to retrieve the current CM18 setup info.
     *
     * @return MachineCMSetup containing information about the current
     *  CM18 configuration.
     */
    protected MachineCMSetup getMachineSetup() {
        return machine.getMachineSetup();
    }


    public void setLogger(Logger logger) {
        // Assigns the shared static field, affecting all instances, not just this one.
        Cm18Behavior.logger = logger;
    }


    public Logger getLogger() {
        return logger;
    }


    /**
     * Utility function to construct an ICommand object.
     * 
     * @param commandId
     *            Command identifier.
     * @return The requested command object or null.
     */
    protected <T extends ICommand> T getCommand(CommandId commandId) {

        T command = null;

        try {

            // Unchecked cast; the caller's declared type must match the command class the machine
            // builds for this id, or a ClassCastException occurs at the assignment.
            command = (T) this.machine.getNewCommand(commandId);

        } catch (UnsupportedCommandException e) {

            // Only an unsupported command is caught; the caller then sees null.
            logger.error(e.getLocalizedMessage(), e);
        }

        return command;
    }


    /**
     * Utility function to execute a Command object.
     * 
     * @param command
     *            Command object to execute.
     * @return The response message indicating success or failure.
     */
    protected <T extends Response> T execute(ICommand command)
                                                    throws APICommandException {

        T response = null;

        try {

            // Unchecked cast; the caller's declared response type must match what the machine
            // returns for this command.
            response = (T) this.machine.executeCommand(command);

        } catch (ConfigException | CommandTimeoutException | UnsupportedCommandException | FormatException e) {

            // These failures are logged and reported to the caller as a null response rather than
            // thrown.
            this.logger.error(e.getLocalizedMessage(), e);

        } catch (ConnectionException e) {

            // Connection loss is the one failure escalated as an exception, tagged with the
            // device's registered name when state is present, else null.
            String deviceName = null;

            if (this.state != null) {

                deviceName = this.state.getRegisteredName();
            }

            throw new APICommandException(EnvoyError.COMMERROR, deviceName);
        }

        return response;
    }

    /**
     * Does standard conversion from a Response object to a CM18Rsp object.
     * 
     * @param response
     *            Response object to convert.
     * @return CM18Rsp object containing interesting info.
     */
    public CM18Rsp convertRsp(Response response) {

        CM18Rsp rsp;

        // Assumes a non-null response; callers pass only responses already checked for null.
        ReplyCodeInfo rcInfo = response.getReplyCodeInfo();

        ReplyCodeVal replyCodeVal = rcInfo.getReplyCode();

        String rcDesc = rcInfo.getReplyCodeDesc();
        int rc = rcInfo.getMachineReplyCode();

        rsp = new CM18Rsp(rc, rcDesc);

        rsp.setResponse(response.getResponse());

        return rsp;
    }
}
