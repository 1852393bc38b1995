/*
 * Shows a multiple-choice device action parameter as a scrollable list in which several options
 * can be selected at once, and keeps the parameter's value in step with that selection. The
 * constructor fills the list from the parameter's option names, preselects the indices the
 * parameter already holds, then registers the view on the list's selection model. Each later
 * selection change is turned into a list of selected indices and passed to the parameter's
 * onValueChanged.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoy.api.enumtypes.SupportedOS;
import com.valvoria.envoyhome.models.MultipleChoiceDeviceActionParameter;

import java.awt.Font;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MultipleChoiceDeviceActionParameterView extends DeviceActionParameterView implements ListSelectionListener {
    private MultipleChoiceDeviceActionParameter deviceActionParameter;

    public MultipleChoiceDeviceActionParameterView(MultipleChoiceDeviceActionParameter deviceActionParameter) {
        super(deviceActionParameter);

        // The option names are copied into an array for the JList array constructor, so a list
        // position doubles as the option index.
        List<String> optionNames = deviceActionParameter.getOptionNames();
        String[] optionNamesArray = new String[optionNames.size()];
        for (int index = 0; index < optionNames.size(); index++) {
            optionNamesArray[index] = optionNames.get(index);
        }

        JList<String> parameterValueField = new JList<>(optionNamesArray);
        parameterValueField.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        parameterValueField.setLayoutOrientation(JList.VERTICAL_WRAP);
        // With vertical wrap, a row count of -1 lets the list fit as many rows as the available
        // height allows before starting a new column.
        parameterValueField.setVisibleRowCount(-1);
        if (SupportedOS.LINUX.equals(SupportedOS.getOS())) {
            parameterValueField.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        } else {
            parameterValueField.setFont(new Font("Consolas", Font.BOLD, 14));
        }
        List<Integer> selectedIndices = deviceActionParameter.getValue();
        // Preselection happens before the listener is registered, so restoring the stored value
        // does not call back into the parameter.
        if (0 < selectedIndices.size()) {
            int[] selectedIndexArray = new int[selectedIndices.size()];
            for (int index = 0; index < selectedIndices.size(); index++) {
                selectedIndexArray[index] = selectedIndices.get(index);
            }
            parameterValueField.setSelectedIndices(selectedIndexArray);
        }
        ListSelectionModel listSelectionModel = parameterValueField.getSelectionModel();
        listSelectionModel.addListSelectionListener(this);

        String information = deviceActionParameter.getInformation();
        if (null != information && 0 < information.length()) {
            parameterValueField.setToolTipText(information);
        }

        JScrollPane scrollPane = new JScrollPane(parameterValueField);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane);

        this.deviceActionParameter = deviceActionParameter;
    }

    /**
     * Notifies the parameter model that a selection was made.
     */
    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        ListSelectionModel listSelectionModel = (ListSelectionModel) listSelectionEvent.getSource();

        List<Integer> selectedOptionIndices = new LinkedList<>();
        if (! listSelectionModel.isSelectionEmpty()) {
            // Only the span between the lowest and highest selected index is scanned, and
            // isSelectedIndex skips the gaps; for example, selecting options 1 and 3 yields [1,
            // 3], while an empty selection sends an empty list.
            int lowestSelectionIndex = listSelectionModel.getMinSelectionIndex();
            int highestSelectionIndex = listSelectionModel.getMaxSelectionIndex();
            for (int index = lowestSelectionIndex; index <= highestSelectionIndex; index++) {
                if (listSelectionModel.isSelectedIndex(index)) {
                    selectedOptionIndices.add(index);
                }
            }
        }
        deviceActionParameter.onValueChanged(selectedOptionIndices);
    }

}
