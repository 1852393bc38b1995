package com.valvoria.envoyhome.views;

import com.valvoria.envoyhome.IDeviceAction;
import com.valvoria.envoyhome.executors.Executor;
import com.valvoria.envoyhome.models.DeviceAction;

import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * This is the view for holding all device actions (commands)
 */
public class DeviceActionsView extends JPanel {

    /** a data structure for retaining the device action views, so to map to the model */

    private LinkedHashMap<String, DeviceActionView> deviceActionViews = new LinkedHashMap<>();

    /**
     * Constructs the view
     *
     * @param executorView the parent view that responds to the action buttons
     * @param executor     the executor supplying the device actions
     */
    public DeviceActionsView(ExecutorView executorView, Executor executor) {
        if (executor.usesNewerDeviceActionStyle()) {
            List<DeviceAction> deviceActions = executor.getDeviceActions();

            // for simplicity sake, we will just do 2 columns for the grid layout
            // the 1's in the assignments are for when an integral value of zero would have a row being missed
            // for instance (0 / 2) = 0 so the right column would never be reached (and with it the bottom most row)
            int columnCount = 2;
            // Rounds up so an odd count still fits: 5 actions give (5+1)/2 = 3 rows. With no
            // actions this gives 0 rows, and GridLayout then sizes rows from the 2 columns.
            int rowCount = (deviceActions.size()+1) / columnCount;
            setLayout(new GridLayout(rowCount, columnCount, 10, 10));
            setBorder(BorderFactory.createTitledBorder("Device Actions"));

            for (DeviceAction deviceAction : deviceActions) {
                DeviceActionView deviceActionView = new DeviceActionView(executorView, deviceAction);
                deviceActionViews.put(deviceAction.getName(), deviceActionView);
                add(deviceActionView);
            }
        } else {
            List<IDeviceAction> deviceActions = executor.getActions();

            int columnCount = 2;
            // Same rounding as above: 3 actions give 2 rows.
            int rowCount = (deviceActions.size()+1) / columnCount;
            setLayout(new GridLayout(rowCount, columnCount, 10, 10));
            setBorder(BorderFactory.createTitledBorder("Device Actions"));

            for (IDeviceAction deviceAction : deviceActions) {
                DeviceActionView deviceActionView = new DeviceActionView(executorView, deviceAction, executor);
                deviceActionViews.put(deviceAction.getString(), deviceActionView);
                add(deviceActionView);
            }

        }
    }

    /**
     * Enables/disables all the buttons held by the device action views within this view
     *
     * @param enableState if true, then the action button and the parameters button contained within the device action view is enabled, disabled otherwise
     */
    public void setButtonEnableStates(boolean enableState) {
        // Only views still held in the map are updated, so a view whose name was replaced by a
        // duplicate keeps its old state.
        for (DeviceActionView deviceActionView : deviceActionViews.values()) {
            deviceActionView.setEnabledState(enableState);
        }
    }

    /**
     * Calls the refresh device action buttons method on all views held by this view
     */
    public void refreshButtons() {
        deviceActionViews.values().forEach(DeviceActionView::refreshButtons);
    }
}
