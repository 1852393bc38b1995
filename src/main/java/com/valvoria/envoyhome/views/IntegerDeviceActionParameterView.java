/*
 * Shows a single integer parameter as the base view's label and a right-aligned numeric field
 * pushed to the far side. Each property change of the field parses its text and passes the number
 * to the model; text that is not an integer is logged at debug level and leaves the model
 * unchanged.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoyhome.models.IntegerDeviceActionParameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IntegerDeviceActionParameterView extends DeviceActionParameterView
												implements PropertyChangeListener
{
	private final static String EXCEPTION_MESSAGE = "Number format error";
	private static Logger logger = LogManager.getLogger();

	private IntegerDeviceActionParameter deviceActionParameter;
	private JFormattedTextField parameterValueField;
	
	public IntegerDeviceActionParameterView( IntegerDeviceActionParameter deviceActionParameter )
	{
		super( deviceActionParameter );
		
		// Horizontal glue pushes the label to the very left/beginning and the value field to the very right/end.
		add( Box.createHorizontalGlue() );
		
		// Add the integer value field
		NumberFormat nf = NumberFormat.getIntegerInstance();
		// Without grouping the text has no separators, so a value such as 1500 parses back with
		// Integer.parseInt.
		nf.setGroupingUsed(false);
		parameterValueField = new JFormattedTextField( nf );
		parameterValueField.setHorizontalAlignment( JTextField.RIGHT );
		parameterValueField.setMaximumSize( DEFAULT_FIELD_DIMENSIONS );
		parameterValueField.setMinimumSize( DEFAULT_FIELD_DIMENSIONS );
		parameterValueField.setPreferredSize( DEFAULT_FIELD_DIMENSIONS );
		// Requires getValue to be non-null, since its string form seeds the field.
		parameterValueField.setText( deviceActionParameter.getValue().toString() );
		String information = deviceActionParameter.getInformation();
		// The tooltip is set only when the information text is non-empty.
		if ( information != null && 0 < information.length() )
		{	parameterValueField.setToolTipText( information ); }
		parameterValueField.addPropertyChangeListener(this);
		add( parameterValueField );
		
		addRigidArea();
		
		this.deviceActionParameter = deviceActionParameter;
				}

	@Override
	public void propertyChange( PropertyChangeEvent propertyChangeEvent )
	{
		try
		{
			// Runs for every property change, so the same number may be reported more than once;
			// empty or partial text such as "-" throws and is only logged.
			deviceActionParameter.onValueChanged( Integer.parseInt( parameterValueField.getText() ));
		}

		//test if the value held in the text-field is not a valid integer
		catch ( NumberFormatException e )
		{
			logger.debug(EXCEPTION_MESSAGE, e);
		}
	}
}
