/*
 * Builds a vertical list of edit rows, one for each element of a byte-array parameter. Each row
 * has a label and an integer field that shows its byte as an unsigned value. Each field stores its
 * element index in its component name and shares this view as its listener. On a property change,
 * the field's text is parsed and masked to one byte. That byte is written into the model's array,
 * and the array is then passed to onValueChanged.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoyhome.models.ByteArrayDeviceActionParameter;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ByteArrayDeviceActionParameterView extends ArrayDeviceActionParameterView
    implements PropertyChangeListener
{
    //region Constants

    private static final Dimension ARRAY_ELEMENT_DIMENSIONS = new Dimension(60, 25);

    //endregion

    //region Private members

    private ByteArrayDeviceActionParameter arrayDeviceActionParameter;

    //endregion

    //region Constructors

    public ByteArrayDeviceActionParameterView(ByteArrayDeviceActionParameter arrayDeviceActionParameter)
    {
        super();

        int numberOfElements = arrayDeviceActionParameter.getElementCount();
        String promptNameFormat = arrayDeviceActionParameter.getName();
        // The array is indexed up to the element count, so it must hold at least that many
        // entries.
        Byte[] byteArray = arrayDeviceActionParameter.getValue();

        for (int elementIndex = 0; elementIndex < numberOfElements; ++elementIndex)
        {
            JPanel elementRow = new JPanel();

            elementRow.setLayout(new BoxLayout(elementRow, BoxLayout.X_AXIS));
            // The parameter name serves as the format string and receives a 1-based index, so
            // element 0 is labelled with 1.
            elementRow.add(new JLabel(String.format(promptNameFormat, elementIndex + 1), SwingConstants.LEFT));
            elementRow.add(Box.createHorizontalGlue());
            elementRow.add(Box.createRigidArea(new Dimension(10, 0)));

            NumberFormat numberFormat = NumberFormat.getIntegerInstance();
            // Without grouping, 1000 is shown as 1000 rather than with a separator.
            numberFormat.setGroupingUsed(false);

            JFormattedTextField elementValueField = new JFormattedTextField(numberFormat);
            // propertyChange reads this name back to find which element to update.
            elementValueField.setName(Integer.toString(elementIndex));
            elementValueField.setHorizontalAlignment(SwingConstants.RIGHT);
            elementValueField.setMaximumSize(ARRAY_ELEMENT_DIMENSIONS);
            elementValueField.setMinimumSize(ARRAY_ELEMENT_DIMENSIONS);
            elementValueField.setPreferredSize(ARRAY_ELEMENT_DIMENSIONS);
            // Masking shows the byte as unsigned, for example -1 as 255.
            elementValueField.setText(Integer.toString(byteArray[elementIndex] & 0xff));
            elementValueField.addPropertyChangeListener(this);
            elementRow.add(elementValueField);

            this.add(elementRow);
            this.add(Box.createVerticalStrut(10));
        }

        this.arrayDeviceActionParameter = arrayDeviceActionParameter;
    }

    //endregion

    //region Public methods

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Each field's name holds the index of the element it edits
        int elementIndex = Integer.parseInt(((Component) evt.getSource()).getName());

        Byte[] byteArray = this.arrayDeviceActionParameter.getValue();

        JFormattedTextField src = (JFormattedTextField) evt.getSource();
        String text = src.getText();
        Integer valueInt;
        try
        {
            valueInt = Integer.parseInt(text);
        }
        catch (NumberFormatException e)
        {
            // Text that is empty or not an integer leaves the element unchanged.
            return;
        }
        // Only the low eight bits are kept: 300 becomes 44, and 255 is stored as -1.
        byte valueByte = (byte) (valueInt & 0xFF);

        // The array returned by the model is changed in place before it is handed back.
        byteArray[elementIndex] = valueByte;

        this.arrayDeviceActionParameter.onValueChanged(byteArray);
    }

    //endregion
}
