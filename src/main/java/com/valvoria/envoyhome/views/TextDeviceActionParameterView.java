/*
 * Edits a text device action parameter in a single-line field whose width is sized to the
 * parameter's maximum length. The field starts with the parameter's value, and a document listener
 * passes the full text back to onValueChanged after every insertion, removal or attribute change.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoyhome.models.TextDeviceActionParameter;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.MaskFormatter;

public class TextDeviceActionParameterView extends DeviceActionParameterView implements DocumentListener, PropertyChangeListener {
    private TextDeviceActionParameter deviceActionParameter;
    private JTextField parameterValueField;

    public TextDeviceActionParameterView(TextDeviceActionParameter deviceActionParameter) throws ParseException {
        super(deviceActionParameter);

        addRigidArea();
        parameterValueField = new JFormattedTextField();
        parameterValueField.setHorizontalAlignment(JFormattedTextField.LEFT);

        // Cloned so that widening the field never alters the shared default dimension.
        Dimension fieldDimensions = (Dimension) DEFAULT_STRING_FIELD_DIMENSIONS.clone();
        long maximumLength = deviceActionParameter.getMaximumLength();
        // A maximum length of zero or less keeps the default size.
        if (0L < maximumLength) {
            StringBuilder maskBuilder = new StringBuilder();
            StringBuilder widthBuilder = new StringBuilder();
            for (int i = 0; i <  maximumLength; i++) {
                maskBuilder.append('*');
                widthBuilder.append('W');
            }
            MaskFormatter mask = new MaskFormatter(maskBuilder.toString());
            mask.setPlaceholderCharacter(' ');
            FontMetrics fontMetrics = parameterValueField.getFontMetrics(parameterValueField.getFont());
            // The width is the pixel width of maximumLength 'W' characters in the field's font, W
            // being a wide glyph, so for a maximum of 4 the field is as wide as "WWWW"; the height
            // stays at the default.
            fieldDimensions.width = fontMetrics.stringWidth(widthBuilder.toString());
        }
        parameterValueField.setMaximumSize(fieldDimensions);
        parameterValueField.setMinimumSize(fieldDimensions);
        parameterValueField.setPreferredSize(fieldDimensions);

        // The text is set before the document listener is registered, so loading the stored value
        // does not call onValueChanged.
        parameterValueField.setText(deviceActionParameter.getValue());
        parameterValueField.getDocument().addDocumentListener(this);
        String information = deviceActionParameter.getInformation();
        if (null != information && 0 < information.length()) {
            parameterValueField.setToolTipText(information);
        }
        add(parameterValueField);
        addRigidArea();

        this.deviceActionParameter = deviceActionParameter;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        deviceActionParameter.onValueChanged(parameterValueField.getText());
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        deviceActionParameter.onValueChanged(parameterValueField.getText());
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        deviceActionParameter.onValueChanged(parameterValueField.getText());
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Forwards the event's new value, cast to String, as the parameter's value.
        deviceActionParameter.onValueChanged((String) propertyChangeEvent.getNewValue());
    }
}
