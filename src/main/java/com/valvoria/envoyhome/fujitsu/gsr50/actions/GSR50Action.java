/*
 * Renders the results of commands sent to a GSR50 note recycler as aligned console text, and gives
 * each concrete action the device and output handler it works with. Subclasses issue commands
 * through device() and pass the response objects to the protected entry points: end information,
 * counters, status, identification, or a combined status response. Each entry point splits its
 * object into sections, and private helpers turn enum values, flags and counts into labelled
 * lines. Every line goes through the two display overloads to the ConsoleOutput. The only shared
 * state is the two final fields, which the constructor checks once.
 */
package com.valvoria.envoyhome.fujitsu.gsr50.actions;

import com.valvoria.envoy.api.enumtypes.GSR50EndCode;
import com.valvoria.envoy.api.enumtypes.GSR50ErrorCategory;
import com.valvoria.envoy.api.enumtypes.GSR50HWErrorCode;
import com.valvoria.envoy.api.iface.FujitsuEndInformation;
import com.valvoria.envoy.api.iface.FujitsuRecyclerCounterInfo;
import com.valvoria.envoy.api.iface.FujitsuRecyclerIdInfo;
import com.valvoria.envoy.api.iface.FujitsuRecyclerStatusInfo;
import com.valvoria.envoy.api.iface.FujitsuStatusInfoRsp;
import com.valvoria.envoy.fujitsu.gsr50.IGSR50;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.BillValidatorType;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.CashBoxStructure;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.ExceptionBoxStructure;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.InventoryLevel;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.LoadingCassetteStructure;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.RecyclingStackerStructure;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.ServiceAccess;
import com.valvoria.envoy.fujitsu.gsr50.enumerations.TopModuleStructure;
import com.valvoria.envoy.fujitsu.gsr50.fragments.CurrentNoteCounts;
import com.valvoria.envoy.fujitsu.gsr50.fragments.EndStatus;
import com.valvoria.envoy.fujitsu.gsr50.fragments.FirmwareStatus;
import com.valvoria.envoy.fujitsu.gsr50.fragments.FirmwareVersion;
import com.valvoria.envoy.fujitsu.gsr50.fragments.InventoryLevels;
import com.valvoria.envoy.fujitsu.gsr50.fragments.LeveledFirmwareVersion;
import com.valvoria.envoy.fujitsu.gsr50.fragments.MechanicalStructure;
import com.valvoria.envoy.fujitsu.gsr50.fragments.MediaRemaining;
import com.valvoria.envoy.fujitsu.gsr50.fragments.ModuleReadiness;
import com.valvoria.envoy.fujitsu.gsr50.fragments.ProgramStructure;
import com.valvoria.envoy.fujitsu.gsr50.fragments.TransportPathStates;
import com.valvoria.envoy.fujitsu.gsr50.fragments.TypedFirmwareVersion;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.models.DeviceAction;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.util.List;
import java.util.Map;

/**
 * Supplies default answers for the DeviceAction questions (no parameters, always performable,
 * empty tooltip), and concrete subclasses supply the rest of the action. The class is abstract, so
 * it is only ever used through such a subclass.
 */
public abstract class GSR50Action implements DeviceAction {

    /**
     * Right-aligns a lone message in a 42-character field after two spaces. For example, "Near
     * Empty" (10 chars) gets 32 pad spaces plus the two leading ones. Longer text is not cut and
     * simply runs past the field.
     */
    private static final String FMT_PRINT = "  %42s";
    /**
     * Uses the same 42-wide right-aligned label as FMT_PRINT, so every colon lands in the same
     * column and values start just after it. A label over 42 characters pushes its colon and value
     * to the right.
     */
    private static final String FMT_PRINT_PARAMETER_VALUE = "  %42s: %s";

    /**
     * These labels are shared by the inventory, readiness and note-count sections so that the same
     * unit reads the same everywhere. Third cassette and cash box labels are written inline
     * instead.
     */
    private static final String LOADING_CASSETTE_1 = "Loading Cassette 1";
    private static final String LOADING_CASSETTE_2 = "Loading Cassette 2";
    private static final String CASH_BOX_1 = "Cash Box 1";
    private static final String CASH_BOX_2 = "Cash Box 2";
    private static final String EXCEPTION_BOX_1 = "Exception Box 1";
    private static final String EXCEPTION_BOX_2 = "Exception Box 2";

    /**
     * Shown when a structure enum reports the None constant, so that the absence of a module is
     * printed explicitly rather than skipped.
     */
    private static final String NONE = "None";

    /**
     * Neither field is ever null after construction, so every helper can use output without a
     * check.
     */
    private final IGSR50 device;
    private final ConsoleOutput output;

    /**
     * Rejects a missing device or output at once with IllegalArgumentException, so a misconfigured
     * action fails when it is built rather than part-way through printing a response.
     */
    protected GSR50Action(IGSR50 device, ConsoleOutput output) {
        if (device == null)
            throw new IllegalArgumentException("A Fujitsu GSR50 is required.");

        if (output == null)
            throw new IllegalArgumentException("An output handler is required.");

        this.device = device;
        this.output = output;
    }

    @Override
    public boolean hasParameters() {
        return false;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        // Returns null rather than an empty list when there are no parameters, paired with
        // hasParameters returning false.
        return null;
    }

    @Override
    public boolean canBePerformed() {
        // Performable unconditionally by default. Subclasses can override this to gate the action
        // on device state.
        return true;
    }

    @Override
    public String getToolTip() {
        // An empty string, not null, so a caller showing the tooltip gets blank text by default.
        return "";
    }

    /**
     * Public accessor through which subclasses and callers reach the recycler to send commands. It
     * is the same instance the constructor validated.
     */
    public IGSR50 device() {
        return device;
    }

    /**
     * A null message prints an empty line, which the entry points use as a separator before each
     * block. Any other text is padded with FMT_PRINT.
     */
    protected void display(String message) {
        if (message == null)
            output.println();
        else
            output.println(String.format(FMT_PRINT, message));
    }

    /**
     * Prints the value through String.valueOf, so a null value prints as the text null instead of
     * throwing. Callers that want to hide missing values use displayIfNotNull.
     */
    protected void display(String name, Object value) {
        output.println(String.format(FMT_PRINT_PARAMETER_VALUE, name, String.valueOf(value)));
    }

    /**
     * Skips the whole line, label included, when the value is null. This is how optional fields
     * such as module IDs or unmapped inventory levels stay out of the output.
     */
    protected void displayIfNotNull(String name, Object value) {
        if (value != null)
            display(name, value);
    }

    /**
     * Prints the message alone, with no label, only when the flag is set. This suits fault and
     * media lists where only positive findings matter.
     */
    protected void displayIfTrue(boolean value, String message) {
        if (value)
            display(message);
    }

    /**
     * Chooses between two labelled texts on the flag. Passing null for otherwise prints nothing in
     * the false case, so one helper serves both two-sided and one-sided reporting.
     */
    protected void displayOnTrueOrFalse(String name, boolean value, String message, String otherwise) {
        if (value)
            display(name, message);
        else if (otherwise != null)
            display(name, otherwise);
    }

    /**
     * Always prints an Operation line. A second line follows only when no response came back, so a
     * missing response shows as "Not successful" plus "No response returned".
     */
    protected void displayOperationResult(boolean successful, boolean responseReceived) {
        displayOnTrueOrFalse("Operation", successful, "Successful", "Not successful");
        displayIfTrue(!responseReceived, "No response returned");
    }

    /**
     * Maps a level to display text, then relies on displayIfNotNull. A null level leaves readable
     * null and prints nothing for that module. A constant outside the five cases becomes an empty
     * string, which still prints the label with an empty value.
     */
    private void displayInventoryLevel(String module, InventoryLevel inventoryLevel) {
        String readable = null;
        if (inventoryLevel != null) {
            switch (inventoryLevel) {
                case Empty:
                    readable = "Empty";
                    break;
                case NearEmpty:
                    readable = "Near Empty";
                    break;
                case Normal:
                    readable = "Normal";
                    break;
                case NearFull:
                    readable = "Near Full";
                    break;
                case Full:
                    readable = "Full";
                    break;
                // Reached only for an enum constant not named above. The empty string keeps the
                // line visible so an unexpected level is not silently dropped.
                default:
                    readable = "";
                    break;
            }
        }
        // For example, a NearFull level for "Cash Box 1" prints the label "Cash Box 1 inventory
        // level" with the value "Near Full".
        displayIfNotNull(String.format("%s inventory level", module), readable);
    }

    /**
     * A null fragment prints one notice line. Otherwise each of the fifteen locations is tried in
     * a fixed order: stackers front then rear, then cassettes, cash boxes, exception boxes and
     * escrow. Locations with no reported level print nothing.
     */
    private void displayInventoryLevels(InventoryLevels inventoryLevels) {
        if (inventoryLevels == null) {
            display("No inventory levels were reported.");
        } else {
            displayInventoryLevel("Recycling Stacker 1 (Front)", inventoryLevels.getRecyclingStackerOneFront());
            displayInventoryLevel("Recycling Stacker 1 (Rear)", inventoryLevels.getRecyclingStackerOneRear());
            displayInventoryLevel("Recycling Stacker 2 (Front)", inventoryLevels.getRecyclingStackerTwoFront());
            displayInventoryLevel("Recycling Stacker 2 (Rear)", inventoryLevels.getRecyclingStackerTwoRear());
            displayInventoryLevel("Recycling Stacker 3 (Front)", inventoryLevels.getRecyclingStackerThreeFront());
            displayInventoryLevel("Recycling Stacker 3 (Rear)", inventoryLevels.getRecyclingStackerThreeRear());
            displayInventoryLevel(LOADING_CASSETTE_1, inventoryLevels.getLoadingCassetteOne());
            displayInventoryLevel(LOADING_CASSETTE_2, inventoryLevels.getLoadingCassetteTwo());
            displayInventoryLevel("Loading Cassette 3", inventoryLevels.getLoadingCassetteThree());
            displayInventoryLevel(CASH_BOX_1, inventoryLevels.getCashBoxOne());
            displayInventoryLevel(CASH_BOX_2, inventoryLevels.getCashBoxTwo());
            displayInventoryLevel("Cash Box 3", inventoryLevels.getCashBoxThree());
            displayInventoryLevel(EXCEPTION_BOX_1, inventoryLevels.getExceptionBoxOne());
            displayInventoryLevel(EXCEPTION_BOX_2, inventoryLevels.getExceptionBoxTwo());
            displayInventoryLevel("Recycling Escrow", inventoryLevels.getRecyclingEscrow());
        }
    }

    /**
     * Lists only the places where media is present, one line per true flag, in transport order
     * from entry slot through validator and stackers to the boxes. A fragment with every flag
     * false prints nothing at all, which differs from a null fragment, which prints a notice.
     */
    private void displayMediaRemaining(MediaRemaining mediaRemaining) {
        if (mediaRemaining == null) {
            display("No locations with media remaining were reported");
        } else {
            displayIfTrue(mediaRemaining.isMediaAtNotesEntrySlot(), "Media at notes entry slot");
            displayIfTrue(mediaRemaining.isMediaAtNotesEntrySlotTransport(), "Media at notes entry slot transport");
            displayIfTrue(mediaRemaining.isMediaAtBillValidator(), "Media at bill validator");
            displayIfTrue(mediaRemaining.isMediaAtTransportAfterBV(), "Media at transport after bill validator");
            displayIfTrue(mediaRemaining.isMediaAtTransportAfterTopModule(), "Media at transport after top module");
            displayIfTrue(mediaRemaining.isMediaAtRejectNoteTransport1(), "Media at reject note transport 1");
            displayIfTrue(mediaRemaining.isMediaAtRejectNoteTransport2(), "Media at reject note transport 2");
            displayIfTrue(mediaRemaining.isMediaAtRejectNoteTransport3(), "Media at reject note transport 3");
            displayIfTrue(mediaRemaining.isMediaAtNotesExitSlot(), "Media at notes exit slot");
            displayIfTrue(mediaRemaining.isMediaAtDispenseNoteTransport(), "Media at dispense note transport");
            displayIfTrue(mediaRemaining.isMediaAtRecyclingStackerOneFrontTransport(), "Media at recycling stacker 1 front transport");
            displayIfTrue(mediaRemaining.isMediaAtRecyclingStackerOneRearTransport1(), "Media at recycling stacker 1 rear transport 1");
            displayIfTrue(mediaRemaining.isMediaAtRecyclingStackerOneRearTransport2(), "Media at recycling stacker 1 rear transport 2");
            displayIfTrue(mediaRemaining.isMediaAtRecyclingStackerOneVerticalTransport(), "Media at recycling stacker 1 vertical transport");
            displayIfTrue(mediaRemaining.isMediaAtRecyclingStackerTwoFrontTransport(), "Media at recycling stacker 2 front transport");
            displayIfTrue(mediaRemaining.isMediaAtRecyclingStackerTwoRearTransport1(), "Media at recycling stacker 2 rear transport 1");
            displayIfTrue(mediaRemaining.isMediaAtRecyclingStackerTwoRearTransport2(), "Media at recycling stacker 2 rear transport 2");
            displayIfTrue(mediaRemaining.isMediaAtRecyclingStackerTwoVerticalTransport(), "Media at recycling stacker 2 vertical transport");
            displayIfTrue(mediaRemaining.isMediaAtRecyclingStackerThreeFrontTransport(), "Media at recycling stacker 3 front transport");
            displayIfTrue(mediaRemaining.isMediaAtRecyclingStackerThreeRearTransport1(), "Media at recycling stacker 3 rear transport 1");
            displayIfTrue(mediaRemaining.isMediaAtRecyclingStackerThreeRearTransport2(), "Media at recycling stacker 3 rear transport 2");
            displayIfTrue(mediaRemaining.isMediaAtRecyclingStackerThreeVerticalTransport(), "Media at recycling stacker 3 vertical transport");
            displayIfTrue(mediaRemaining.isMediaAtLoadingCassetteOneTransport(), "Media at loading cassette 1 transport");
            displayIfTrue(mediaRemaining.isMediaAtLoadingCassetteOneVerticalTransport(), "Media at loading cassette 1 vertical transport");
            displayIfTrue(mediaRemaining.isMediaAtLoadingCassetteTwoTransport(), "Media at loading cassette 2 transport");
            displayIfTrue(mediaRemaining.isMediaAtLoadingCassetteTwoVerticalTransport(), "Media at loading cassette 2 vertical transport");
            displayIfTrue(mediaRemaining.isMediaAtLoadingCassetteThreeTransport(), "Media at loading cassette 3 transport");
            displayIfTrue(mediaRemaining.isMediaAtLoadingCassetteThreeVerticalTransport(), "Media at loading cassette 3 vertical transport");
            displayIfTrue(mediaRemaining.isMediaAtCashBoxOneTransport(), "Media at cash box 1 transport");
            displayIfTrue(mediaRemaining.isMediaAtCashBoxOneVerticalTransport(), "Media at cash box 1 vertical transport");
            displayIfTrue(mediaRemaining.isMediaAtCashBoxTwoTransport(), "Media at cash box 2 transport");
            displayIfTrue(mediaRemaining.isMediaAtCashBoxTwoVerticalTransport(), "Media at cash box 2 vertical transport");
            displayIfTrue(mediaRemaining.isMediaAtCashBoxThreeTransport(), "Media at cash box 3 transport");
            displayIfTrue(mediaRemaining.isMediaAtCashBoxThreeVerticalTransport(), "Media at cash box 3 vertical transport");
            displayIfTrue(mediaRemaining.isMediaAtExceptionBoxOneTransport(), "Media at exception box 1 transport");
            displayIfTrue(mediaRemaining.isMediaAtExceptionBoxOneVerticalTransport(), "Media at exception box 1 vertical transport");
            displayIfTrue(mediaRemaining.isMediaAtExceptionBoxTwoTransport(), "Media at exception box 2 transport");
        }
    }

    /**
     * Readiness is two-sided: every module gets a line, reading either Ready or Not ready, so a
     * missing module shows as Not ready rather than being omitted.
     */
    private void displayModuleReadiness(String name, boolean ready) {
        displayOnTrueOrFalse(name, ready, "Ready", "Not ready");
    }

    /**
     * A null fragment prints one notice. Otherwise eleven modules are reported in the same order
     * the inventory section uses, minus the escrow.
     */
    private void displayModuleReadiness(ModuleReadiness moduleReadiness) {
        if (moduleReadiness == null) {
            display("No module readiness information was reported.");
        } else {
            displayModuleReadiness("Recycling Stacker 1", moduleReadiness.isRecyclingStackerOneReady());
            displayModuleReadiness("Recycling Stacker 2", moduleReadiness.isRecyclingStackerTwoReady());
            displayModuleReadiness("Recycling Stacker 3", moduleReadiness.isRecyclingStackerThreeReady());
            displayModuleReadiness(LOADING_CASSETTE_1, moduleReadiness.isLoadingCassetteOneReady());
            displayModuleReadiness(LOADING_CASSETTE_2, moduleReadiness.isLoadingCassetteTwoReady());
            displayModuleReadiness("Loading Cassette 3", moduleReadiness.isLoadingCassetteThreeReady());
            displayModuleReadiness(CASH_BOX_1, moduleReadiness.isCashBoxOneReady());
            displayModuleReadiness(CASH_BOX_2, moduleReadiness.isCashBoxTwoReady());
            displayModuleReadiness("Cash Box 3", moduleReadiness.isCashBoxThreeReady());
            displayModuleReadiness(EXCEPTION_BOX_1, moduleReadiness.isExceptionBoxOneReady());
            displayModuleReadiness(EXCEPTION_BOX_2, moduleReadiness.isExceptionBoxTwoReady());
        }
    }

    /**
     * The flag means closed, so true prints Closed and false prints Open.
     */
    private void displayTransportPathState(String name, boolean closed) {
        displayOnTrueOrFalse(name, closed, "Closed", "Open");
    }

    /**
     * Reports the two transport path sensors and the power supply, or one notice line if the
     * fragment is null.
     */
    private void displayTransportPathStates(TransportPathStates transportPathStates) {
        if (transportPathStates == null) {
            display("No transport path states were reported.");
        } else {
            displayTransportPathState("TOP OPEN HT 1", transportPathStates.isTopOpenHT1Closed());
            displayTransportPathState("TOP OPEN HT 2", transportPathStates.isTopOpenHT2Closed());
            // The sense here is inverted relative to the lines above: true means the supply is
            // missing, so true prints Missing and false prints Available.
            displayOnTrueOrFalse("24V Supply", transportPathStates.isMissing24VSupply(), "Missing", "Available");
        }
    }

    /**
     * One-sided like the media list: only set conditions produce a line, and a fragment with no
     * flags set prints nothing.
     */
    private void displayEndStatus(EndStatus endStatus) {
        if (endStatus == null) {
            display("No end status was reported.");
        } else {
            displayIfTrue(endStatus.isJamError(), "A jam error was detected.");
            displayIfTrue(endStatus.isWaitingForNoteAcceptance(), "Note are waiting to be accepted.");
            displayIfTrue(endStatus.isMaximumNotesExceeded(), "Exceeded maximum notes during acceptance or dispensing.");
            displayIfTrue(endStatus.isReadLogDataRequest(), "Read log data was requested.");
        }
    }

    /**
     * Every count is printed, zeros included, through display, so a null count would show as the
     * text null.
     */
    private void displayCurrentNoteCounts(CurrentNoteCounts currentNoteCounts) {
        if (currentNoteCounts == null) {
            display("No current note counts were reported.");
        } else {
            display("Recycling Stacker 1 (Front)", currentNoteCounts.getRecyclingStackerOneFront());
            display("Recycling Stacker 1 (Rear)", currentNoteCounts.getRecyclingStackerOneRear());
            display("Recycling Stacker 2 (Front)", currentNoteCounts.getRecyclingStackerTwoFront());
            display("Recycling Stacker 2 (Rear)", currentNoteCounts.getRecyclingStackerTwoRear());
            display("Recycling Stacker 3 (Front)", currentNoteCounts.getRecyclingStackerThreeFront());
            display("Recycling Stacker 3 (Rear)", currentNoteCounts.getRecyclingStackerThreeRear());
            display(LOADING_CASSETTE_1, currentNoteCounts.getLoadingCassetteOne());
            display(LOADING_CASSETTE_2, currentNoteCounts.getLoadingCassetteTwo());
            display(CASH_BOX_1, currentNoteCounts.getCashBoxOne());
            display(CASH_BOX_2, currentNoteCounts.getCashBoxTwo());
            display(EXCEPTION_BOX_1, currentNoteCounts.getExceptionBoxOne());
            display(EXCEPTION_BOX_2, currentNoteCounts.getExceptionBoxTwo());
            // A single count covers both the third loading cassette and the third cash box. It is
            // therefore printed once under a combined label and placed after the two-unit groups.
            display("Loading Cassette 3 / Cash Box 3", currentNoteCounts.getLoadingCassetteThreeOrCashBoxThree());
            display("Escrow (Recycle+Escrow)", currentNoteCounts.getRecyclingEscrow());
        }
    }

    /**
     * Each structure helper below follows one pattern: a null enum prints a notice, a known
     * constant maps to readable text, and an unlisted constant maps to null. Because display uses
     * String.valueOf, that null appears as the value text null.
     */
    private void displayTopModuleStructure(TopModuleStructure topModuleStructure) {
        if (topModuleStructure == null) {
            display("No top module structure was reported.");
        } else {
            String value;
            switch (topModuleStructure) {
                case Bunch:
                    value = "Bunch top module";
                    break;
                case Single:
                    value = "Single top module";
                    break;
                case SingleDepositSemiBunchDispense:
                    value = "Single deposit / Semi-bunch dispense top module";
                    break;
                default:
                    value = null;
                    break;
            }
            // Printed after the switch so that exactly one labelled line results for any non-null
            // structure, whichever case matched.
            display("Top Module structure", value);
        }
    }

    /**
     * Covers None, three cumulative module counts, and the single-module layout, each with its own
     * text.
     */
    private void displayRecyclingStackerStructure(RecyclingStackerStructure recyclingStackerStructure) {
        if (recyclingStackerStructure == null) {
            display("No recycling stacker structure was reported.");
        } else {
            String value;
            switch (recyclingStackerStructure) {
                case None:
                    value = NONE;
                    break;
                case One:
                    value = "Recycling module 1";
                    break;
                case OneTwo:
                    value = "Recycling module 1 / 2";
                    break;
                case OneTwoThree:
                    value = "Recycling module 1 / 2 / 3";
                    break;
                case SingleRecycling:
                    value = "Single Recycling module";
                    break;
                default:
                    value = null;
                    break;
            }
            display("Recycling Stacker structure", value);
        }
    }

    /**
     * Same mapping as the recycling stacker helper but without a single-module variant.
     */
    private void displayLoadingCassetteStructure(LoadingCassetteStructure loadingCassetteStructure) {
        if (loadingCassetteStructure == null) {
            display("No loading cassette structure was reported.");
        } else {
            String value;
            switch (loadingCassetteStructure) {
                case None:
                    value = NONE;
                    break;
                case One:
                    value = "Loading module 1";
                    break;
                case OneTwo:
                    value = "Loading module 1 / 2";
                    break;
                case OneTwoThree:
                    value = "Loading module 1 / 2 / 3";
                    break;
                default:
                    value = null;
                    break;
            }
            display("Loading Cassette structure", value);
        }
    }

    /**
     * Has no None case. A None constant, if the enum defines one, would fall to default and print
     * null.
     */
    private void displayCashBoxStructure(CashBoxStructure cashBoxStructure) {
        if (cashBoxStructure == null) {
            display("No cash box structure was reported.");
        } else {
            String value;
            switch (cashBoxStructure) {
                case One:
                    value = "Cash box module 1";
                    break;
                case OneTwo:
                    value = "Cash box module 1 / 2";
                    break;
                case OneTwoThree:
                    value = "Cash box module 1 / 2 / 3";
                    break;
                default:
                    value = null;
                    break;
            }
            display("Cash Box structure", value);
        }
    }

    /**
     * Lists up to two exception box modules, with None shown explicitly through the shared
     * constant.
     */
    private void displayExceptionBoxStructure(ExceptionBoxStructure exceptionBoxStructure) {
        if (exceptionBoxStructure == null) {
            display("No exception box structure was reported.");
        } else {
            String value;
            switch (exceptionBoxStructure) {
                case None:
                    value = NONE;
                    break;
                case One:
                    value = "Exception box module 1";
                    break;
                case OneTwo:
                    value = "Exception box module 1 / 2";
                    break;
                default:
                    value = null;
                    break;
            }
            display("Exception Box structure", value);
        }
    }

    /**
     * Front or rear access. Anything else prints the label with null.
     */
    private void displayServiceAccess(ServiceAccess serviceAccess) {
        if (serviceAccess == null) {
            display("No service access information was reported.");
        } else {
            String value;
            switch (serviceAccess) {
                case Front:
                    value = "Front service access";
                    break;
                case Rear:
                    value = "Rear service access";
                    break;
                default:
                    value = null;
                    break;
            }
            display("Service Access type", value);
        }
    }

    /**
     * Two validator kinds are mapped. An unlisted constant prints null as its value.
     */
    private void displayBillValidatorType(BillValidatorType billValidatorType) {
        if (billValidatorType == null) {
            display("No bill validator type was reported.");
        } else {
            String value;
            switch (billValidatorType) {
                case NonEcb:
                    value = "Non-ECB";
                    break;
                case Ecb:
                    value = "ECB";
                    break;
                default:
                    value = null;
                    break;
            }
            display("Bill Validator type", value);
        }
    }

    /**
     * A null entry prints nothing, unlike most sections, which print a notice. Each entry prints
     * four lines, each label prefixed with the entry's own name, for example "Main firmware
     * version" when getName returns Main.
     */
    private void displayTypedFirmwareVersion(TypedFirmwareVersion typedFirmwareVersion) {
        if (typedFirmwareVersion != null) {
            String name = typedFirmwareVersion.getName();
            display(String.format("%s firmware version", name), typedFirmwareVersion.getVersion());
            display(String.format("%s firmware date", name), typedFirmwareVersion.getDate());
            display(String.format("%s firmware model type", name), typedFirmwareVersion.getModelType());
            display(String.format("%s firmware type", name), typedFirmwareVersion.getFirmwareType());
        }
    }

    /**
     * Like the typed variant but prints three lines, with a level in place of the model and
     * firmware type.
     */
    private void displayLeveledFirmwareVersion(LeveledFirmwareVersion leveledFirmwareVersion) {
        if (leveledFirmwareVersion != null) {
            String name = leveledFirmwareVersion.getName();
            display(String.format("%s firmware version", name), leveledFirmwareVersion.getVersion());
            display(String.format("%s firmware date", name), leveledFirmwareVersion.getDate());
            display(String.format("%s firmware level", name), leveledFirmwareVersion.getLevel());
        }
    }

    /**
     * Only the map's values are used, in the map's own iteration order. A null map prints a
     * notice, and an empty map prints nothing.
     */
    private void displayFirmwareVersions(Map<String, FirmwareVersion> firmwareVersions) {
        if (firmwareVersions == null) {
            display("No firmware versions were reported.");
        } else {
            // Dispatches on the runtime subtype. Values that are neither typed nor leveled,
            // including null values, fail both instanceof tests and are skipped without output.
            firmwareVersions.values().forEach(firmwareVersion -> {
                if (firmwareVersion instanceof TypedFirmwareVersion)
                    displayTypedFirmwareVersion((TypedFirmwareVersion) firmwareVersion);
                else if (firmwareVersion instanceof LeveledFirmwareVersion)
                    displayLeveledFirmwareVersion((LeveledFirmwareVersion) firmwareVersion);
            });
        }
    }

    /**
     * Prints all six program fields unconditionally, so missing ones show as null rather than
     * being hidden.
     */
    private void displayProgramStructure(ProgramStructure programStructure) {
        if (programStructure == null) {
            display("No program structure was reported.");
        } else {
            display("Bill Validator structure", programStructure.getBvType());
            display("Sub Program structure", programStructure.getSubProgram());
            display("BRU reserve structure", programStructure.getBruReserve());
            display("Bill Validator Sub Program structure", programStructure.getBvSubProgram());
            display("Bill Validator First Expanded structure", programStructure.getBvExpandedOne());
            display("Bill Validator Second Expanded structure", programStructure.getBvExpandedTwo());
        }
    }

    /**
     * Delegates each of the seven parts to its own helper. Each part therefore prints either its
     * mapped text or its own notice even when the others are present.
     */
    private void displayMechanicalStructure(MechanicalStructure mechanicalStructure) {
        if (mechanicalStructure == null) {
            display("No mechanical structure was reported.");
        } else {
            displayTopModuleStructure(mechanicalStructure.getTopModuleStructure());
            displayRecyclingStackerStructure(mechanicalStructure.getRecyclingStackerStructure());
            displayLoadingCassetteStructure(mechanicalStructure.getLoadingCassetteStructure());
            displayCashBoxStructure(mechanicalStructure.getCashBoxStructure());
            displayExceptionBoxStructure(mechanicalStructure.getExceptionBoxStructure());
            displayServiceAccess(mechanicalStructure.getServiceAccess());
            displayBillValidatorType(mechanicalStructure.getBillValidatorType());
        }
    }

    /**
     * One-sided firmware fault flags: only conditions that are set produce a line.
     */
    private void displayFirmwareStatus(FirmwareStatus firmwareStatus) {
        if (firmwareStatus == null) {
            display("No firmware status was reported.");
        } else {
            displayIfTrue(firmwareStatus.isMaximumUnrecognizedNotesExceeded(), "The maximum number of unrecognized notes was exceeded.");
            displayIfTrue(firmwareStatus.isInvalidFeeding(), "Invalid note feeding was detected.");
            displayIfTrue(firmwareStatus.isMaximumNotesExceededWhenAccepting(), "The maximum number of notes was exceeded when accepting.");
            displayIfTrue(firmwareStatus.isNotesDestinationFull(), "The notes destination was full.");
        }
    }

    /**
     * Returns whether the command succeeded, so callers can branch on it as well as print it.
     * Success needs both an end code of N and an error code of ERR3030 or ERR0000. A null end
     * information counts as failure with no response.
     */
    protected boolean displayEndInformation(FujitsuEndInformation endInformation) {
        boolean successful = false;

        // Starts each result block with an empty line to separate it from what was printed before.
        display(null);

        // With nothing to inspect, only the Operation line and the no-response line are printed,
        // and false is returned.
        if (endInformation == null) {
            displayOperationResult(false, false);
        } else {
            GSR50EndCode endCode = endInformation.getEndCode();
            GSR50HWErrorCode errorCode = endInformation.getErrorCode();
            GSR50ErrorCategory errorCategory = endInformation.getErrorCategory();

            // Compares with == on enum constants, which is null-tolerant. A null end code or error
            // code simply counts as not successful instead of throwing.
            boolean successfulEndCode = GSR50EndCode.N == endCode;
            // For example, end code N with ERR0000 gives true. End code N with any other error
            // code, or a null error code, gives false.
            boolean successErrorCode = GSR50HWErrorCode.ERR3030 == errorCode || GSR50HWErrorCode.ERR0000 == errorCode;
            successful = successfulEndCode && successErrorCode;

            // The response exists here, so responseReceived is true and the "No response returned"
            // line is never printed on this branch.
            displayOperationResult(successful, true);

            // Each detail line is printed only when present. This avoids the null text that
            // display would otherwise print for a missing code.
            if (endCode != null)
                display("End Code", endCode);

            if (errorCode != null)
                display("Error Code", errorCode);

            // Uses name() so the category prints as its declared constant name, while the end and
            // error codes go through String.valueOf.
            if (errorCategory != null)
                display("Error Category", errorCategory.name());
        }

        // Stays false on the null path, since it is only assigned inside the else branch.
        return successful;
    }

    /**
     * Prints a separator line first, then either a notice or every counter in a fixed order: feed
     * totals, store totals, recognition results, unrecognized reasons, rejects per unit, and
     * signature results.
     */
    protected void displayCounterInformation(FujitsuRecyclerCounterInfo counterInformation) {
        display(null);

        if (counterInformation == null) {
            display("No counter information was reported.");
        } else {
            // All counters go through display, so none are hidden. A zero prints as 0, and a
            // missing value prints as null.
            display("Feed Entry Slot Total", counterInformation.getFeedEntrySlotTotal());
            display("Feed Escrow Total", counterInformation.getFeedEscrowTotal());
            display("Feed Recycling Stacker 1 Front Total", counterInformation.getFeedStacker1FrontTotal());
            display("Feed Recycling Stacker 1 Rear Total", counterInformation.getFeedStacker1RearTotal());
            display("Feed Recycling Stacker 2 Front Total", counterInformation.getFeedStacker2FrontTotal());
            display("Feed Recycling Stacker 2 Rear Total", counterInformation.getFeedStacker2RearTotal());
            display("Feed Recycling Stacker 3 Front Total", counterInformation.getFeedStacker3FrontTotal());
            display("Feed Recycling Stacker 3 Rear Total", counterInformation.getFeedStacker3RearTotal());
            display("Feed Loading Cassette 1 Total", counterInformation.getFeedLoadingCassette1());
            display("Feed Loading Cassette 2 Total", counterInformation.getFeedLoadingCassette2());
            display("Feed Loading Cassette 3 Total", counterInformation.getFeedLoadingCassette3());
            display("Store Exit Slot Total", counterInformation.getStoreExitSlotTotal());
            display("Store Escrow Total", counterInformation.getStoreEscrowTotal());
            display("Store Recycling Stacker 1 Front Total", counterInformation.getStoreStacker1FrontTotal());
            display("Store Recycling Stacker 1 Rear Total", counterInformation.getStoreStacker1RearTotal());
            display("Store Recycling Stacker 2 Front Total", counterInformation.getStoreStacker2FrontTotal());
            display("Store Recycling Stacker 2 Rear Total", counterInformation.getStoreStacker2RearTotal());
            display("Store Recycling Stacker 3 Front Total", counterInformation.getStoreStacker3FrontTotal());
            display("Store Recycling Stacker 3 Rear Total", counterInformation.getStoreStacker3RearTotal());
            display("Store Cash Box 1 Total", counterInformation.getStoreCashBox1Total());
            display("Store Cash Box 2 Total", counterInformation.getStoreCashBox2Total());
            display("Store Cash Box 3 Total", counterInformation.getStoreCashBox3Total());
            display("Store Exception Box 1 Total", counterInformation.getStoreExceptionBox1());
            display("Store Exception Box 2 Total", counterInformation.getStoreExceptionBox2());
            display("Genuine Total", counterInformation.getGenuineTotal());
            display("Damaged Total", counterInformation.getDamagedTotal());
            display("Not Recognized Total", counterInformation.getNotRecognizedTotal());
            display("Not Clearly Total", counterInformation.getNotClearlyTotal());
            display("Suspect Counterfeit Total", counterInformation.getSuspectCounterfeitTotal());
            display("Test Notes Total", counterInformation.getTestNotesTotal());
            display("Unrecognized Double Note Total", counterInformation.getDoubleNoteCass1Total());
            display("Unrecognized Long Note Total", counterInformation.getLongNoteTotal());
            display("Unrecognized Skewed Note Total", counterInformation.getSkewedNoteTotal());
            display("Unrecognized Short Edge Too Short Total", counterInformation.getShortEdgeTooShortTotal());
            display("Unrecognized Notes Too Close Total", counterInformation.getNotesTooCloseTotal());
            display("Unrecognized Suspect Counterfeit Note Total", counterInformation.getSuspectCounterfeitNoteTotal());
            display("Unrecognized Double Note Cassette 1 Total", counterInformation.getDoubleNoteCass1Total());
            display("Unrecognized Double Note Cassette 2 Total", counterInformation.getDoubleNoteCass2Total());
            display("Unrecognized Double Note Cassette 3 Total", counterInformation.getDoubleNoteCass3Total());
            display("Unrecognized Others Total", counterInformation.getOthersTotal());
            display("Rejected Recycling Stacker 1 Front Total", counterInformation.getRejectStacker1FrontTotal());
            display("Rejected Recycling Stacker 1 Rear Total", counterInformation.getRejectStacker1RearTotal());
            display("Rejected Recycling Stacker 2 Front Total", counterInformation.getRejectStacker2FrontTotal());
            display("Rejected Recycling Stacker 2 Rear Total", counterInformation.getRejectStacker2RearTotal());
            display("Rejected Recycling Stacker 3 Front Total", counterInformation.getRejectStacker3FrontTotal());
            display("Rejected Recycling Stacker 3 Rear Total", counterInformation.getRejectStacker3RearTotal());
            display("Rejected Loading Cassette 1 Total", counterInformation.getRejectCassette1Total());
            display("Rejected Loading Cassette 2 Total", counterInformation.getRejectCassette2Total());
            display("Rejected Loading Cassette 3 Total", counterInformation.getRejectCassette3Total());
            display("Signature Genuine Total", counterInformation.getSignatureGenuineTotal());
            display("Signature Damaged Total", counterInformation.getSignatureDamagedTotal());
            display("Signature Not Clearly Total", counterInformation.getSignatureNotClearlyTotal());
            display("Signature Suspect Counterfeit Total", counterInformation.getSignatureSuspectCounterfeitTotal());
        }
    }

    /**
     * Unlike displayEndInformation and displayCounterInformation, this prints no leading blank
     * line. It is meant to follow the end information block directly, as displayStatusInfoRsp
     * does.
     */
    protected void displayStatusInformation(FujitsuRecyclerStatusInfo statusInformation) {
        if (statusInformation == null) {
            display("No status information was reported.");
        } else {
            // The ten sections run in a fixed order, and each handles its own null fragment. A
            // partly filled status still prints every section, either with its data or with a
            // notice.
            displayInventoryLevels(statusInformation.getInventoryLevels());
            displayMediaRemaining(statusInformation.getMediaRemaining());
            displayModuleReadiness(statusInformation.getModuleReadiness());
            displayTransportPathStates(statusInformation.getTransportPathStates());
            displayEndStatus(statusInformation.getEndStatus());
            displayCurrentNoteCounts(statusInformation.getCurrentNoteCounts());
            displayFirmwareVersions(statusInformation.getFirmwareVersions());
            displayProgramStructure(statusInformation.getProgramStructure());
            displayMechanicalStructure(statusInformation.getMechanicalStructure());
            displayFirmwareStatus(statusInformation.getFirmwareStatus());
        }
    }

    /**
     * Only identifiers that are present are printed. A fully empty but non-null identification
     * object therefore prints nothing, while a null one prints a notice.
     */
    protected void displayIdentificationInformation(FujitsuRecyclerIdInfo identificationInformation) {
        if (identificationInformation == null) {
            display("No identification information was reported.");
        } else {
            displayIfNotNull("Top Module ID", identificationInformation.getTopModuleId());
            displayIfNotNull("Recycling Stacker 1 ID", identificationInformation.getRecyclingStackerOneId());
            displayIfNotNull("Recycling Stacker 2 ID", identificationInformation.getRecyclingStackerTwoId());
            displayIfNotNull("Recycling Stacker 3 ID", identificationInformation.getRecyclingStackerThreeId());
            displayIfNotNull("Loading Cassette 1 ID", identificationInformation.getLoadingCassetteOneId());
            displayIfNotNull("Loading Cassette 2 ID", identificationInformation.getLoadingCassetteTwoId());
            displayIfNotNull("Loading Cassette 3 ID", identificationInformation.getLoadingCassetteThreeId());
            displayIfNotNull("Cash Box 1 ID", identificationInformation.getCashBoxOneId());
            displayIfNotNull("Cash Box 2 ID", identificationInformation.getCashBoxTwoId());
            displayIfNotNull("Cash Box 3 ID", identificationInformation.getCashBoxThreeId());
            displayIfNotNull("Exception Box 1 ID", identificationInformation.getExceptionBoxOneId());
            displayIfNotNull("Exception Box 2 ID", identificationInformation.getExceptionBoxTwoId());
            displayIfNotNull("Recycling Frame 1 ID", identificationInformation.getRecyclingFrameOneId());
            displayIfNotNull("Recycling Frame 2 ID", identificationInformation.getRecyclingFrameTwoId());
            displayIfNotNull("Recycling Frame 3 ID", identificationInformation.getRecyclingFrameThreeId());
            displayIfNotNull("Loading Frame 1 ID", identificationInformation.getLoadingFrameOneId());
            displayIfNotNull("Loading Frame 2 ID", identificationInformation.getLoadingFrameTwoId());
            displayIfNotNull("Loading Frame 3 ID", identificationInformation.getLoadingFrameThreeId());
            displayIfNotNull("Cash Box Frame 1 ID", identificationInformation.getCashBoxFrameOneId());
            displayIfNotNull("Cash Box Frame 2 ID", identificationInformation.getCashBoxFrameTwoId());
            displayIfNotNull("Cash Box Frame 3 ID", identificationInformation.getCashBoxFrameThreeId());
            displayIfNotNull("Exception Box Frame 1 ID", identificationInformation.getExceptionBoxFrameOneId());
            displayIfNotNull("Exception Box Frame 2 ID", identificationInformation.getExceptionBoxFrameTwoId());
        }
    }

    /**
     * Requires a non-null response, since both getters are called on it directly. The success flag
     * returned for the end information is not used here, so this method only prints.
     */
    protected void displayStatusInfoRsp(FujitsuStatusInfoRsp statusInfoRsp) {
        // End information comes first so that its separator and Operation line head the block,
        // with the status sections following beneath it.
        displayEndInformation(statusInfoRsp.getEndInformation());
        displayStatusInformation(statusInfoRsp.getRecyclerStatusInfo());
    }
}
