/*
 * Single-choice parameter titled Log Types that lists fourteen log categories. It sets its size to
 * 180 and resets once the options are added.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoyhome.cm18.parameters.SingleChoiceImpl;

public class LogType extends SingleChoiceImpl {
    public LogType(){
        addOption("Statistical Total");
        addOption("Statistical Specific");
        addOption("Error Code");
        addOption("Warning Code");
        addOption("Error Analysis General");
        addOption("Operational");
        addOption("Nearest Operational");
        addOption("Error Analysis Individual");
        addOption("Sensor Monitor");
        addOption("Internal Command");
        addOption("Notes Handling");
        addOption("Motor Control");
        addOption("Sensor Level Latest");
        addOption("Sensor Level Specific");
        setSize(180);
        // reset is called only after all fourteen options exist, so it acts on the complete list.
        reset();
    }

    @Override
    public String getName() {
        return "Log Types";
    }
}
