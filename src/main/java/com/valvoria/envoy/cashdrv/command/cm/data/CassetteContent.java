/*
 * Pairs a cassette id character with the banknote id string assigned to that cassette.
 */
package com.valvoria.envoy.cashdrv.command.cm.data;

/**
 * Data class that represent a single element of cassette content data.
 */
public class CassetteContent {

    private char cassetteId;

    private String banknoteId;

    public char getCassetteId() {
        return cassetteId;
    }

    public void setCassetteId(char cassetteId) {
        this.cassetteId = cassetteId;
    }

    public String getBanknoteId() {
        return banknoteId;
    }

    public void setBanknoteId(String banknoteId) {
        this.banknoteId = banknoteId;
    }

    /**
     * Only the banknote id is checked. It must be exactly 4 characters and must not start with
     * "00", so "1200" passes while "0012" fails. The cassette id is not checked.
     */
    public boolean isValid() {
        return banknoteId != null && banknoteId.length() == 4 && !banknoteId.startsWith("00");
    }

}
