/*
 * Shows an integer array parameter as one labelled, right-aligned numeric field per element,
 * stacked with 10 px gaps. Each field is named with its element index, so a change event can be
 * mapped back to the slot it edits; every change writes into the array returned by getValue and
 * passes that array to onValueChanged.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoyhome.models.IntegerArrayDeviceActionParameter;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IntegerArrayDeviceActionParameterView extends ArrayDeviceActionParameterView
													implements PropertyChangeListener
{
	/**
	 * One fixed 160 x 25 size so all element fields line up in a column.
	 */
	private final static Dimension ARRAY_ELEMENT_DIMENSIONS = new Dimension( 160, 25 );

	private IntegerArrayDeviceActionParameter arrayDeviceActionParameter;
	private List<JFormattedTextField> elementValueFields;

/**
 * Requires getValue to return at least getElementCount non-null elements; the parameter name is
 * used as a format pattern taking the 1-based element number, so a name such as "Gain %d" labels
 * the rows "Gain 1", "Gain 2" and so on.
 */
public IntegerArrayDeviceActionParameterView( IntegerArrayDeviceActionParameter arrayDeviceActionParameter )
		{

			int elementCount = arrayDeviceActionParameter.getElementCount();
			String promptNameFormat = arrayDeviceActionParameter.getName();
			Integer[] integerArray = arrayDeviceActionParameter.getValue();

			elementValueFields = new LinkedList<JFormattedTextField>();

			//iterate over the elementCount
			for ( int elementIndex = 0; elementIndex < elementCount; elementIndex ++ )
			{
				JPanel elementRow = new JPanel();
				elementRow.setLayout(new BoxLayout(elementRow, BoxLayout.X_AXIS ) );

				// add the element label
				elementRow.add( new JLabel( String.format( promptNameFormat, elementIndex + 1 ), SwingConstants.LEFT ) );

				elementRow.add(Box.createHorizontalGlue());

				// add an element value text-field
				NumberFormat nf = NumberFormat.getIntegerInstance();
				// Grouping is off so the text stays plain digits such as 12345 rather than 12,345,
				// which Integer.parseInt could not read.
				nf.setGroupingUsed(false);

				JFormattedTextField elementValueField = new JFormattedTextField(nf);
				// This index string is what propertyChange parses to find the array slot.
				elementValueField.setName( Integer.toString( elementIndex ) );
				elementValueField.setHorizontalAlignment( JTextField.RIGHT );
				elementValueField.setMaximumSize( ARRAY_ELEMENT_DIMENSIONS );
				elementValueField.setMinimumSize( ARRAY_ELEMENT_DIMENSIONS );
				elementValueField.setPreferredSize( ARRAY_ELEMENT_DIMENSIONS );
				//set the default values if available
				elementValueField.setText( integerArray[ elementIndex ].toString() );
				elementValueField.addPropertyChangeListener(this);
				elementRow.add(elementValueField);

				elementValueFields.add(elementValueField);

				add(elementRow);

				// add some breathing-room between the elements
				add(Box.createVerticalStrut(10));

			}
			this.arrayDeviceActionParameter = arrayDeviceActionParameter;
		}

	@Override
	public void propertyChange( PropertyChangeEvent propertyChangeEvent )
	{
		// Runs for any property change of the field, not only its value; the source name gives the
		// slot, so a field named "2" updates integerArray[2].
		int elementIndex = Integer.parseInt( ((Component)propertyChangeEvent.getSource()).getName() );
		Integer[] integerArray = arrayDeviceActionParameter.getValue();
		try
		{
			integerArray[ elementIndex ] = Integer.parseInt( elementValueFields.get( elementIndex ).getText() );
		}
		//test if the value held in the text-field is not a valid integer
		catch ( NumberFormatException e )
		{
			// For unparsable text the field is reset to 0 while the slot keeps its previous value
			// in this call; the array is still reported below.
			elementValueFields.get( elementIndex ).setValue( 0 );
		}
		arrayDeviceActionParameter.onValueChanged( integerArray );
	}
}
