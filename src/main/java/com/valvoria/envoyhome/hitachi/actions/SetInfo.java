/*
 * Presents a device action whose parameters configure an HCM2 unit, then sends all of them to the
 * device in a single setInfo call. The constructor queries the device once for cassette 1's type,
 * denomination codes and banknote info, then builds every parameter object and attaches onChange
 * as the change listener where one is set. getParameters hands those objects to the caller in a
 * fixed order for editing. perform later reads their current selections, packs each group into its
 * request type and reports the response through the inherited display helpers. The cassette 1 type
 * read at construction decides, for the object's whole life, whether the two extra count
 * parameters exist.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.BanknoteInfoRsp;
import com.valvoria.envoy.api.iface.hitachi.CassetteDenomCodePrm;
import com.valvoria.envoy.api.iface.hitachi.CassetteInfoRsp;
import com.valvoria.envoy.api.iface.hitachi.DenominationCodeRsp;
import com.valvoria.envoy.api.iface.hitachi.HardwareConfigPrm;
import com.valvoria.envoy.api.iface.hitachi.HardwareTypePrm;
import com.valvoria.envoy.api.iface.hitachi.RepudiatedDenomCodesPrm;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.api.iface.hitachi.RoomOperationPrm;
import com.valvoria.envoy.api.iface.hitachi.TotalStackedNotesPrm;
import com.valvoria.envoy.api.iface.hitachi.UnfitLevelPrm;
import com.valvoria.envoy.api.iface.hitachi.VerificationLevelPrm;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.parameters.BooleanParameter;
import com.valvoria.envoyhome.hitachi.parameters.CassetteDenomCode;
import com.valvoria.envoyhome.hitachi.parameters.HardwareType;
import com.valvoria.envoyhome.hitachi.parameters.IntParameter;
import com.valvoria.envoyhome.hitachi.parameters.RoomOperation;
import com.valvoria.envoyhome.hitachi.parameters.UnfitLevel;
import com.valvoria.envoyhome.hitachi.parameters.VerificationLevel;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Each parameter is held in a field because getParameters must return the same instances that
 * perform later reads back; rebuilding them would drop the user's edits.
 */
public class SetInfo extends Hcm2Action {

    public static final String NAME = "Set Info";
    /**
     * Compared against the cassette 1 type reported by the device; only an exact match enables the
     * 1A and 1B count parameters.
     */
    private static final String MAB = "MAB";
    private static final String RB = "RB";
    private static final String RECYCLE = "Recycle";
    private static final String ONE_A = "1A";
    private static final String DEPOSIT = "Deposit";

    /**
     * Count sent under the key "URJB"; it must be zero or more for canBePerformed to pass.
     */
    private IntParameter urbx;
    /**
     * Created only when cassette 1 is MAB, so this field and mab1b stay null otherwise; every use
     * is guarded by the same comparison.
     */
    private IntParameter mab1a;
    private IntParameter mab1b;
    private TotalStackedNotesPrm prm;
    /**
     * Starts empty so MAB.equals never sees null. It keeps this value when the device call fails
     * or reports no type, which leaves the MAB parameters out.
     */
    private String cassette1Type = "";
    private RoomOperation roomOperation1A;
    private RoomOperation roomOperation1B;
    private RoomOperation roomOperation1C;
    private RoomOperation roomOperation2A;
    private RoomOperation roomOperation3A;
    private RoomOperation roomOperation4A;
    private RoomOperation roomOperation5A;
    private HardwareType hardwareType1A;
    private HardwareType hardwareType2A;
    private HardwareType hardwareType3A;
    private HardwareType hardwareType4A;
    private HardwareType hardwareType5A;
    private BooleanParameter lane1Exists;
    private BooleanParameter lane2Exists;
    private BooleanParameter lane3Exists;
    private BooleanParameter lane4Exists;
    private BooleanParameter lane5Exists;
    private CassetteDenomCode denomCode1A;
    private CassetteDenomCode denomCode1B;
    private CassetteDenomCode denomCode1C;
    private CassetteDenomCode denomCode2A;
    private CassetteDenomCode denomCode3A;
    private CassetteDenomCode denomCode4A;
    private CassetteDenomCode denomCode5A;
    private CassetteDenomCode repudiatedDenoms;
    private UnfitLevel missingCornerDispense;
    private UnfitLevel soiledDispense;
    private UnfitLevel misshapenDispense;
    private UnfitLevel tapedDispense;
    private UnfitLevel missingCornerCashCount;
    private UnfitLevel soiledCashCount;
    private UnfitLevel misshapenCashCount;
    private UnfitLevel tapedCashCount;
    private VerificationLevel depositVerification;
    private VerificationLevel dispenseVerification;
    private VerificationLevel cashCountVerification;

    public SetInfo(IHCM2Device device, ConsoleOutput output) {
        super(device, output);

        //This call is here to get the type of cassette 1 to set which parameter to display
        try {
            // rsp and its type are checked for null before use, so a missing answer falls back to
            // the empty type instead of failing.
            CassetteInfoRsp rsp = getHcm2().getCassetteInfo();
            if (rsp != null && rsp.getCassette1Type() != null) {
                cassette1Type = rsp.getCassette1Type();
            }
            // Both responses feed the denomination pick lists. If either call throws, the catch
            // builds the same elements without device data.
            DenominationCodeRsp denominationCodeRsp = getHcm2().getInfo().getDenominationCodeRsp();
            BanknoteInfoRsp banknoteInfoRsp = getHcm2().getBanknoteInfo();
            buildCassetteDenomCodeElements(denominationCodeRsp, banknoteInfoRsp);
        } catch (RemoteException e) {
            new CassetteInfoRsp(new byte[0]);
            // Passing two nulls makes each CassetteDenomCode skip refreshDenoms, so the lists are
            // built but not filled from the device.
            buildCassetteDenomCodeElements(null, null);
        }

        urbx = new IntParameter("URJB", "", 0);
        urbx.setChangedListener(this::onChange);

        // Must run after the try block, since cassette1Type only has its final value once the
        // device has been queried.
        if (MAB.equals(cassette1Type)) {
            mab1a = new IntParameter("1A", "", 0);
            mab1a.setChangedListener(this::onChange);

            mab1b = new IntParameter("1B", "", 0);
            mab1b.setChangedListener(this::onChange);
        }

        // These builders only create parameter objects and do not touch the device, so their order
        // among themselves does not matter. All of them must run before getParameters or perform
        // dereference the fields.
        buildRoomOperationElements();
        buildHardwareTypeElements();
        buildLaneExistsElements();
        buildUnfitLevel();
        buildVerificationLevel();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public boolean canSetParameters() {
        return true;
    }

    /**
     * A new list is built on each call, so callers may modify it, and the order of additions is
     * the order in which the parameters are listed. mab1a and mab1b are added only in MAB mode,
     * where they are non-null.
     */
    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        List<DeviceActionParameter<?>> parameters = new LinkedList<>();
        parameters.add(urbx);
        if (MAB.equals(cassette1Type)) {
            parameters.add(mab1a);
            parameters.add(mab1b);
        }
        parameters.add(hardwareType1A);
        parameters.add(hardwareType2A);
        parameters.add(hardwareType3A);
        parameters.add(hardwareType4A);
        parameters.add(hardwareType5A);
        parameters.add(roomOperation1A);
        parameters.add(roomOperation1B);
        parameters.add(roomOperation1C);
        parameters.add(roomOperation2A);
        parameters.add(roomOperation3A);
        parameters.add(roomOperation4A);
        parameters.add(roomOperation5A);
        parameters.add(denomCode1A);
        parameters.add(denomCode1B);
        parameters.add(denomCode1C);
        parameters.add(denomCode2A);
        parameters.add(denomCode3A);
        parameters.add(denomCode4A);
        parameters.add(denomCode5A);
        parameters.add(repudiatedDenoms);
        parameters.add(lane1Exists);
        parameters.add(lane2Exists);
        parameters.add(lane3Exists);
        parameters.add(lane4Exists);
        parameters.add(lane5Exists);
        parameters.add(misshapenCashCount);
        parameters.add(missingCornerCashCount);
        parameters.add(soiledCashCount);
        parameters.add(tapedCashCount);
        parameters.add(misshapenDispense);
        parameters.add(missingCornerDispense);
        parameters.add(soiledDispense);
        parameters.add(tapedDispense);
        parameters.add(cashCountVerification);
        parameters.add(depositVerification);
        parameters.add(dispenseVerification);
        return parameters;
    }

    @Override
    public boolean canBePerformed() {
        // Example: a URJB value of -1 disables the action even when the base class allows it,
        // while 0 is accepted.
        return super.canBePerformed() && urbx.getValue() >= 0;
    }

    /**
     * perform replaces prm with a freshly built object on each run, so getParameter afterwards
     * returns what was last sent.
     */
    public void setPrm(TotalStackedNotesPrm prm) {
        this.prm = prm;
    }

    public TotalStackedNotesPrm getParameter() {
        return prm;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        // Keys are the parameter names, so the request carries "URJB" and, in MAB mode, also "1A"
        // and "1B".
        HashMap<String, Integer> list = new HashMap<>();
        Response result;

        list.put(urbx.getName(), urbx.getValue());

        if (MAB.equals(cassette1Type)) {
            list.put(mab1a.getName(), mab1a.getValue());
            list.put(mab1b.getName(), mab1b.getValue());
        }

        try {
            // The boolean tells TotalStackedNotesPrm whether the map includes the MAB entries.
            prm = new TotalStackedNotesPrm(list, MAB.equals(cassette1Type) ? true : false);

            // Keys are room labels; each value is the option currently chosen in the matching
            // HardwareType parameter.
            HashMap<String, String> hardwareTypeList = new HashMap<>();
            hardwareTypeList.put("1A", hardwareType1A.getSelectedOption());
            hardwareTypeList.put("2A", hardwareType2A.getSelectedOption());
            hardwareTypeList.put("3A", hardwareType3A.getSelectedOption());
            hardwareTypeList.put("4A", hardwareType4A.getSelectedOption());
            hardwareTypeList.put("5A", hardwareType5A.getSelectedOption());

            HardwareTypePrm hardwareTypePrm = new HardwareTypePrm(hardwareTypeList);

            HashMap<String, String> roomOperationMap = new HashMap<>();
            roomOperationMap.put("1A", roomOperation1A.getSelectedOption());
            roomOperationMap.put("1B", roomOperation1B.getSelectedOption());
            roomOperationMap.put("1C", roomOperation1C.getSelectedOption());
            roomOperationMap.put("2A", roomOperation2A.getSelectedOption());
            roomOperationMap.put("3A", roomOperation3A.getSelectedOption());
            roomOperationMap.put("4A", roomOperation4A.getSelectedOption());
            roomOperationMap.put("5A", roomOperation5A.getSelectedOption());
            RoomOperationPrm roomOperationPrm = new RoomOperationPrm(roomOperationMap);

            // Lane flags are passed by position, lane 1 first; each starts as true from
            // buildLaneExistsElements.
            HardwareConfigPrm hardwareConfigPrm = new HardwareConfigPrm(lane1Exists.getValue(), lane2Exists.getValue(), lane3Exists.getValue(), lane4Exists.getValue(), lane5Exists.getValue());

            // Each room's selected denomination labels are turned into numeric codes by
            // convertToInt, in the argument order 1A, 1B, 1C, 2A, 3A, 4A, 5A.
            CassetteDenomCodePrm cassetteDenomCodeprm = new CassetteDenomCodePrm(convertToInt(denomCode1A.getSelectedOptions()),
                    convertToInt(denomCode1B.getSelectedOptions()),
                    convertToInt(denomCode1C.getSelectedOptions()),
                    convertToInt(denomCode2A.getSelectedOptions()),
                    convertToInt(denomCode3A.getSelectedOptions()),
                    convertToInt(denomCode4A.getSelectedOptions()),
                    convertToInt(denomCode5A.getSelectedOptions()));

            RepudiatedDenomCodesPrm repudiatedDenomCodesPrm = new RepudiatedDenomCodesPrm(convertToInt(repudiatedDenoms.getSelectedOptions()));

            // The keys here and in unfitLevelMap are the literal strings the request types
            // receive, and they differ from the display labels given to the parameter objects.
            HashMap<String, String> verificationLevelMap = new HashMap<>();
            verificationLevelMap.put(DEPOSIT, depositVerification.getSelectedOption());
            verificationLevelMap.put("Dispense", dispenseVerification.getSelectedOption());
            verificationLevelMap.put("Cash Count", cashCountVerification.getSelectedOption());
            VerificationLevelPrm verificationLevelPrm = new VerificationLevelPrm(verificationLevelMap);

            HashMap<String, String> unfitLevelMap = new HashMap<>();
            unfitLevelMap.put("Missing Corner Cash Count", missingCornerCashCount.getSelectedOption());
            unfitLevelMap.put("Misshapen Cash Count", misshapenCashCount.getSelectedOption());
            unfitLevelMap.put("Soiled Cash Count", soiledCashCount.getSelectedOption());
            unfitLevelMap.put("Taped Cash Count", tapedCashCount.getSelectedOption());
            unfitLevelMap.put("Missing Corner Dispense", missingCornerDispense.getSelectedOption());
            unfitLevelMap.put("Misshapen Dispense", misshapenDispense.getSelectedOption());
            unfitLevelMap.put("Soiled Dispense", soiledDispense.getSelectedOption());
            unfitLevelMap.put("Taped Dispense", tapedDispense.getSelectedOption());
            UnfitLevelPrm unfitLevelPrm = new UnfitLevelPrm(unfitLevelMap);

            // All eight request objects go to the device in one call. A RemoteException propagates
            // to the caller, while an APICommandException raised while building or sending is
            // reported by the catch below instead.
            result = device().setInfo(prm, hardwareTypePrm, roomOperationPrm, hardwareConfigPrm, cassetteDenomCodeprm, repudiatedDenomCodesPrm, verificationLevelPrm, unfitLevelPrm);
            // A null response is reported as a failed operation rather than passed to
            // displaySetInfo.
            if (result == null) {
                displayOperationResult(false, false);
            } else {
                displaySetInfo(result);
            }
        } catch (com.valvoria.envoy.api.iface.APICommandException e) {
            // The action name is passed along so the console shows which command failed.
            displayAPICommandException(NAME, e.getMessage());
        }
    }

    @Override
    public String getToolTip() {
        return "";
    }

    /**
     * Prints the URJB value as read from the parameter at display time, which is the value just
     * sent, then the shared response block.
     */
    private void displaySetInfo(Response response) {
        if (response == null) {
            display("No set info was reported.");
        } else {
            displayBreak();
            display("Set Info Command Called");
            display("Upper Reject Box value sent", urbx.getValue());
            displayCommonBlock(response);
        }
    }

    /**
     * Each denomination parameter, including the repudiated list, is refreshed only when both
     * responses are present; the change listener is attached either way. The boolean constructor
     * argument is true for rooms 1A, 1B and 1C and false for the rest.
     */
    private void buildCassetteDenomCodeElements(DenominationCodeRsp denominationCodeRsp, BanknoteInfoRsp banknoteInfoRsp) {
        denomCode1A = new CassetteDenomCode("Denom Code 1A", true);
        if (banknoteInfoRsp != null && denominationCodeRsp != null) {
            denomCode1A.refreshDenoms(banknoteInfoRsp, denominationCodeRsp);
        }
        denomCode1A.setChangedListener(this::onChange);
        denomCode1B = new CassetteDenomCode("Denom Code 1B", true);
        if (banknoteInfoRsp != null && denominationCodeRsp != null) {
            denomCode1B.refreshDenoms(banknoteInfoRsp, denominationCodeRsp);
        }
        denomCode1B.setChangedListener(this::onChange);
        denomCode1C = new CassetteDenomCode("Denom Code 1C", true);
        if (banknoteInfoRsp != null && denominationCodeRsp != null) {
            denomCode1C.refreshDenoms(banknoteInfoRsp, denominationCodeRsp);
        }
        denomCode1C.setChangedListener(this::onChange);
        denomCode2A = new CassetteDenomCode("Denom Code 2A", false);
        if (banknoteInfoRsp != null && denominationCodeRsp != null) {
            denomCode2A.refreshDenoms(banknoteInfoRsp, denominationCodeRsp);
        }
        denomCode2A.setChangedListener(this::onChange);
        denomCode3A = new CassetteDenomCode("Denom Code 3A", false);
        if (banknoteInfoRsp != null && denominationCodeRsp != null) {
            denomCode3A.refreshDenoms(banknoteInfoRsp, denominationCodeRsp);
        }
        denomCode3A.setChangedListener(this::onChange);
        denomCode4A = new CassetteDenomCode("Denom Code 4A", false);
        if (banknoteInfoRsp != null && denominationCodeRsp != null) {
            denomCode4A.refreshDenoms(banknoteInfoRsp, denominationCodeRsp);
        }
        denomCode4A.setChangedListener(this::onChange);
        denomCode5A = new CassetteDenomCode("Denom Code 5A", false);
        if (banknoteInfoRsp != null && denominationCodeRsp != null) {
            denomCode5A.refreshDenoms(banknoteInfoRsp, denominationCodeRsp);
        }
        denomCode5A.setChangedListener(this::onChange);
        repudiatedDenoms = new CassetteDenomCode("Repudiated Denoms", false);
        if (banknoteInfoRsp != null && denominationCodeRsp != null) {
            repudiatedDenoms.refreshDenoms(banknoteInfoRsp, denominationCodeRsp);
        }
        repudiatedDenoms.setChangedListener(this::onChange);
    }

    /**
     * Each room's parameter gets its starting option: Deposit for 1A, Unloaded for 1B and 1C, and
     * Recycle for 2A to 5A.
     */
    private void buildRoomOperationElements() {
        roomOperation1A = new RoomOperation("Room Operations 1A", DEPOSIT);
        roomOperation1A.setChangedListener(this::onChange);
        roomOperation1B = new RoomOperation("Room Operations 1B", "Unloaded");
        roomOperation1B.setChangedListener(this::onChange);
        roomOperation1C = new RoomOperation("Room Operations 1C", "Unloaded");
        roomOperation1C.setChangedListener(this::onChange);
        roomOperation2A = new RoomOperation("Room Operations 2A", RECYCLE);
        roomOperation2A.setChangedListener(this::onChange);
        roomOperation3A = new RoomOperation("Room Operations 3A", RECYCLE);
        roomOperation3A.setChangedListener(this::onChange);
        roomOperation4A = new RoomOperation("Room Operations 4A", RECYCLE);
        roomOperation4A.setChangedListener(this::onChange);
        roomOperation5A = new RoomOperation("Room Operations 5A", RECYCLE);
        roomOperation5A.setChangedListener(this::onChange);
    }

    /**
     * Room 1A starts at "AB" and rooms 2A to 5A start at RB.
     */
    private void buildHardwareTypeElements() {
        hardwareType1A = new HardwareType("Hardware Type 1A", "AB");
        hardwareType1A.setChangedListener(this::onChange);
        hardwareType2A = new HardwareType("Hardware Type 2A", RB);
        hardwareType2A.setChangedListener(this::onChange);
        hardwareType3A = new HardwareType("Hardware Type 3A", RB);
        hardwareType3A.setChangedListener(this::onChange);
        hardwareType4A = new HardwareType("Hardware Type 4A", RB);
        hardwareType4A.setChangedListener(this::onChange);
        hardwareType5A = new HardwareType("Hardware Type 5A", RB);
        hardwareType5A.setChangedListener(this::onChange);
    }

    /**
     * All five lanes start as present.
     */
    private void buildLaneExistsElements() {
        lane1Exists = new BooleanParameter("Lane 1 Exists", true, "");
        lane2Exists = new BooleanParameter("Lane 2 Exists", true, "");
        lane3Exists = new BooleanParameter("Lane 3 Exists", true, "");
        lane4Exists = new BooleanParameter("Lane 4 Exists", true, "");
        lane5Exists = new BooleanParameter("Lane 5 Exists", true, "");
    }

    /**
     * Eight levels, one per defect kind for both cash count and dispense; perform reads each one
     * back under its own key.
     */
    private void buildUnfitLevel() {
        missingCornerCashCount = new UnfitLevel("Missing Corner - Cash Count");
        soiledCashCount = new UnfitLevel("Soiled - Cash Count");
        tapedCashCount = new UnfitLevel("Taped - Cash Count");
        misshapenCashCount = new UnfitLevel("Misshapen - Cash Count");
        missingCornerDispense = new UnfitLevel("Missing Corner - Dispense");
        soiledDispense = new UnfitLevel("Soiled - Dispense");
        tapedDispense = new UnfitLevel("Taped - Dispense");
        misshapenDispense = new UnfitLevel("Misshapen - Dispense");
    }

    private void buildVerificationLevel() {
        depositVerification = new VerificationLevel("Deposit Verification");
        dispenseVerification = new VerificationLevel("Dispense Verification");
        cashCountVerification = new VerificationLevel("Cash Count Verification");
    }

    /**
     * Converts selected denomination labels to codes by reading the leading number up to the first
     * space. For example, labels starting "5 " and "20 " give [5, 20].
     */
    private int[] convertToInt(List<String> denomCodes) {
        int[] intArray = new int[denomCodes.size()];
        // If "Unknown" appears anywhere in the list, the result keeps the list's length but only
        // slot 0 is set, to 128. For example, two selections that include "Unknown" give [128, 0].
        // An empty list skips this branch and the loop, and yields an empty array.
        if (denomCodes.contains("Unknown")) {
            intArray[0] = 128;
            return intArray;
        }
        int i = 0;
        for (String denomCode : denomCodes) {
            // A label with no space makes indexOf return -1, so substring throws. A non-numeric
            // prefix makes parseInt throw NumberFormatException.
            intArray[i] = Integer.parseInt(denomCode.substring(0, denomCode.indexOf(' ', 0)));
            i++;
        }
        return intArray;
    }
}
