/*
 * Shows a multi-select parameter as a scrollable list of option names in which any set of rows can
 * be picked. The constructor copies the option names into the list, preselects the indices the
 * model reports and only then listens to the list's selection model. Each selection change is
 * turned into an ascending list of selected indices and passed to the model's onValueChanged.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoy.api.enumtypes.SupportedOS;
import com.valvoria.envoyhome.models.MultiSelectDeviceActionParam;

import java.awt.Font;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MultiSelectDeviceActionParamView extends DeviceActionParameterView implements
		ListSelectionListener {


	private MultiSelectDeviceActionParam deviceActionParameter;

	public MultiSelectDeviceActionParamView (MultiSelectDeviceActionParam multiSelectDeviceActionParam ) {
		super( multiSelectDeviceActionParam );

		add(Box.createHorizontalGlue());
		List<String> optionNames =  multiSelectDeviceActionParam.getOptionNames();
		//Copy all the option names to a String[] to pass to the JList.

		String[] optionNamesArray = new String[optionNames.size()];

		for(int index = 0; index < optionNames.size(); index++)
		{
			optionNamesArray[index] = optionNames.get(index);
		}
		JList<String> parameterValueField = new JList<>(optionNamesArray);
		parameterValueField.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		parameterValueField.setLayoutOrientation(JList.VERTICAL );
		parameterValueField.setSize( DEFAULT_STRING_FIELD_DIMENSIONS );
		parameterValueField.setVisibleRowCount(0);
		// A monospaced font on Linux and the named fixed-width font elsewhere.
		if ( SupportedOS.LINUX.equals(SupportedOS.getOS() ) )
		{	parameterValueField.setFont( new Font( Font.MONOSPACED, Font.PLAIN, 12 ) ); }
		else
		{	parameterValueField.setFont( new Font( "Consolas", Font.BOLD, 14 ) ); }

		// The model's value is read as option indices through an unchecked cast; only a non-empty
		// list is applied, so [0, 2] selects the first and third rows.
		List<Integer> selectedIndices = (List<Integer>) multiSelectDeviceActionParam.getValue();
		if ( 0 < selectedIndices.size() )
		{
			int[] selectedIndexArray = new int[ selectedIndices.size() ];
			for ( int index = 0; index < selectedIndices.size(); index++ )
			{
				selectedIndexArray[index] = selectedIndices.get( index );
			}
			// Preselection happens before the listener is added, so it is not reported back to the
			// model.
			parameterValueField.setSelectedIndices( selectedIndexArray );
		}
		ListSelectionModel listSelectionModel = parameterValueField.getSelectionModel();
		listSelectionModel.addListSelectionListener(this);
		String information = multiSelectDeviceActionParam.getInformation();

		if ( information != null && 0 < information.length() )
		{	parameterValueField.setToolTipText( information ); }

		// The list sits in a scroll pane fixed to the string-field size with an always-visible
		// vertical bar, so long option lists scroll instead of enlarging the row.
		JScrollPane scrollPane = new JScrollPane(parameterValueField);
		scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		scrollPane.setMaximumSize( DEFAULT_STRING_FIELD_DIMENSIONS );
		scrollPane.setMinimumSize( DEFAULT_STRING_FIELD_DIMENSIONS );
		scrollPane.setPreferredSize( DEFAULT_STRING_FIELD_DIMENSIONS );
		scrollPane.setSize( DEFAULT_STRING_FIELD_DIMENSIONS );
		addRigidArea();
		add( scrollPane );


		this.deviceActionParameter = multiSelectDeviceActionParam;
	}

	@Override
	public void valueChanged( ListSelectionEvent listSelectionEvent )
	{

		// The source is the selection model registered in the constructor.
		ListSelectionModel listSelectionModel = (ListSelectionModel)listSelectionEvent.getSource();
		List<Integer> selectedOptionIndices = new LinkedList<Integer>();

		if ( !listSelectionModel.isSelectionEmpty() )
		{
			int lowestSelectionIndex = listSelectionModel.getMinSelectionIndex();
			int highestSelectionIndex = listSelectionModel.getMaxSelectionIndex();

			// Scans only between the lowest and highest selected rows, since no row outside can be
			// selected; with rows 1 and 4 selected it checks 1 to 4 and reports [1, 4].
			for ( int index = lowestSelectionIndex; index <= highestSelectionIndex; index++ )
			{
				if ( listSelectionModel.isSelectedIndex( index ) )
				{	selectedOptionIndices.add( index ); }
			}
		}
		// Reported on every selection event, including those sent while the user is still
		// dragging; an empty selection is sent as an empty list.
		deviceActionParameter.onValueChanged( selectedOptionIndices );
	}
}
