/*
 * Packs a cash-dispenser status snapshot for tr/report_dispenser_status: the associated ticket,
 * sensor levels, firmware version, init outcomes, bill measurement strings, an error code, fault
 * flags and bill counts. After the base fields, the constructor adds a session-derived machine_id
 * and then copies each argument into a snake_case keyed pair, in parameter order. It does no
 * validation or derivation. Ints and booleans are autoboxed, and strings pass through unchanged.
 */
package utilities.requests;

import javafx.util.Pair;

import utilities.FileHandler;

public class DispenserStatusRequest extends FGRequest {
    private static final String ENDPOINT = "tr/report_dispenser_status";

    /**
     * Parameter order is the order in which fields are added. Callers pass everything
     * positionally, so swapping two adjacent ints or booleans at a call site still compiles, but
     * each value lands under the other's key. Keep this list and the addField sequence below in
     * step when adding or removing a value.
     */
    public DispenserStatusRequest(
            String ticket,
            int billCheckSensorLvl,
            int rejectPathSensorLvl,
            int pickSensor1Lvl,
            int pickSensor2Lvl,
            int pickSensor3Lvl,
            int pickSensor4Lvl,
            int pickSensor5Lvl,
            int pickSensor6Lvl,
            int dfssSensorLvl,
            int bpsSensorLvl,
            int brs1SensorLvl,
            int brs2SensorLvl,
            int brs3SensorLvl,
            int ejsrSensorLvl,
            int ejsfSensorLvl,
            String fwVersion,
            boolean billEjectedByInit,
            boolean billRejectedByInit,
            boolean billRetrievedByInit,
            String billLengthStrArray,
            String billThicknessStrArray,
            String errorCode,
            boolean bcsSensorAvail,
            boolean billDrawnFromWrongCas,
            boolean billLengthLong,
            boolean billLengthShort,
            boolean billThicknessErr,
            boolean billToBillSpaceShort,
            boolean callParamErr,
            boolean cassetteNotReady,
            boolean countNotComplete,
            boolean deviceNotReady,
            boolean dfcsChangedGreatly,
            boolean expectedMediaNotPresent,
            boolean hardwareTrouble,
            boolean inconsistencyDetected,
            boolean mainHardwareTrouble,
            boolean mediaAtBillCheckSensor,
            boolean mediaAtPathSensor,
            boolean mediaAtRearExitToRemove,
            boolean mediaAtRejectPathSensor,
            boolean mediaPositionAbnormal,
            boolean numCountedBillsUnmatched,
            boolean paperJam,
            boolean rejectBoxAvailable,
            boolean rejectBoxOptionNotSet,
            boolean rejectBoxOverflow,
            boolean sensorAlarmActivated,
            boolean sensorLevelDown,
            boolean shutterTrouble,
            int numBillsRequested,
            int numBillsDispensed,
            int numBillsRejected,
            int cassetteNumber,
            int numDispensersInMachine,
            int numCassettesPerDispenser
            ) {
                // The base constructor runs first, so Machine ID, and Session Key when a key
                // exists, precede every field below. The ping-only fields are never added because
                // this endpoint is not other/ping.
                super(ENDPOINT);
        // This second machine identifier comes from the current session and is stored under
        // machine_id. It is separate from the base class's Machine ID, which is read from the
        // ATM_MACHINE_ID environment variable, so the two values can differ.
        Pair<String, String> tk_pair = new Pair<>("machine_id", FileHandler.getCurrentSession().getMachineId());
        addField(tk_pair);
        // The ticket is stored as given under associated_ticket; a null ticket becomes a pair with
        // a null value rather than being skipped.
        Pair<String, String> tk_f_pair = new Pair<>("associated_ticket", ticket);
        addField(tk_f_pair);
        // Sensor levels are raw ints copied without range checks, so whatever value is passed,
        // negatives included, is stored unchanged.
        Pair<String, Integer> bcsl_pair = new Pair<>("bill_check_sensor_lvl", billCheckSensorLvl);
        addField(bcsl_pair);
        Pair<String, Integer> rpsl_pair = new Pair<>("reject_path_sensor_lvl", rejectPathSensorLvl);
        addField(rpsl_pair);
        // The six pick sensor keys are numbered 1 to 6 to match the parameter names, from
        // pick_sensor_1_lvl through pick_sensor_6_lvl.
        Pair<String, Integer> ps1l_pair = new Pair<>("pick_sensor_1_lvl", pickSensor1Lvl);
        addField(ps1l_pair);
        Pair<String, Integer> ps2l_pair = new Pair<>("pick_sensor_2_lvl", pickSensor2Lvl);
        addField(ps2l_pair);
        Pair<String, Integer> ps3l_pair = new Pair<>("pick_sensor_3_lvl", pickSensor3Lvl);
        addField(ps3l_pair);
        Pair<String, Integer> ps4l_pair = new Pair<>("pick_sensor_4_lvl", pickSensor4Lvl);
        addField(ps4l_pair);
        Pair<String, Integer> ps5l_pair = new Pair<>("pick_sensor_5_lvl", pickSensor5Lvl);
        addField(ps5l_pair);
        Pair<String, Integer> ps6l_pair = new Pair<>("pick_sensor_6_lvl", pickSensor6Lvl);
        addField(ps6l_pair);
        // The remaining sensor levels keep the abbreviations from their parameter names,
        // lower-cased with a _sensor_lvl suffix; for example, brs2SensorLvl becomes
        // brs2_sensor_lvl.
        Pair<String, Integer> dfssl_pair = new Pair<>("dfss_sensor_lvl", dfssSensorLvl);
        addField(dfssl_pair);
        Pair<String, Integer> bpssl_pair = new Pair<>("bps_sensor_lvl", bpsSensorLvl);
        addField(bpssl_pair);
        Pair<String, Integer> brs1sl_pair = new Pair<>("brs1_sensor_lvl", brs1SensorLvl);
        addField(brs1sl_pair);
        Pair<String, Integer> brs2sl_pair = new Pair<>("brs2_sensor_lvl", brs2SensorLvl);
        addField(brs2sl_pair);
        Pair<String, Integer> brs3sl_pair = new Pair<>("brs3_sensor_lvl", brs3SensorLvl);
        addField(brs3sl_pair);
        Pair<String, Integer> ejsrsl_pair = new Pair<>("ejsr_sensor_lvl", ejsrSensorLvl);
        addField(ejsrsl_pair);
        Pair<String, Integer> ejsfsl_pair = new Pair<>("ejsf_sensor_lvl", ejsfSensorLvl);
        addField(ejsfsl_pair);
        // The firmware version is a free-form string and is not parsed or compared here.
        Pair<String, String> fwvers_pair = new Pair<>("fw_version", fwVersion);
        addField(fwvers_pair);
        // These are three independent init outcome flags, and nothing here prevents more than one
        // from being true at once.
        Pair<String, Boolean> bejal_pair = new Pair<>("bill_ejected_by_init", billEjectedByInit);
        addField(bejal_pair);
        Pair<String, Boolean> brejbi_pair = new Pair<>("bill_rejected_by_init", billRejectedByInit);
        addField(brejbi_pair);
        Pair<String, Boolean> bretbi_pair = new Pair<>("bill_retrieved_by_init", billRetrievedByInit);
        addField(bretbi_pair);
        // Length and thickness measurements arrive already flattened into strings and are stored
        // as strings, not split into lists here.
        Pair<String, String> blsa_pair = new Pair<>("bill_length_str_array", billLengthStrArray);
        addField(blsa_pair);
        Pair<String, String> btsa_pair = new Pair<>("bill_thickness_str_array", billThicknessStrArray);
        addField(btsa_pair);
        // errorCode is kept as a string, so leading zeros or letters survive unchanged.
        Pair<String, String> errcode_pair = new Pair<>("error_code", errorCode);
        addField(errcode_pair);
        // From here to shutter_trouble, each boolean's key is its parameter name in snake_case;
        // bill_drawn_from_wrong_cas keeps the shortened cas.
        Pair<String, Boolean> bcsa_pair = new Pair<>("bcs_sensor_avail", bcsSensorAvail);
        addField(bcsa_pair);
        Pair<String, Boolean> bdww_pair = new Pair<>("bill_drawn_from_wrong_cas", billDrawnFromWrongCas);
        addField(bdww_pair);
        Pair<String, Boolean> blone_pair = new Pair<>("bill_length_long", billLengthLong);
        addField(blone_pair);
        Pair<String, Boolean> blsho_pair = new Pair<>("bill_length_short", billLengthShort);
        addField(blsho_pair);
        Pair<String, Boolean> bt_pair = new Pair<>("bill_thickness_err", billThicknessErr);
        addField(bt_pair);
        Pair<String, Boolean> bs_pair = new Pair<>("bill_to_bill_space_short", billToBillSpaceShort);
        addField(bs_pair);
        Pair<String, Boolean> cp_pair = new Pair<>("call_param_err", callParamErr);
        addField(cp_pair);
        Pair<String, Boolean> cnr_pair = new Pair<>("cassette_not_ready", cassetteNotReady);
        addField(cnr_pair);
        Pair<String, Boolean> cnc_pair = new Pair<>("count_not_complete", countNotComplete);
        addField(cnc_pair);
        Pair<String, Boolean> dnr_pair = new Pair<>("device_not_ready", deviceNotReady);
        addField(dnr_pair);
        Pair<String, Boolean> dfcg_pair = new Pair<>("dfcs_changed_greatly", dfcsChangedGreatly);
        addField(dfcg_pair);
        Pair<String, Boolean> emnp_pair = new Pair<>("expected_media_not_present", expectedMediaNotPresent);
        addField(emnp_pair);
        Pair<String, Boolean> ht_pair = new Pair<>("hardware_trouble", hardwareTrouble);
        addField(ht_pair);
        Pair<String, Boolean> id_pair = new Pair<>("inconsistency_detected", inconsistencyDetected);
        addField(id_pair);
        Pair<String, Boolean> mht_pair = new Pair<>("main_hardware_trouble", mainHardwareTrouble);
        addField(mht_pair);
        Pair<String, Boolean> mabcs_pair = new Pair<>("media_at_bill_check_sensor", mediaAtBillCheckSensor);
        addField(mabcs_pair);
        Pair<String, Boolean> mapsen_pair = new Pair<>("media_at_path_sensor", mediaAtPathSensor);
        addField(mapsen_pair);
        Pair<String, Boolean> marere_pair = new Pair<>("media_at_rear_exit_to_remove", mediaAtRearExitToRemove);
        addField(marere_pair);
        Pair<String, Boolean> maarps_pair = new Pair<>("media_at_reject_path_sensor", mediaAtRejectPathSensor);
        addField(maarps_pair);
        Pair<String, Boolean> mpab_pair = new Pair<>("media_position_abnormal", mediaPositionAbnormal);
        addField(mpab_pair);
        // This key drops the num prefix: numCountedBillsUnmatched is stored as
        // counted_bills_unmatched, so searching the payload by parameter name will not find it.
        Pair<String, Boolean> cbu_pair = new Pair<>("counted_bills_unmatched", numCountedBillsUnmatched);
        addField(cbu_pair);
        Pair<String, Boolean> pj_pair = new Pair<>("paper_jam", paperJam);
        addField(pj_pair);
        // Reject box state spans three flags: availability, option not set, and overflow.
        Pair<String, Boolean> rba_pair = new Pair<>("reject_box_available", rejectBoxAvailable);
        addField(rba_pair);
        Pair<String, Boolean> rbop_pair = new Pair<>("reject_box_option_not_set", rejectBoxOptionNotSet);
        addField(rbop_pair);
        Pair<String, Boolean> rbo_pair = new Pair<>("reject_box_overflow", rejectBoxOverflow);
        addField(rbo_pair);
        Pair<String, Boolean> saa_pair = new Pair<>("sensor_alarm_activated", sensorAlarmActivated);
        addField(saa_pair);
        Pair<String, Boolean> sld_pair = new Pair<>("sensor_level_down", sensorLevelDown);
        addField(sld_pair);
        Pair<String, Boolean> st_pair = new Pair<>("shutter_trouble", shutterTrouble);
        addField(st_pair);
        // The three bill counts are independent ints and no relation among them is enforced here;
        // for example, 5 requested, 4 dispensed and 2 rejected is stored as is.
        Pair<String, Integer> nbr_pair = new Pair<>("n_bills_requested", numBillsRequested);
        addField(nbr_pair);
        Pair<String, Integer> nbd_pair = new Pair<>("n_bills_dispensed", numBillsDispensed);
        addField(nbd_pair);
        Pair<String, Integer> nbrj_pair = new Pair<>("n_bills_rejected", numBillsRejected);
        addField(nbrj_pair);
        // cassetteNumber is stored as passed, with no bounds check against the cassette count
        // added below.
        Pair<String, Integer> cn_pair = new Pair<>("cassette_number", cassetteNumber);
        addField(cn_pair);
        // Machine layout closes the payload: the number of dispensers in the machine and the
        // number of cassettes per dispenser, both as passed.
        Pair<String, Integer> ndim_pair = new Pair<>("number_of_dispensers_in_machine", numDispensersInMachine);
        addField(ndim_pair);
        Pair<String, Integer> ncpd_pair = new Pair<>("number_of_cassettes_per_dispenser", numCassettesPerDispenser);
        addField(ncpd_pair);
    }
}
