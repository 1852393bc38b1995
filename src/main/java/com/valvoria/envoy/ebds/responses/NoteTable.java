/*
 * Serializable API object wrapping a denomination list, copied on construction and on each
 * getNoteTable call so list edits on either side stay separate; Denomination objects are shared.
 */
package com.valvoria.envoy.ebds.responses;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoteTable extends APIObject implements Serializable {
    private List<Denomination> noteTable = new ArrayList<>();

    public NoteTable(ArrayList<Denomination> list) {
        // A null argument leaves the table empty.
        if (list != null) {
            noteTable.addAll(list);
        }
    }

    public ArrayList<Denomination> getNoteTable() {
        return new ArrayList<>(noteTable);
    }
}
