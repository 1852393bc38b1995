/*
 * Base panel for parameters that let the user pick one of several named prompts from a drop-down.
 * The constructor lays the panel out left to right, fills a fixed-size, non-editable combo box
 * with the prompt names and preselects the parameter's current prompt index. When the user picks
 * another entry, the view finds that name's index in the prompt list and stores it on the
 * parameter.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoyhome.models.PromptedDeviceActionParameter;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The superclass for user prompt device action parameter views.
 *
 */
public abstract class PromptedDeviceActionParameterView extends JPanel implements ItemListener {
    /**
     * Used as the minimum, preferred and maximum size, so the combo box keeps exactly this size
     * under BoxLayout.
     */
    protected static final Dimension DEFAULT_STRING_FIELD_DIMENSIONS = new Dimension(120, 25);
    private PromptedDeviceActionParameter<?> promptedDeviceActionParameter;

    /**
     * Configures the base class functionality of prompted device parameters.
     * @param promptedDeviceActionParameter the parameter.
     */
    protected PromptedDeviceActionParameterView(PromptedDeviceActionParameter<?> promptedDeviceActionParameter) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        DefaultComboBoxModel<String> comboBoxModel = new DefaultComboBoxModel<>();
        promptedDeviceActionParameter.getPromptNames().forEach(comboBoxModel::addElement);

        JComboBox<String> selectablePromptNames = new JComboBox<>(comboBoxModel);
        selectablePromptNames.setEditable(false);
        selectablePromptNames.setMaximumSize(DEFAULT_STRING_FIELD_DIMENSIONS);
        selectablePromptNames.setMinimumSize(DEFAULT_STRING_FIELD_DIMENSIONS);
        selectablePromptNames.setPreferredSize(DEFAULT_STRING_FIELD_DIMENSIONS);
        // Set before the item listener is added, so the initial selection is not written back to
        // the parameter.
        selectablePromptNames.setSelectedIndex(promptedDeviceActionParameter.getSelectedPromptNameIndex());
        selectablePromptNames.addItemListener(this);
        add(selectablePromptNames);

        this.promptedDeviceActionParameter = promptedDeviceActionParameter;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        // Only SELECTED events are handled, so the DESELECTED event for the previous entry is
        // ignored; the first name equal to the item wins, so duplicate names map to the earlier
        // index, and an unmatched item stores -1.
        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
            String selectedPromptName = itemEvent.getItem().toString();
            int selectedPromptNameIndex = - 1;
            List<String> promptNames = promptedDeviceActionParameter.getPromptNames();
            for (int promptNameIndex = 0; promptNameIndex < promptNames.size(); promptNameIndex++) {
                if (promptNames.get(promptNameIndex).equals(selectedPromptName)) {
                    selectedPromptNameIndex = promptNameIndex;
                    break;
                }
            }
            promptedDeviceActionParameter.setSelectedPromptNameIndex(selectedPromptNameIndex);
        }
    }
}
