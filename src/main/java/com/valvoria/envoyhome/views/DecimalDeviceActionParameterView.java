package com.valvoria.envoyhome.views;

import com.valvoria.envoyhome.models.DecimalDeviceActionParameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;

/**
 * Shows a numeric parameter in a field that formats decimals without grouping; the model stores
 * the value as a Double.
 */
public class DecimalDeviceActionParameterView extends DeviceActionParameterView
    implements PropertyChangeListener
{
    //region Private members

    private DecimalDeviceActionParameter deviceActionParameter;

    //endregion

    //region Constructors

    public DecimalDeviceActionParameterView(DecimalDeviceActionParameter deviceActionParameter)
    {
        super(deviceActionParameter);

        this.add(Box.createHorizontalGlue());

        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ROOT);
        numberFormat.setGroupingUsed(false);

        JFormattedTextField parameterValueField = new JFormattedTextField(numberFormat);
        parameterValueField.setHorizontalAlignment(SwingConstants.RIGHT);
        parameterValueField.setMaximumSize(DEFAULT_FIELD_DIMENSIONS);
        parameterValueField.setMinimumSize(DEFAULT_FIELD_DIMENSIONS);
        parameterValueField.setPreferredSize(DEFAULT_FIELD_DIMENSIONS);
        parameterValueField.setText(deviceActionParameter.getValue().toString());
        String information = deviceActionParameter.getInformation();
        // The tooltip is set only for non-empty information text.
        if (information != null && 0 < information.length())
        {
            parameterValueField.setToolTipText(information);
        }
        parameterValueField.addPropertyChangeListener(this);
        this.add(parameterValueField);

        addRigidArea();

        this.deviceActionParameter = deviceActionParameter;
    }

    //endregion

    //region Public methods

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        Object src = evt.getSource();
        // Property changes can also come from components other than the field, so anything that is
        // not a text field is ignored.
        if (src instanceof JFormattedTextField)
        {
            JFormattedTextField textField = (JFormattedTextField) src;
            String fieldValue = textField.getText();
            // Runs on every property change; text that is empty or not numeric leaves the model's
            // last value unchanged.
            try
            {
                Double newValue = Double.parseDouble(fieldValue);
                this.deviceActionParameter.onValueChanged(newValue);
            }
            catch (NumberFormatException e)
            {
            }
        }
    }

    //endregion
}
