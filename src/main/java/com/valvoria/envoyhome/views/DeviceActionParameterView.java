package com.valvoria.envoyhome.views;

import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Common row layout: a gap, the parameter name label, a gap, and then the value field that the
 * subclass adds.
 */
public abstract class DeviceActionParameterView extends JPanel
{
    //region Constants

    protected static final Dimension DEFAULT_FIELD_DIMENSIONS = new Dimension(160, 25);
    protected static final Dimension DEFAULT_STRING_FIELD_DIMENSIONS = new Dimension(120, 25);
    private static final Dimension RIGID_AREA_DIMENSIONS = new Dimension(10, 10);

    //endregion

    //region Constructors

    protected DeviceActionParameterView(DeviceActionParameter deviceActionParameter)
    {
        this.setLayout(new FlowLayout());

        // Add a little space at the left of the pane
        this.addRigidArea();

        JLabel parameterNameLabel = new JLabel();
        parameterNameLabel.setText(deviceActionParameter.getName());
        parameterNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        String information = deviceActionParameter.getInformation();
        // Unlike the decimal field, an empty information string is still set as the tooltip here.
        if (information != null) {
            parameterNameLabel.setToolTipText(information);
        }

        this.add(parameterNameLabel);

        // Add a little space between the label and the text entry field
        this.addRigidArea();
    }

    //endregion

    //region Protected methods

    protected void addRigidArea()
    {
        add(Box.createRigidArea(RIGID_AREA_DIMENSIONS));
    }

    //endregion
}
