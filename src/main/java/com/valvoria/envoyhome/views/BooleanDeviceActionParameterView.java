/*
 * Edits a boolean parameter with a check box placed after the label and spacing that the base
 * constructor adds; each toggle is pushed straight back to the model.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoyhome.models.BooleanDeviceActionParameter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JCheckBox;

public class BooleanDeviceActionParameterView extends DeviceActionParameterView
    implements ItemListener
{
    private BooleanDeviceActionParameter deviceActionParameter;
    private JCheckBox parameterValueField;

    public BooleanDeviceActionParameterView(BooleanDeviceActionParameter deviceActionParameter)
    {
        super(deviceActionParameter);

        this.add(Box.createHorizontalGlue());

        this.parameterValueField = new JCheckBox();
        this.parameterValueField.setMaximumSize(DEFAULT_FIELD_DIMENSIONS);
        this.parameterValueField.setMinimumSize(DEFAULT_FIELD_DIMENSIONS);
        this.parameterValueField.setPreferredSize(DEFAULT_FIELD_DIMENSIONS);
        // The box starts from the model's current value; a null value would throw when unboxed.
        // Because this runs before the listener is added, the initial value fires no event.
        this.parameterValueField.setSelected(deviceActionParameter.getValue().booleanValue());
        this.parameterValueField.addItemListener(this);
        this.add(this.parameterValueField);

        addRigidArea();

        this.deviceActionParameter = deviceActionParameter;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Reads isSelected rather than the event's state, so the model always gets the box's
        // current value.
        this.deviceActionParameter.onValueChanged(this.parameterValueField.isSelected());
    }
}
