/*
 * Shows a prompted integer parameter with a fixed 50 px gap between the prompt and a right-aligned
 * numeric field sized like the string fields. Property changes of the field parse its text into
 * the model, skipping empty text and logging at debug level any text that is not an integer.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoyhome.models.IntegerPromptedDataActionParameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IntegerPromptedDataActionParameterView extends PromptedDeviceActionParameterView
														implements PropertyChangeListener
{
	private final static String EXCEPTION_MESSAGE = "Number format error";
	private static Logger logger = LogManager.getLogger();

	private IntegerPromptedDataActionParameter promptedDeviceActionParameter;
	private final JFormattedTextField parameterValueField;
	
	public IntegerPromptedDataActionParameterView( IntegerPromptedDataActionParameter promptedDeviceActionParameter )
	{
		super( promptedDeviceActionParameter );
		
		// Fixed horizontal gap between the action-parameter prompt and the value field.
		add( Box.createHorizontalStrut( 50 ) );
		
		// Add the integer value field
		NumberFormat nf = NumberFormat.getIntegerInstance();
		// Without grouping the text has no separators, so Integer.parseInt can read it back.
		nf.setGroupingUsed(false);
		parameterValueField = new JFormattedTextField( nf );
		parameterValueField.setHorizontalAlignment( JTextField.RIGHT );
		parameterValueField.setMaximumSize( DEFAULT_STRING_FIELD_DIMENSIONS );
		parameterValueField.setMinimumSize( DEFAULT_STRING_FIELD_DIMENSIONS );
		parameterValueField.setPreferredSize( DEFAULT_STRING_FIELD_DIMENSIONS );
		// Requires getValue to be non-null, since its string form seeds the field.
		parameterValueField.setText( promptedDeviceActionParameter.getValue().toString() );
		String information = promptedDeviceActionParameter.getInformation();
		if ( information != null && 0 < information.length() )
		{	parameterValueField.setToolTipText( information ); }
		parameterValueField.addPropertyChangeListener(this);
		add( parameterValueField );
		
		this.promptedDeviceActionParameter = promptedDeviceActionParameter;
	}

	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent)
	{
		// Empty text is skipped before parsing, so clearing the field neither logs nor changes the
		// model, and the last valid number stays.
		if( !parameterValueField.getText().equals(""))
		{
			try
			{
				promptedDeviceActionParameter.onValueChanged(Integer.parseInt(parameterValueField.getText()));
			}
			catch ( NumberFormatException e )
			{
				// Other unparsable text, such as "12a", is logged and ignored.
				logger.debug(EXCEPTION_MESSAGE, e);
				
			}
		}
	}
}
