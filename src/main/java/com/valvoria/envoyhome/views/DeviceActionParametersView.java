/*
 * Builds a vertical Swing panel of editors for the parameters of a device action, from either a
 * list of typed parameter models or a CommandParamsModel. The first constructor picks a ready-made
 * view for each model with an instanceof chain. The second walks the model's ParamDefinitions and
 * wraps each one in an anonymous adapter whose getters read from the definition and whose
 * onValueChanged writes back into it, so the definition itself holds the edited state. Byte-array
 * and integer-array editors are held back during the loop and appended afterwards in their own
 * sub-panel, below every other editor.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoyhome.CommandParamsModel;
import com.valvoria.envoyhome.cm18.parameters.ClockParameter;
import com.valvoria.envoyhome.cm18.parameters.SetConfigParameter;
import com.valvoria.envoyhome.cm18.views.DigitalClockView;
import com.valvoria.envoyhome.cm18.views.SetConfigView;
import com.valvoria.envoyhome.models.BooleanDeviceActionParameter;
import com.valvoria.envoyhome.models.ByteArrayDeviceActionParameter;
import com.valvoria.envoyhome.models.DecimalDeviceActionParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;
import com.valvoria.envoyhome.models.FileBrowserParameter;
import com.valvoria.envoyhome.models.IntegerArrayDeviceActionParameter;
import com.valvoria.envoyhome.models.IntegerDeviceActionParameter;
import com.valvoria.envoyhome.models.IntegerPromptedDataActionParameter;
import com.valvoria.envoyhome.models.MultiSelectDeviceActionParam;
import com.valvoria.envoyhome.models.MultipleChoiceDeviceActionParameter;
import com.valvoria.envoyhome.models.SingleChoiceDeviceActionParameter;
import com.valvoria.envoyhome.models.TextDeviceActionParameter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class DeviceActionParametersView extends JPanel {
    /**
     * Size of the spacer placed at the top of the array sub-panel, before the first deferred array
     * editor.
     */
    private static final Dimension RIGID_AREA_DIMENSIONS = new Dimension(10, 10);

    /**
     * Construct a view from the supplied list of device action parameters
     *
     * @param deviceActionParameters a list of device action parameter models
     * @throws ParseException if the device action parameter is mal-formed in some way
     */
    public DeviceActionParametersView(List<DeviceActionParameter<?>> deviceActionParameters) throws ParseException {
        setBorder(BorderFactory.createTitledBorder("Action Parameters"));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Only the first matching branch runs, so a parameter that implements more than one of
        // these types gets the earliest view in the chain, with SetConfigParameter checked first.
        // A parameter matching no branch adds nothing and is skipped.
        for (var parameter : deviceActionParameters) {
            if (parameter instanceof SetConfigParameter) {
                add(new SetConfigView((SetConfigParameter) parameter));
            } else if (parameter instanceof BooleanDeviceActionParameter) {
                add(new BooleanDeviceActionParameterView((BooleanDeviceActionParameter) parameter));
            } else if (parameter instanceof IntegerDeviceActionParameter) {
                add(new IntegerDeviceActionParameterView((IntegerDeviceActionParameter) parameter));
            } else if (parameter instanceof DecimalDeviceActionParameter) {
                add(new DecimalDeviceActionParameterView((DecimalDeviceActionParameter) parameter));
            } else if (parameter instanceof TextDeviceActionParameter) {
                add(new TextDeviceActionParameterView((TextDeviceActionParameter) parameter));
            } else if (parameter instanceof SingleChoiceDeviceActionParameter) {
                add(new SingleChoiceDeviceActionParameterView((SingleChoiceDeviceActionParameter) parameter));
            } else if (parameter instanceof MultipleChoiceDeviceActionParameter) {
                add(new MultipleChoiceDeviceActionParameterView((MultipleChoiceDeviceActionParameter) parameter));
            } else if (parameter instanceof IntegerPromptedDataActionParameter) {
                add(new IntegerPromptedDataActionParameterView((IntegerPromptedDataActionParameter) parameter));
            } else if (parameter instanceof ByteArrayDeviceActionParameter) {
                add(new ByteArrayDeviceActionParameterView((ByteArrayDeviceActionParameter) parameter));
            } else if (parameter instanceof IntegerArrayDeviceActionParameter) {
                add(new IntegerArrayDeviceActionParameterView((IntegerArrayDeviceActionParameter) parameter));
            } else if (parameter instanceof ClockParameter) {
                add(new DigitalClockView((ClockParameter) parameter));
            } else if (parameter instanceof MultiSelectDeviceActionParam) {
                add(new MultiSelectDeviceActionParamView((MultiSelectDeviceActionParam) parameter));
            } else if (parameter instanceof FileBrowserParameter) {
                add(new FileBrowserParameterView((FileBrowserParameter) parameter));
            }
        }
    }

    /**
     * Constructs a view from the supplied model
     *
     * @param parametersModel the model that represents the parameters of a device action/command
     * @throws ParseException if the model represents device action parameter is mal-formed in some way
     */
    public DeviceActionParametersView(CommandParamsModel parametersModel) throws ParseException {
        // A null model returns before the border and layout are set, leaving an empty panel with
        // JPanel's default FlowLayout rather than the titled vertical layout.
        if (parametersModel == null) {
            return;
        }
        setBorder(BorderFactory.createTitledBorder("Action Parameters"));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Array editors collected here so that they can be appended after the loop instead of in
        // their order in the model.
        ArrayList<Component> deferredParameters = new ArrayList<>();

        Component comp = null;
        // Editors are added in the model's iteration order, except the two array types, which go
        // to the deferred list.
        for (CommandParamsModel.ParamDefinition pd : parametersModel) {
            switch (pd.getType()) {
                case BOOLEAN:
                    comp = representBoolean(pd);
                    break;

                // INT and LONG share the integer editor, whose getter narrows a Long default value
                // to Integer.
                case INT:
                case LONG:
                    comp = representInt(pd);
                    break;

                case DOUBLE:
                    comp = representDouble(pd);
                    break;

                case TEXT:
                    comp = representText(pd);
                    break;

                case CHOICE:
                    comp = representSingleChoice(pd);
                    break;

                case LIST:
                    comp = representMultipleChoice(pd);
                    break;

                case CHOICE_PROMPT:
                    comp = representChoicePromptInt(pd);
                    break;

                case ARRAYBYTE:
                    deferredParameters.add(representArrayByte(pd));
                    break;

                case ARRAYINT:
                    deferredParameters.add(representArrayInt(pd));
                    break;

                case MULTI_SELECT:
                    comp = representMultiSelect(pd);
                    break;

                case FILE_BROWSER:
                    comp = representFileBrowser(pd);
                    break;

                default:
                    break;
            }

            if (comp != null) {
                add(comp);
            }
        }
        // With two array parameters A and B, the sub-panel holds: rigid area, A, 20 px strut, B,
        // 20 px strut. The outer panel also gets a 20 px strut before the sub-panel.
        if (!deferredParameters.isEmpty()) {
            JPanel arrayParameter = new JPanel();
            arrayParameter.setLayout(new BoxLayout(arrayParameter, BoxLayout.Y_AXIS));
            arrayParameter.add(Box.createRigidArea(RIGID_AREA_DIMENSIONS));
            for (Component c : deferredParameters) {
                arrayParameter.add(c);
                arrayParameter.add(Box.createVerticalStrut(20));
            }
            add(Box.createVerticalStrut(20));
            // add array panel to the end
            add(arrayParameter);
        }
    }

    /**
     * The adapter keeps no state of its own: each getValue reads pd's current default value. Each
     * onValueChanged stores the new value straight back as that default.
     */
    private Component representBoolean(final CommandParamsModel.ParamDefinition pd) {
        var deviceActionParameter = new BooleanDeviceActionParameter() {
            @Override
            public String getName() {
                return pd.getPromptName().toString();
            }

            @Override
            public String getInformation() {
                return pd.getToolTipText();
            }

            @Override
            public Boolean getValue() {
                // The cast assumes the definition's default is a Boolean. Any other non-null type
                // throws ClassCastException when the view reads it.
                return (Boolean) pd.getDefaultValue();
            }

            @Override
            public void onValueChanged(Boolean updatedValue) {
                pd.setDefaultValue(updatedValue);
            }

            @Override
            public void reset() {
            }
        };
        return new BooleanDeviceActionParameterView(deviceActionParameter);
    }

    private Component representInt(final CommandParamsModel.ParamDefinition pd) {
        var deviceActionParameter = new IntegerDeviceActionParameter() {
            @Override
            public String getName() {
                return pd.getPromptName().toString();
            }

            @Override
            public String getInformation() {
                return pd.getToolTipText();
            }

            @Override
            public Integer getValue() {
                // A Long default is cut to its low 32 bits by intValue. For example, 4294967297L
                // reads back as 1, and 3000000000L as -1294967296.
                Object value = pd.getDefaultValue();
                return value instanceof Long ? Integer.valueOf(((Long) value).intValue()) : (Integer) value;
            }

            @Override
            public void onValueChanged(Integer updatedValue) {
                // For a LONG definition the value is widened back to Long, so the stored default
                // keeps the same boxed type it was read from. Null, and any INT definition, store
                // the value as given.
                if (updatedValue != null && pd.getType() == CommandParamsModel.ParamType.LONG) {
                    pd.setDefaultValue(updatedValue.longValue());
                } else {
                    pd.setDefaultValue(updatedValue);
                }
            }

            @Override
            public void reset() {
            }
        };
        return new IntegerDeviceActionParameterView(deviceActionParameter);
    }

    private Component representDouble(final CommandParamsModel.ParamDefinition pd) {
        // Same read/write-through pattern as the boolean adapter, with the default cast to Double.
        var deviceActionParameter = new DecimalDeviceActionParameter() {
            @Override
            public String getName() {
                return pd.getPromptName().toString();
            }

            @Override
            public String getInformation() {
                return pd.getToolTipText();
            }

            @Override
            public Double getValue() {
                return (Double) pd.getDefaultValue();
            }

            @Override
            public void onValueChanged(Double updatedValue) {
                pd.setDefaultValue(updatedValue);
            }

            @Override
            public void reset() {
            }
        };
        return new DecimalDeviceActionParameterView(deviceActionParameter);
    }

    /**
     * The text adapter also reports pd's max size as the editor's maximum length.
     */
    private Component representText(final CommandParamsModel.ParamDefinition pd) throws ParseException {
        var deviceActionParameter = new TextDeviceActionParameter() {
            @Override
            public long getMaximumLength() {
                return pd.getMaxSize();
            }

            @Override
            public String getName() {
                return pd.getPromptName().toString();
            }

            @Override
            public String getInformation() {
                return pd.getToolTipText();
            }

            @Override
            public String getValue() {
                // Calling toString means a null default throws NullPointerException. A non-String
                // default is shown as its string form, but edits store a String.
                return pd.getDefaultValue().toString();
            }

            @Override
            public void onValueChanged(String updatedValue) {
                pd.setDefaultValue(updatedValue);
            }

            @Override
            public void reset() {
            }
        };
        // The text view is wrapped in a FlowLayout panel, which lays it out at its preferred size
        // inside the vertical BoxLayout.
        JPanel jp = new JPanel();
        jp.setLayout(new FlowLayout());
        jp.add(new TextDeviceActionParameterView(deviceActionParameter));
        return jp;
    }

    private Component representFileBrowser(final CommandParamsModel.ParamDefinition pd)
            throws ParseException {
        var fileBrowserParameter = new FileBrowserParameter() {
            @Override
            public String getName() {
                // Unlike the other adapters, the prompt name is cast to String rather than
                // converted with toString, so a non-String prompt throws ClassCastException.
                return (String) pd.getPromptName();
            }

            @Override
            public String getInformation() {
                return pd.getToolTipText();
            }

            @Override
            public String getValue() {
                return (String) pd.getDefaultValue();
            }

            // This adapter has no write-back. A value chosen in the file browser view is not
            // stored into pd.
            @Override
            public void onValueChanged(String updatedValue) {
            }

            @Override
            public void reset() {
            }
        };
        return new FileBrowserParameterView(fileBrowserParameter);
    }

    private Component representSingleChoice(final CommandParamsModel.ParamDefinition pd) {
        var deviceActionParameter = new SingleChoiceDeviceActionParameter() {
            @Override
            public List<String> getOptionNames() {
                // The option list is rebuilt from pd's choice array on every call. Index lookups
                // therefore always use the current choices, converted with toString.
                return pd.getChoiceArray().stream().map(Object::toString).collect(Collectors.toList());
            }

            @Override
            public String getName() {
                return pd.getPromptName().toString();
            }

            @Override
            public String getInformation() {
                return pd.getToolTipText();
            }

            @Override
            public Integer getValue() {
                // The scan has no break, so the last option equal to the default wins. With
                // options [A, B, A] and default "A" the result is 2. With no match, or a default
                // that is not an equal String, it stays -1.
                int selectedIndex = -1;
                List<String> optionNames = getOptionNames();
                for (int index = 0; index < optionNames.size(); index++) {
                    if (optionNames.get(index).equals(pd.getDefaultValue())) {
                        selectedIndex = index;
                    }
                }
                return selectedIndex;
            }

            @Override
            public void onValueChanged(Integer updatedValue) {
                // Maps the selected index back to its option name and stores that name as the
                // default. The index must be between 0 and size - 1, or get throws
                // IndexOutOfBoundsException.
                pd.setDefaultValue(getOptionNames().get(updatedValue));
            }

            @Override
            public void reset() {
            }

            @Override
            public int getSize() {
                // pd's max size is a long, cast to int here. Values above Integer.MAX_VALUE wrap.
                return (int) pd.getMaxSize();
            }

            @Override
            public void setSize(int size) {
                // Setting a size pins both bounds to the same value, so max and min size always
                // match after this call.
                pd.setMaxSize(size);
                pd.setMinSize(size);
            }
        };
        JPanel jp = new JPanel();
        jp.setLayout(new FlowLayout());
        jp.add(new SingleChoiceDeviceActionParameterView(deviceActionParameter));
        return jp;
    }

    private Component representMultipleChoice(final CommandParamsModel.ParamDefinition pd) {
        var deviceActionParameter = new MultipleChoiceDeviceActionParameter() {
            @Override
            public List<String> getOptionNames() {
                return pd.getChoiceArray().stream().map(Object::toString).collect(Collectors.toList());
            }

            @Override
            public String getName() {
                return pd.getPromptName().toString();
            }

            @Override
            public String getInformation() {
                return pd.getToolTipText();
            }

            @Override
            public List<Integer> getValue() {
                // pd's int indices are boxed into a new list in their stored order. Changes to the
                // returned list do not reach pd until onValueChanged is called.
                var selectedIndices = new LinkedList<Integer>();
                for (int index : pd.getIndices()) {
                    selectedIndices.add(index);
                }
                return selectedIndices;
            }

            @Override
            public void onValueChanged(List<Integer> updatedValue) {
                // Unboxes the view's list into an int array in list order, replacing pd's indices.
                // A null element in the list throws NullPointerException on unboxing.
                int[] selected = new int[updatedValue.size()];
                int index = 0;
                for (int selectedIndex : updatedValue) {
                    selected[index++] = selectedIndex;
                }
                pd.setIndices(selected);
            }

            @Override
            public void reset() {
            }
        };
        return new MultipleChoiceDeviceActionParameterView(deviceActionParameter);
    }

    private Component representMultiSelect(final CommandParamsModel.ParamDefinition pd) {
        // Same index read/write mapping as the multiple-choice adapter, but rendered with the
        // multi-select view.
        var deviceActionParameter = new MultiSelectDeviceActionParam() {
            @Override
            public List<String> getOptionNames() {
                return pd.getChoiceArray().stream().map(Object::toString).collect(Collectors.toList());
            }

            @Override
            public String getName() {
                return pd.getPromptName().toString();
            }

            @Override
            public String getInformation() {
                return pd.getToolTipText();
            }

            @Override
            public List<Integer> getValue() {
                var selectedIndices = new LinkedList<Integer>();
                for (int index : pd.getIndices()) {
                    selectedIndices.add(index);
                }
                return selectedIndices;
            }

            @Override
            public void onValueChanged(List<Integer> updatedValue) {
                int[] selected = new int[updatedValue.size()];
                int index = 0;
                for (int selectedIndex : updatedValue) {
                    selected[index++] = selectedIndex;
                }
                pd.setIndices(selected);
            }

            @Override
            public void reset() {
            }
        };
        return new MultiSelectDeviceActionParamView(deviceActionParameter);
    }

    private Component representChoicePromptInt(final CommandParamsModel.ParamDefinition pd) {
        // For this type the choice array lists candidate prompt names, and the chosen one is
        // stored as pd's prompt name. The integer value is kept separately in the default.
        var promptedDataActionParameter = new IntegerPromptedDataActionParameter() {
            @Override
            public List<String> getPromptNames() {
                return pd.getChoiceArray().stream().map(Object::toString).collect(Collectors.toList());
            }

            @Override
            public int getSelectedPromptNameIndex() {
                // Unlike the single-choice scan, this one breaks on the first equal name, so
                // duplicates resolve to the earliest index. A null prompt or an unlisted name
                // gives -1.
                List<String> promptNames = getPromptNames();
                Object prompt = pd.getPromptName();
                int selectedPromptNameIndex = -1;
                if (prompt != null) {
                    String promptName = pd.getPromptName().toString();
                    for (int promptNameIndex = 0;
                         promptNameIndex < promptNames.size(); promptNameIndex++) {
                        if (promptNames.get(promptNameIndex).equals(promptName)) {
                            selectedPromptNameIndex = promptNameIndex;
                            break;
                        }
                    }
                }
                return selectedPromptNameIndex;
            }

            @Override
            public void setSelectedPromptNameIndex(int selectedPromptNameIndex) {
                // With choices [Temp, Humidity], passing 1 sets the prompt name to "Humidity".
                // getName then returns "Humidity", and getSelectedPromptNameIndex returns 1.
                pd.setPromptName(getPromptNames().get(selectedPromptNameIndex));
            }

            @Override
            public String getName() {
                // Calls toString without the null check used in getSelectedPromptNameIndex, so a
                // null prompt name throws NullPointerException here.
                return pd.getPromptName().toString();
            }

            @Override
            public String getInformation() {
                return pd.getToolTipText();
            }

            @Override
            public Integer getValue() {
                // The default is cast to Integer. A Long default, as the integer editor would
                // accept, throws ClassCastException here.
                return (Integer) pd.getDefaultValue();
            }

            @Override
            public void onValueChanged(Integer updatedValue) {
                pd.setDefaultValue(updatedValue);
            }

            @Override
            public void reset() {
            }
        };
        return new IntegerPromptedDataActionParameterView(promptedDataActionParameter);
    }

    private Component representArrayByte(final CommandParamsModel.ParamDefinition pd) {
        var arrayDeviceActionParameter = new ByteArrayDeviceActionParameter() {
            @Override
            public int getElementCount() {
                // The element count comes from pd's array length, which the array view can use to
                // size its inputs.
                return pd.getIfArrayLen();
            }

            @Override
            public String getName() {
                return pd.getPromptName().toString();
            }

            @Override
            public String getInformation() {
                return pd.getToolTipText();
            }

            @Override
            public Byte[] getValue() {
                // The default must be a boxed Byte array. A primitive byte[] default throws
                // ClassCastException on this cast.
                return (Byte[]) pd.getDefaultValue();
            }

            @Override
            public void onValueChanged(Byte[] updatedValue) {
                pd.setDefaultValue(updatedValue);
            }

            @Override
            public void reset() {
            }
        };
        // Only the byte-array editor is wrapped in a FlowLayout panel. The integer-array editor
        // below is returned bare.
        JPanel jp = new JPanel();
        jp.setLayout(new FlowLayout());
        jp.add(new ByteArrayDeviceActionParameterView(arrayDeviceActionParameter));
        return jp;
    }

    private Component representArrayInt(final CommandParamsModel.ParamDefinition pd) {
        var arrayDeviceActionParameter = new IntegerArrayDeviceActionParameter() {
            @Override
            public int getElementCount() {
                return pd.getIfArrayLen();
            }

            @Override
            public String getName() {
                return pd.getPromptName().toString();
            }

            @Override
            public String getInformation() {
                return pd.getToolTipText();
            }

            @Override
            public Integer[] getValue() {
                // The default must be a boxed Integer array. An int[] default throws
                // ClassCastException. Edits replace the stored array reference with the array the
                // view passes in.
                return (Integer[]) pd.getDefaultValue();
            }

            @Override
            public void onValueChanged(Integer[] updatedValue) {
                pd.setDefaultValue(updatedValue);
            }

            @Override
            public void reset() {
            }
        };
        return new IntegerArrayDeviceActionParameterView(arrayDeviceActionParameter);
    }
}
