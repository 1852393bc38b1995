package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.devices.cm18.CM18Solo;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.cm18.listeners.SessionListener;
import com.valvoria.envoyhome.cm18.parameters.OperatorIdParameter;
import com.valvoria.envoyhome.cm18.parameters.PasswordParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * The "open" command.
 */
public class OpenSession extends Cm18Action {

    /** The name of this action (used in UI). */
    public static final String NAME = "Open Session";

    /**
     * Whether the connected CM18 is a CM18 Solo (<code>true</code>)
     * or not (<code>false</code>).
     */
    private final boolean isSolo;

    /** The Operator ID parameter. */
    private OperatorIdParameter operatorIdParameter;

    /** The password parameter. */
    private PasswordParameter passwordParameter;

    private CM18CashDataRsp result;

    /** This action's session listener. */
    private SessionListener sessionListener;

    /***
     * Constructs an OpenSession.
     *
     * @param cm18 The connected CM18.
     * @param sessionListener The session listener that will be notified when
     * this action opens a session.
     */
    public OpenSession(ICM18Device cm18, SessionListener sessionListener) {
        super(cm18, NAME);

        this.sessionListener = sessionListener;

        // This is decided once, from the concrete device type. It controls both which parameters
        // are shown and which open overload is called.
        isSolo = cm18 instanceof CM18Solo;

        operatorIdParameter = new OperatorIdParameter();
        operatorIdParameter.setChangedListener(this::onChange);

        // Both listeners route to onChange, so edits to either field re-check whether the action
        // can run.
        passwordParameter = new PasswordParameter(null);
        passwordParameter.setChangedListener(this::onChange);
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {

        List<DeviceActionParameter<?>> parameters = new ArrayList<>(0);

        // A Solo device takes no operator ID, so that parameter is hidden and only the password is
        // asked for.
        if (!isSolo) {
            parameters.add(operatorIdParameter);
        }

        parameters.add(passwordParameter);

        return parameters;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        String password = passwordParameter.getValue();

        if (isSolo) {
            // This cast is valid only because isSolo was set by an instanceof check on the same
            // device.
            result = ((CM18Solo)getCm18()).open(password);
        }
        else {
            // Only the first character of the selected option is sent as the operator ID. An empty
            // selection would throw here.
            char operatorId = operatorIdParameter.getSelectedOption().charAt(0);
            result = getCm18().open(password, operatorId);
        }

    }

    /**
     * Gets the result of this action
     * @return The result of this action.
     */
    public CM18CashDataRsp getResult() {
        return result;
    }

    @Override
    public void displayResult(ConsoleOutput consoleOutput) {

        super.displayResult(consoleOutput);

        // If no reply was received, nothing is printed beyond the base output.
        if (result != null) {
            String replyCodeDescription = result.getReplyCodeDesc();

            // Success is judged by the reply description text, not by the numeric code. The
            // listener is notified only on an "OK" reply.
            if ("OK".equals(replyCodeDescription)) {
                consoleOutput.println("A session has been opened.");

                // The listener may be null, in which case the session opens with no notification.
                if (sessionListener != null) {
                    sessionListener.onSessionOpened();
                }
            }
            else {
                consoleOutput.println(String.format(
                        "Error: %d - %s", result.getReplyCode(), replyCodeDescription));
            }
        }
    }
}
