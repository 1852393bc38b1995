package com.valvoria.envoyhome.cdu.actions;

import com.valvoria.envoy.api.iface.cdu.DispenseRsp;
import com.valvoria.envoy.api.iface.cdu.Response;
import com.valvoria.envoy.api.iface.cdu.SetInformationPrm;
import com.valvoria.envoy.api.iface.cdu.VersionRsp;
import com.valvoria.envoy.cdu.ICduDevice;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.models.DeviceAction;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.util.List;

/**
 * Common utility functionality for all components that will implement a
 * {@link DeviceAction} for the CDU.
 * 
 */
public abstract class CduAction implements DeviceAction {
    /**
     * Each value line is the label right-aligned in a 42-character field, then ": " and the value;
     * a label longer than 42 characters pushes the value right instead of being cut.
     */
    private static final String FMT_PRINT_PARAMETER_VALUE = "  %42s: %s";
    /**
     * Plain messages use the same 42-character right-aligned field, so they line up with the
     * labels of name / value lines.
     */
    private static final String FMT_PRINT = "  %42s";
    private final ICduDevice device;
    private final ConsoleOutput output;
    
    private static final String NONE = "None";
    private static final String RESPONSE = "Response";
    private static final String RESULT = "Result";
    
    /**
     * Constructs a new {@link CduAction} with the supplied
     * {@link ICduDevice} and {@link ConsoleOutput}
     * 
     * @param device
     *            the {@link ICduDevice} to perform actions against.
     * @param output
     *            the handler for output to the console.
     * @throws IllegalArgumentException
     *             if device or output is null.
     */
    protected CduAction(ICduDevice device, ConsoleOutput output) {
        // The device is checked before the output, so when both are null the caller sees the
        // device message.
        if (device == null) {
            throw new IllegalArgumentException("A Genmega CDU is required.");
        }
        else if (output == null) {
            throw new IllegalArgumentException("An output handler is required.");
        }
        this.device = device;
        this.output = output;
    }

    @Override
    public boolean hasParameters() {
        // Subclasses that take input here still report no parameters; their values arrive through
        // their own setters instead.
        return false;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        // By default there are no parameters, so return null.
        return null;
    }

    /**
     * Subclasses reach the device only through this accessor, since the field is private and
     * final.
     */
    public ICduDevice device() {
        return this.device;
    }
    
    @Override
    public boolean canBePerformed() {
        return true;
    }

    @Override
    public String getToolTip() {
        
        return "";
    }
    
    /**
     * Displays the given string to the {@link ConsoleOutput}.
     * 
     * @param text
     *            the text to display.
     */
    protected void display(String text) {
        // A null text prints an empty line rather than the word "null", so callers use
        // display(null) as a separator.
        if (text == null) {
            // Display a blank line.
            output.println();
        }
        else {
            output.println(String.format(FMT_PRINT, text));
        }
    }

    /**
     * Displays the given name / value pair as text.
     * 
     * @param name
     *            the name of the display parameter, or null.
     * @param value
     *            the value of the display parameter, or null.
     */
    protected void display(String name, Object value) {
        // String.format prints a null name or value as "null", so a missing field still produces a
        // line.
        output.println(String.format(FMT_PRINT_PARAMETER_VALUE, name, value));
    }

    /**
     * Displays the given name / byte values pair as text.
     * 
     * @param name
     *            the name of the display parameter, or null.
     * @param bytes
     *            the byte values of the display parameter.
     */
    protected void display(String name, byte[] bytes) {
        // Each byte becomes two upper-case hex digits and a space, so {0x0A, 0xFF} prints as "0A
        // FF " with a trailing space; a null array throws before anything is printed.
        StringBuilder sb = new StringBuilder();
        for (byte value : bytes) {
            sb.append(String.format("%02X ", value));
        }
        output.println(String.format(FMT_PRINT_PARAMETER_VALUE, name,
                sb.toString()));
    }

    /**
     * Displays a command result.
     * 
     * @param success
     *            the operational success of the command.
     * @param receivedResponse
     *            whether a response was returned.
     */
    protected void displayOperationResult(boolean success, boolean receivedResponse) {
        // The operation line is always printed; the "No response returned" line follows only when
        // receivedResponse is false.
        displayOnTrueOrFalse("Operation", success, "Successful",
                "Not successful");
        displayIfTrue(!receivedResponse, "No response returned");
    }

    /**
     * Displays the supplied message if the condition is true, or not if it is
     * false and no otherwise value is supplied.
     * 
     * @param condition
     *            the boolean value to evaluate.
     * @param trueValue
     *            the message to display if true.
     * @param otherwise
     *            [OPTIONAL] the message to display if false.
     */
    protected void displayOnTrueOrFalse(String name, boolean condition,
            String trueValue, String otherwise) {
        // With a false condition and a null otherwise value nothing is printed at all.
        if (condition) {
            display(name, trueValue);
        }
        else if (otherwise != null) {
            display(name, otherwise);
        }
    }

    /**
     * Displays the supplied message if the condition is true, or not if it is
     * false.
     * 
     * @param condition
     *            the boolean value to evaluate.
     * @param message
     *            the message to display if true.
     */
    protected void displayIfTrue(boolean condition, String message) {
        if (condition) {
            display(message);
        }
    }
    
    /**
     * Displays the values from the given {@link Response}.
     * 
     * @param rsp
     *            the {@link Response} to display.
     */
    protected void displayCommonRsp(Response rsp) {
        // A blank line comes first so the response block is separated from whatever was printed
        // before it.
        display(null);
        if (rsp == null) {
            // The null message speaks of initialization even though several other actions also
            // pass their responses here.
            display("No initialization information was reported.");
            return;
        }

        display(RESULT, rsp.getResult());
        display("Error Code", rsp.getError());
    }
    
    /**
     * Displays the response from the Version command.
     * 
     * @param rsp
     *            the {@link VersionRsp} to display.
     */
    protected void displayVersionRsp(VersionRsp rsp) {
        // A blank line is printed first to separate this block from any earlier output.
        display(null);
        if (rsp == null) {
            display("No version information was reported.");
            return;
        }

        display(RESULT, rsp.getResult());
        display("Unit Name", rsp.getUnitName());
        display("Country", rsp.getCountryInfo());
        display("Cassette Count", rsp.getCassetteCount());
        display("CDU Type", rsp.getCduType());
        display("Version", rsp.getVersion());

    }
    /** 
     * Displays the parms sent to the SetInformation command.
     */
    protected void displaySetInformation(SetInformationPrm prm) {
        //Display the set information parms if prm was sent.
        if (prm != null) {
            // This block has no leading blank line, so it prints straight after whatever came
            // before it.
            display("The following values have been sent to the Set Information command.");
            display("Command Flag", prm.getCommandFlag());
            display("Country", prm.getCountry());
            display("CDU Type", prm.getCduType());
            display("Number of Cassettes", prm.getNumberOfCassettes());
        }

    }
    
    /**
     * Displays the response from the Dispense command.
     * 
     * @param rsp
     *            the {@link DispenseRsp} to display.
     */
    protected void displayDispenseRsp(DispenseRsp rsp) {
        // A blank line separates this block from earlier output; each cassette that has data adds
        // its own blank line before its counts.
        display(null);
        if (rsp == null) {
            display("No dispense response information was reported.");
        } else {
            display(RESULT, rsp.getResult());
            display("Error Code", rsp.getError());
            // Cassettes without data are skipped entirely rather than printed with zero counts.
            if (rsp.cassette1HasData()) {
                display(null);
                display("Number of Notes Passed Cassette 1 Exit",
                        rsp.getNoteCountPassedExitCassette1());
                display("Notes required to dispense from Cassette 1",
                        rsp.getNoteCountRequiredToDispenseCassette1());
                display("Notes stacked from Cassette 1",
                        rsp.getNoteCountStackedFromCassette1());
                display("Notes long rejected from Cassette 1",
                        rsp.getNotesRejectedLongCassette1());
                display("Notes short rejected from Cassette 1",
                        rsp.getNotesRejectedShortCassette1());
                display("Notes double rejected from Cassette 1",
                        rsp.getNotesRejectedDoubleCassette1());
                display("Notes rejected from Cassette 1",
                        rsp.getNotesRejectedFromCassette1());

            }
            if (rsp.cassette2HasData()) {
                display(null);
                display("Number of Notes Passed Cassette 2 Exit",
                        rsp.getNoteCountPassedExitCassette2());
                display("Notes required to dispense from Cassette 2",
                        rsp.getNoteCountRequiredToDispenseCassette2());
                display("Notes stacked from Cassette 2",
                        rsp.getNoteCountStackedFromCassette2());
                display("Notes long rejected from Cassette 2",
                        rsp.getNotesRejectedLongCassette2());
                display("Notes short rejected from Cassette 2",
                        rsp.getNotesRejectedShortCassette2());
                display("Notes double rejected from Cassette 2",
                        rsp.getNotesRejectedDoubleCassette2());
                display("Notes rejected from Cassette 2",
                        rsp.getNotesRejectedFromCassette2());

            }
            if (rsp.cassette3HasData()) {
                display(null);
                display("Number of Notes Passed Cassette 3 Exit",
                        rsp.getNoteCountPassedExitCassette3());
                display("Notes required to dispense from Cassette 3",
                        rsp.getNoteCountRequiredToDispenseCassette3());
                display("Notes stacked from Cassette 3",
                        rsp.getNoteCountStackedFromCassette3());
                display("Notes long rejected from Cassette 3",
                        rsp.getNotesRejectedLongCassette3());
                display("Notes short rejected from Cassette 3",
                        rsp.getNotesRejectedShortCassette3());
                display("Notes double rejected from Cassette 3",
                        rsp.getNotesRejectedDoubleCassette3());
                display("Notes rejected from Cassette 3",
                        rsp.getNotesRejectedFromCassette3());

            }
            if (rsp.cassette4HasData()) {
                display(null);
                display("Number of Notes Passed Cassette 4 Exit",
                        rsp.getNoteCountPassedExitCassette4());
                display("Notes required to dispense from Cassette 4",
                        rsp.getNoteCountRequiredToDispenseCassette4());
                display("Notes stacked from Cassette 4",
                        rsp.getNoteCountStackedFromCassette4());
                display("Notes long rejected from Cassette 4",
                        rsp.getNotesRejectedLongCassette4());
                display("Notes short rejected from Cassette 4",
                        rsp.getNotesRejectedShortCassette4());
                display("Notes double rejected from Cassette 4",
                        rsp.getNotesRejectedDoubleCassette4());
                display("Notes rejected from Cassette 4",
                        rsp.getNotesRejectedFromCassette4());

            }
            // This line appears only after the result and error code, when none of the four
            // cassettes reported data.
            if (!rsp.cassette1HasData() && !rsp.cassette2HasData() && !rsp.cassette3HasData() && !rsp.cassette4HasData()) {
                display("No notes were dispensed.");
            }
        }
    }

}
