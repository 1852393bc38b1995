/*
 * Queries the note counts held in one cassette. perform sends DETAIL_NATION_CASSETTE with the
 * cassette character repeated four times as the request target, and stores each amount identifier
 * with its banknote count in notes. getResult turns that map into a MoneyGram through
 * CM18Convert.toDenom and drops any identifier whose denomination value is 0; getNotes returns the
 * raw map. Call setCassette, then perform, before either getter.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.cashdrv.command.cm.DetailNationCassetteCommand;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmount;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

import java.util.HashMap;

public class GetCassetteContents extends Cm18Behavior {

    private char cassette;
    /**
     * Null until a perform gets a response; getResult iterates it, so getResult must follow a
     * successful perform or it throws NullPointerException.
     */
    private HashMap<String, Integer> notes;

    public GetCassetteContents(MachineCM machine, Cm18State state) {
        super(machine, state);
    }
    public void setCassette(char cassette) {this.cassette = cassette;}

    @Override
    public boolean perform() throws APICommandException {
        DetailNationCassetteCommand command = (DetailNationCassetteCommand) getCommand(CommandId.DETAIL_NATION_CASSETTE);
        boolean successful = (command != null);
        if (successful) {
            // A single cassette character fills all four positions of the request target.
            command.setRequestTarget(new String(new char[]{cassette, cassette, cassette, cassette}));
            NotesAmountsResponse response = (NotesAmountsResponse) execute(command);
            successful = (response != null);
            if (successful) {
                notes = new HashMap<String, Integer>();
                for (INotesAmount noteAmount : response.getNotesAmounts()) {
                    // If an identifier appears twice, the later count replaces the earlier one in
                    // the map.
                    notes.put(noteAmount.getAmountIdentifier(), noteAmount.getBanknotesNumber());
                }
            }
        }
        return successful;
    }

    public MoneyGram getResult() {
        MoneyGram mg = new MoneyGram();

        for (String note : notes.keySet()) {
            Denomination denom = CM18Convert.toDenom(note);
            // Identifiers that convert to a zero-value denomination are left out of the MoneyGram
            // but stay in the raw map from getNotes.
            if (denom.getValue() != 0) {
                mg.add(denom, notes.get(note));
            }
        }
        return mg;
    }

    public HashMap<String, Integer> getNotes() {
        return notes;
    }
}
