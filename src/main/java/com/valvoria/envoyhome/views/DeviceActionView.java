package com.valvoria.envoyhome.views;

import com.valvoria.envoyhome.IDeviceAction;
import com.valvoria.envoyhome.executors.Executor;
import com.valvoria.envoyhome.models.DeviceAction;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Serves as the view/controller for a device action
 */
public class DeviceActionView extends JPanel {
    /** button caption for showing/editing the action parameters */
    public static final String PARAMETERS_BUTTON_CAPTION = "...";
    /** dimensions of the action button */
    private static final Dimension ACTION_BUTTON_DIMENSIONS = new Dimension(150, 45);
    /** dimensions of the action parameters button */
    private static final Dimension PARAMETERS_BUTTON_DIMENSIONS = new Dimension(30, 45);
    /** the backing model responsible for invoking commands/performing actions */
    private DeviceAction newDeviceAction;
    /** the button used for invoking the command on the backing model */
    private JButton actionButton;
    /** the button used for displaying the action parameters model as a dialog */
    private JButton parametersButton;

    /**
     * Construct a device action view
     *
     * @param executorView the parent view of this view, responsible for responding to user interactions
     * @param deviceAction the model responsible for peforming the command and for providing the parameters view model / responsible for
     *                     updating the parameters as well
     */
    public DeviceActionView(ExecutorView executorView, DeviceAction deviceAction) {
        // Lays out the action button and its parameters button side by side.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        newDeviceAction = deviceAction;
        String deviceActionName = deviceAction.getName();
        // The action name is both the button text and its action command, so ExecutorView can tell
        // which action was clicked.
        actionButton = new JButton(deviceActionName);
        actionButton.setMaximumSize(ACTION_BUTTON_DIMENSIONS);
        actionButton.setMinimumSize(ACTION_BUTTON_DIMENSIONS);
        actionButton.setPreferredSize(ACTION_BUTTON_DIMENSIONS);
        actionButton.setActionCommand(deviceActionName);
        // ExecutorView handles clicks on both buttons of every action view.
        actionButton.addActionListener(executorView);
        add(actionButton);

        boolean hasParameters = deviceAction.hasParameters();
        parametersButton = new JButton(PARAMETERS_BUTTON_CAPTION);
        parametersButton.setMaximumSize(PARAMETERS_BUTTON_DIMENSIONS);
        parametersButton.setMinimumSize(PARAMETERS_BUTTON_DIMENSIONS);
        parametersButton.setPreferredSize(PARAMETERS_BUTTON_DIMENSIONS);
        // The parameters button carries the action name as its component name instead of an action
        // command, so ExecutorView can tell it apart from the action button.
        parametersButton.setName(deviceActionName);
        parametersButton.addActionListener(executorView);
        // An action without parameters keeps the button hidden; its enable state is then never
        // changed by onDeviceActionChanged.
        parametersButton.setVisible(hasParameters);
        add(parametersButton);

        // Only the DeviceAction constructor registers this listener and sets newDeviceAction;
        // views built from IDeviceAction are never refreshed.
        deviceAction.setChangedListener(this::onDeviceActionChanged);
    }

    /**
     * Construct a device action view
     *
     * @param executorView the parent view of this view, responsible for responding to user interactions
     * @param deviceAction the model responsible for peforming the command and for providing the parameters view model / responsible for
     *                     updating the parameters as well
     * @param executor     the executor used to look up the parameters of the device action
     */
    public DeviceActionView(ExecutorView executorView, IDeviceAction deviceAction,
                            Executor executor) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        String deviceActionName = deviceAction.getString();
        actionButton = new JButton(deviceActionName);
        actionButton.setMaximumSize(ACTION_BUTTON_DIMENSIONS);
        actionButton.setMinimumSize(ACTION_BUTTON_DIMENSIONS);
        actionButton.setPreferredSize(ACTION_BUTTON_DIMENSIONS);
        actionButton.setActionCommand(deviceActionName);
        actionButton.addActionListener(executorView);
        add(actionButton);

        // In this style an action has parameters only when the executor returns a non-null
        // parameter model for it.
        boolean hasParameters = executor.getActionParams(deviceAction) != null;
        parametersButton = new JButton(PARAMETERS_BUTTON_CAPTION);
        parametersButton.setMaximumSize(PARAMETERS_BUTTON_DIMENSIONS);
        parametersButton.setMinimumSize(PARAMETERS_BUTTON_DIMENSIONS);
        parametersButton.setPreferredSize(PARAMETERS_BUTTON_DIMENSIONS);
        parametersButton.setName(deviceActionName);
        parametersButton.addActionListener(executorView);
        parametersButton.setVisible(hasParameters);
        add(parametersButton);
    }

    /**
     * Enables/disables the action button(s) of this view
     *
     * @param enabledState if true, both the action button and the parameters button are enabled
     */
    public void setEnabledState(boolean enabledState) {
        actionButton.setEnabled(enabledState);
        parametersButton.setEnabled(enabledState);
    }

    /**
     * Response callback to a device action changed event
     *
     * @param deviceAction the device action that changed
     */
    private void onDeviceActionChanged(DeviceAction deviceAction) {
        // A change always re-enables the action button, overriding an earlier
        // setEnabledState(false).
        if (deviceAction != null) {
            actionButton.setEnabled(true);
            // The action's tooltip is kept only while it cannot be performed; otherwise it is
            // cleared below.
            actionButton.setToolTipText(deviceAction.getToolTip());
            if (deviceAction.canBePerformed()) { // make the text color black if the command can be performed
                actionButton.setForeground(Color.BLACK);
                actionButton.setToolTipText("");
            } else { // make the text color red if it can't be performed
                actionButton.setForeground(Color.RED);
            }
            if (parametersButton.isVisible()) { // only set the enable-state of the parameters button if it's not hidden
                parametersButton.setEnabled(deviceAction.canSetParameters());
            }
        }
    }

    /**
     * Calls the onDeviceActionChanged method with the device action state
     */
    public void refreshButtons() {
        // Has no effect for views built from IDeviceAction, because newDeviceAction is set only by
        // the other constructor.
        if (newDeviceAction != null) {
            onDeviceActionChanged(newDeviceAction);
        }
    }
}
