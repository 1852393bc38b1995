/*
 * Holds four identification strings, each stored through a setter that checks its length first.
 * The machine type and the two component fields must be exactly four characters long, and the
 * serial number exactly twelve. A null or wrong-length value throws IllegalArgumentException and
 * leaves the earlier value in place. Any field never set reads as null.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

/**
 * Data used on {@code MachineIdentificationResponse} response.
 */
public class MachineIdentificationResponse extends Response {

    private String typeCmMachine;
    private String compSw;
    private String compHw;
    private String serialNumber;

    public MachineIdentificationResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    /**
     * @return the typeCmMachine
     */
    public String getTypeCmMachine() {
        return typeCmMachine;
    }

    /**
     * @param typeCmMachine the typeCmMachine to set
     */
    public void setTypeCmMachine(String typeCmMachine) {
        // Only null and length are tested, not the characters themselves: "AB12" is stored, while
        // "AB1" or "AB123" throws.
        if (typeCmMachine != null && typeCmMachine.length() == 4) {
            this.typeCmMachine = typeCmMachine;
        } else {
            throw new IllegalArgumentException("The CM type must be a 4 ASCII char string");
        }
    }

    /**
     * @return the compSw
     */
    public String getCompSw() {
        return compSw;
    }

    /**
     * @param compSw the compSw to set
     */
    public void setCompSw(String compSw) {
        // Null is tested first, so length() is never called on null; a null argument falls into
        // the else branch and throws.
        if (compSw != null && compSw.length() == 4) {
            this.compSw = compSw;
        } else {
            throw new IllegalArgumentException("CompSw must be a 4 ASCII char string");
        }
    }

    /**
     * @return the compHw
     */
    public String getCompHw() {
        return compHw;
    }

    /**
     * @param compHw the compHw to set
     */
    public void setCompHw(String compHw) {
        if (compHw != null && compHw.length() == 4) {
            this.compHw = compHw;
        } else {
            throw new IllegalArgumentException("CompHw must be a 4 ASCII char string");
        }
    }

    /**
     * @return the serialNumber
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * @param serialNumber the serialNumber to set
     */
    public void setSerialNumber(String serialNumber) {
        // Twelve chars exactly, unlike the other three setters: "ABCDEFGHIJKL" is stored, while an
        // 11- or 13-char string throws.
        if (serialNumber != null && serialNumber.length() == 12) {
            this.serialNumber = serialNumber;
        } else {
            throw new IllegalArgumentException("The serial number must be a 12 ASCII char string");
        }
    }
}
