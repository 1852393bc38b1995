/*
 * Carries the note count to dispense from each of up to four cassette positions, plus a test flag
 * that narrows the allowed counts. It encodes the counts as four bytes. Validation runs in the
 * constructor and depends on the flag, so the flag must be stored first.
 */
package com.valvoria.envoy.api.iface.cdu;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.HashMap;

public class DispenseByPositionPrm extends APIObject implements Serializable {

    private HashMap<Integer, Integer> selectedNotes = new HashMap<>();
    private boolean test;

    public DispenseByPositionPrm (HashMap<Integer, Integer> list, boolean test) {
        super();
        // Assigned before verifyParameters because that check reads test to choose the allowed
        // range.
        this.test = test;
        if (verifyParameters(list)) {
            // Stores the caller's map reference; an invalid map never gets here because
            // verifyParameters throws.
            selectedNotes = list;
        }
    }

    public DispenseByPositionPrm(boolean test) {
        this(new HashMap<>(), test);
    }

    public HashMap<Integer, Integer> getSelectedList() {
        return new HashMap<>(selectedNotes);
    }

    public byte[] getDispenseData() {
        byte[] dispenseData = new byte[4];

        if (selectedNotes == null) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Dispense parameters have not been set.");
        } else {
            // Position n lands in byte n-1 and missing positions give 0. byteValue keeps the low
            // eight bits, so a count of 149 is stored as the signed byte -107, whose unsigned
            // reading is still 149; e.g. {2:10, 4:149} gives [0, 10, 0, -107].
            for (int i = 0; i < 4; i++) {
                if (selectedNotes.get(i + 1) != null) {
                    dispenseData[i] = selectedNotes.get(i + 1).byteValue();
                } else {
                    dispenseData[i] = 0;
                }
            }
        }

        return dispenseData;
    }


    private boolean verifyParameters(HashMap<Integer, Integer> list) {
        if (list == null) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Cassette count parameter is null.");
        }

        // Only the map size is checked, so a fifth entry fails even when its key lies outside 1 to
        // 4.
        if (list.size() > 4) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Cassette count must be less than or equal to 4.  " +
                                                                 "Actual size is " + list.size());
        }

        for (Integer integer : list.values()) {
            // A test dispense allows 0 to 4 notes per position and a normal one 0 to 149, both
            // inclusive.
            if (test) {
                if (integer < 0 || integer > 4) {
                    throw new APICommandException(EnvoyError.BADPARAMETER, "Dispense counts must be a minimum value of 0 and a maximum of 4.  " +
                            "Actual size is " + integer);
                }
            } else {
                if (integer < 0 || integer > 149) {
                    throw new APICommandException(EnvoyError.BADPARAMETER, "Dispense counts must be a minimum value of 0 and a maximum of 149.  " +
                            "Actual size is " + integer);
                }
            }
        }

        return true;
    }

    public boolean isTestDispense() {
        return test;
    }
}
