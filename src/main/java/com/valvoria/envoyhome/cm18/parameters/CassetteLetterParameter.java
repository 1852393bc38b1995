/*
 * A single choice of cassette letters, rebuilt from the cassette list on each refresh.
 */
package com.valvoria.envoyhome.cm18.parameters;

import com.valvoria.envoy.api.iface.CM18Cassette;

import java.util.List;

public class CassetteLetterParameter extends SingleChoiceImpl {
    public CassetteLetterParameter() {
        reset();
    }

    public void refreshCassettes(List<CM18Cassette> cassettes) {
        // After a refresh nothing is selected, and getValue gives -1 until a letter is picked.
        reset();
        clearOptionsList();
        for (CM18Cassette cm18Cassette : cassettes) {
            addOption(String.valueOf(cm18Cassette.getLetter()));
        }
    }

    @Override
    public String getName() {
        return "Cassette";
    }
}
