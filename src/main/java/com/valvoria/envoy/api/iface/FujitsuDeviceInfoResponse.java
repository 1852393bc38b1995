/*
 * Plain data holder implementing FujitsuDeviceInfoRsp: each field has a setter that stores the
 * value as given and an overriding getter that returns it unchanged, with no validation or
 * parsing. Nothing in the class fills the fields itself, so until a caller sets them, strings read
 * as null, ints as zero and booleans as false.
 */
package com.valvoria.envoy.api.iface;

public class FujitsuDeviceInfoResponse extends APIObject implements FujitsuDeviceInfoRsp {

    /**
     * The four identity strings are kept exactly as supplied, with no trimming, length or format
     * check.
     */
    private String userData;
    private String model;
    private String idCode;
    private String reservation;
    /**
     * Stored as given; this class enforces no range, so zero or negative counts pass through.
     */
    private int maxSheets;
    /**
     * The setting and option values stay raw int codes; no meaning is given here to particular
     * values.
     */
    private int machineSetting;
    private int frontOption;
    private int rearOption;
    private boolean jamRetrySetting;
    /**
     * The field name starts with a lowercase b, while its accessors are isBCSSensor and
     * setBCSSensor.
     */
    private boolean bCSSensor;
    private int thicknessAdjust;
    /**
     * Version and serial number are plain text, held as supplied like the identity strings above.
     */
    private String romVer;
    private boolean rejectOption;
    private String serialNum;

    @Override
    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData){
        this.userData = userData;
    }

    @Override
    public String getModel() {
        return model;
    }

    public void setModel(String model){
        this.model = model;
    }

    @Override
    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode){
        this.idCode = idCode;
    }

    @Override
    public String getReservation() {
        return reservation;
    }

    public void setReservation(String reservation){
        this.reservation = reservation;
    }

    @Override
    public int getMaxSheets() {
        return maxSheets;
    }

    public void setMaxSheets(int maxSheets){
        this.maxSheets = maxSheets;
    }

    @Override
    public int getMachineSetting() {
        return machineSetting;
    }

    public void setMachineSetting(int machineSetting){
        this.machineSetting = machineSetting;
    }

    @Override
    public int getFrontOption() {
        return frontOption;
    }

    public void setFrontOption(int frontOption){
        this.frontOption = frontOption;
    }

    @Override
    public int getRearOption() {
        return rearOption;
    }

    public void setRearOption(int rearOption) {
        this.rearOption = rearOption;
    }

    @Override
    public boolean isJamRetrySetting() {
        return jamRetrySetting;
    }

    public void setJamRetrySetting(boolean jamRetrySetting){
        this.jamRetrySetting = jamRetrySetting;
    }

    @Override
    public boolean isBCSSensor() {
        return bCSSensor;
    }

    public void setBCSSensor(boolean bCSSensorSet) {
        bCSSensor = bCSSensorSet;
    }

    @Override
    public int getThicknessAdjust() {
        return thicknessAdjust;
    }

    public void setThicknessAdjust(int thicknessAdjust){
        this.thicknessAdjust = thicknessAdjust;
    }

    @Override
    public String getRomVer() {
        return romVer;
    }

    public void setRomVer(String romVer){
        this.romVer = romVer;
    }

    @Override
    public boolean isRejectOption() {
        return rejectOption;
    }

    public void setRejectOption(boolean rejectOption){
        this.rejectOption = rejectOption;
    }

    @Override
    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum){
        this.serialNum = serialNum;
    }
}
