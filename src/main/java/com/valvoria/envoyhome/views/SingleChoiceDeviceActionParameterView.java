/*
 * Presents a single-choice device action parameter as a non-editable combo box of its option
 * names, preselected at the parameter's current index. Picking a new entry maps its text back to
 * an option index and reports it through the parameter's onValueChanged.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoy.api.enumtypes.SupportedOS;
import com.valvoria.envoyhome.models.SingleChoiceDeviceActionParameter;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class SingleChoiceDeviceActionParameterView extends DeviceActionParameterView implements ItemListener {
    private SingleChoiceDeviceActionParameter deviceActionParameter;

    public SingleChoiceDeviceActionParameterView(SingleChoiceDeviceActionParameter deviceActionParameter) {
        super(deviceActionParameter);

        DefaultComboBoxModel<String> comboBoxModel = new DefaultComboBoxModel<>();
        for (String optionName : deviceActionParameter.getOptionNames()) {
            comboBoxModel.addElement(optionName);
        }
        JComboBox<String> parameterValueField = new JComboBox<>(comboBoxModel);
        parameterValueField.setEditable(false);
        // Preselecting before addItemListener keeps the initial value from being reported back as
        // a change.
        parameterValueField.setSelectedIndex(deviceActionParameter.getValue());
        parameterValueField.addItemListener(this);
        // Linux gets a plain 12-point monospaced font, while other systems get bold 14-point
        // Consolas.
        if (SupportedOS.LINUX.equals(SupportedOS.getOS())) {
            parameterValueField.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        } else {
            parameterValueField.setFont(new Font("Consolas", Font.BOLD, 14));
        }
        add(parameterValueField);
        addRigidArea();

        this.deviceActionParameter = deviceActionParameter;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
            String selectedItem = itemEvent.getItem().toString();
            // Stays -1 if the selected text matches no option name, and with duplicate names the
            // first match is used; for example, choosing the third of three distinct options
            // reports 2.
            int selectedIndex = -1;
            List<String> optionNames = deviceActionParameter.getOptionNames();
            for (int index = 0; index < optionNames.size(); index++) {
                if (optionNames.get(index).equals(selectedItem)) {
                    selectedIndex = index;
                    break;
                }
            }
            deviceActionParameter.onValueChanged(selectedIndex);
        }
    }

}
