/*
 * A base for single-choice parameters. Subclasses add option names, the selection is kept as the
 * chosen name, and the reported value is that name's position in the list. Setting the value by
 * index picks the name at that index and notifies an optional listener. reset blanks the name.
 */
package com.valvoria.envoyhome.cm18.parameters;

import com.valvoria.envoyhome.listeners.DeviceActionParameterChangedListener;
import com.valvoria.envoyhome.models.SingleChoiceDeviceActionParameter;

import java.util.LinkedList;
import java.util.List;

public abstract class SingleChoiceImpl implements SingleChoiceDeviceActionParameter {

    private List<String> optionsList;
    private String option;
    private DeviceActionParameterChangedListener changedListener;
    /**
     * Default of 120 until setSize changes it.
     */
    private int size = 120;

    public SingleChoiceImpl() {
        this.optionsList = new LinkedList<>();
    }

    @Override
    public List<String> getOptionNames() {
        return optionsList;
    }

    @Override
    public String getInformation() {
        return null;
    }

    @Override
    public Integer getValue() {
        // Searches the list in order for the selected name. The first match wins, so with
        // duplicate names the lower index is returned, and -1 means no option equals the
        // selection. Example: options blank, L and R after reset give 0.
        int selectedOptionNameIndex = -1;
        for(int optionNameIndex = 0; optionNameIndex < optionsList.size(); ++optionNameIndex){
            if(optionsList.get(optionNameIndex).equals(option)){
                selectedOptionNameIndex = optionNameIndex;
                break;
            }
        }
        return selectedOptionNameIndex;
    }

    @Override
    public void onValueChanged(Integer updatedValue) {
        // Requires a non-null index, since it is unboxed here; indexes outside the list are
        // ignored without notice.
        if(0 <= updatedValue && updatedValue < optionsList.size()){
            option = optionsList.get(updatedValue);
            if(changedListener != null){
                changedListener.onDeviceActionParameterChanged();
            }
        }
    }

    @Override
    public void setChangedListener(DeviceActionParameterChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    public void reset() {
        option = "";
    }

    public int getOptionsListCount() {
        return optionsList.size();
    }

    public String getSelectedOption() {
        return option;
    }

    protected void setSelectedOption(String value){
        this.option = value;
    }

    protected void addOption(String option){
        optionsList.add(option);
    }

    protected void clearOptionsList() {
        optionsList.clear();
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void setSize(int size) {
        this.size = size;
    }
}
