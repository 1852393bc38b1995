/*
 * A named yes/no choice with a leading blank option that reset selects.
 */
package com.valvoria.envoyhome.cm18.parameters;

public class YesNoParameter extends SingleChoiceImpl {

    private String name;

    public YesNoParameter(String parameterName) {
        addOption("");
        addOption("Yes");
        addOption("No");

        this.name = parameterName;

        reset();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void reset() {
        // Overrides the base reset to select the first, blank option, so getValue gives 0.
        setSelectedOption(getOptionNames().get(0));
    }
}
