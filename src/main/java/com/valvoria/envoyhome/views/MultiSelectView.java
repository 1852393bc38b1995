/*
 * Abstract base that keeps the option names and selected names of a multi-select parameter and
 * converts between selected names and option indexes. Subclasses fill the options through
 * addOption and clearOptionsList and preset a selection with setSelectedOption. The UI pushes
 * index lists through onValueChanged, which stores names and notifies the listener, and getValue
 * turns the names back into indexes.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoyhome.listeners.DeviceActionParameterChangedListener;
import com.valvoria.envoyhome.models.MultiSelectDeviceActionParam;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Common base for multi-selection parameters through which
 * the user can select more than one value.
 */
public abstract class MultiSelectView implements MultiSelectDeviceActionParam {


	/**
	 * Order sets each option's index.
	 */
	private List<String> optionsList = new LinkedList<>();
	/**
	 * Stores names, not indexes, so getValue recomputes indexes each call.
	 */
	private List<String> selectedOptions = new ArrayList<String>();
	private DeviceActionParameterChangedListener changedListener;

	public MultiSelectView() {
		super();
	}

	@Override
	public List<String> getOptionNames() {
		return optionsList;
	}

	@Override
	public String getInformation() {
		return null;
	}

	/**
	 * Walks options in order and adds each index whose name is selected, so options [A,B,C] with
	 * selection [C,A] give [0,2]; with no match the result is [-1].
	 */
	@Override
	public List<Integer> getValue() {
		int selectedOptionNameIndex = -1;
		List<Integer> selectedOptionsIndex = new ArrayList<Integer>();
		for(int optionNameIndex = 0; optionNameIndex < optionsList.size(); optionNameIndex++)
		{
			for(String selectedOption : selectedOptions)
			{
				if( optionsList.get( optionNameIndex ).equals( selectedOption ))
				{
					selectedOptionNameIndex = optionNameIndex ;
					selectedOptionsIndex.add( selectedOptionNameIndex );
				}
			}
		}
		if( selectedOptionsIndex.isEmpty())
		{
			selectedOptionsIndex.add( selectedOptionNameIndex );
		}
		return selectedOptionsIndex;
	}

	@Override
	public void onValueChanged( List <Integer> updatedValues )
	{
		// An empty update clears the selection in the model when the list is deselected;
		// each index must be within optionsList or get() throws.
		if ( updatedValues.size() <= optionsList.size() )
		{
			selectedOptions.clear();
			for ( Integer updatedValue : updatedValues )
			{	selectedOptions.add( optionsList.get( updatedValue ) ); }
			if ( changedListener != null )
			{
				changedListener.onDeviceActionParameterChanged();
			}
		}
	}
	@Override
	public void setChangedListener( DeviceActionParameterChangedListener changedListener )
	{	this.changedListener = changedListener; }

	/**
	 * Clears only the selection; options stay and no listener is told.
	 */
	@Override
	public void reset()
	{
		selectedOptions.clear();
	}

	public int getOptionsListCount()
	{
		return optionsList.size();
	}

	public List<String> getSelectedOptions()
	{
		return selectedOptions;
	}

	/**
	 * Adds to the current selection without clearing it or checking that the names are options.
	 */
	protected void setSelectedOption( List<String> values)
	{
		selectedOptions.addAll( values );
	}

	protected void addOption( String option)
	{
		optionsList.add( option );
	}

	protected void clearOptionsList( )
	{
		optionsList.clear();
	}

}
