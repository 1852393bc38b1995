/*
 * Mutable holder for a set of unit identification values that callers fill through setters and
 * read back through getters. The ledType, cat2Box and cmTypeName setters reject null with an
 * IllegalArgumentException, while every other setter stores its value unchecked.
 */
package com.valvoria.envoy.cashdrv.command.cm.data;

import com.valvoria.envoy.cashdrv.def.cm.Cat2ModBox;
import com.valvoria.envoy.cashdrv.def.cm.LedType;

public class GetAdvanceUnitIdData {
    /**
     * Shared message for the three setters that refuse null.
     */
    private static final String NULL_VALUE_NOT_VALID = "Null value not valid";

    /**
     * These references stay null until their setter is called, so the getters can return null
     * before that even though the setters refuse it; once set, they cannot be cleared back to
     * null.
     */
    private LedType ledType;
    private Cat2ModBox cat2Box;
    /**
     * Counts are stored as given with no range check: negative values are accepted, and nothing
     * ties nonRecyclingCasNum plus recyclingCasNum to numCas.
     */
    private int numCd80;
    private int numBag;
    private int numProtoBag;
    private int numCas;
    private int numProtoCas;
    private String cmTypeName;
    private int nonRecyclingCasNum;
    private int recyclingCasNum;
    private char bnkIdType;
    private char cmModel;
    private String protInterface;

    public LedType getLedType() {
        return ledType;
    }

    public void setLedType(LedType ledType) {
        if (ledType == null) {
            throw new IllegalArgumentException(NULL_VALUE_NOT_VALID);
        }        
        this.ledType = ledType;
    }

    public Cat2ModBox getCat2Box() {
        return cat2Box;
    }

    public void setCat2Box(Cat2ModBox cat2Box) {
        if (cat2Box == null) {
            throw new IllegalArgumentException(NULL_VALUE_NOT_VALID);
        }        
        this.cat2Box = cat2Box;
    }

    public int getNumCd80() {
        return numCd80;
    }

    public void setNumCd80(int numCd80) {
        this.numCd80 = numCd80;
    }

    public int getNumBag() {
        return numBag;
    }

    public void setNumBag(int numBag) {
        this.numBag = numBag;
    }

    public int getNumProtoBag() {
        return numProtoBag;
    }

    public void setNumProtoBag(int numProtoBag) {
        this.numProtoBag = numProtoBag;
    }

    public int getNumCas() {
        return numCas;
    }

    public void setNumCas(int numCas) {
        this.numCas = numCas;
    }

    public int getNumProtoCas() {
        return numProtoCas;
    }

    public void setNumProtoCas(int numProtoCas) {
        this.numProtoCas = numProtoCas;
    }

    public String getCmTypeName() {
        return cmTypeName;
    }

    public void setCmTypeName(String cmTypeName) {
        if (cmTypeName == null) {
            throw new IllegalArgumentException(NULL_VALUE_NOT_VALID);
        }        
        this.cmTypeName = cmTypeName;
    }

    public int getNonRecyclingCasNum() {
        return nonRecyclingCasNum;
    }

    public void setNonRecyclingCasNum(int nonRecyclingCasNum) {
        this.nonRecyclingCasNum = nonRecyclingCasNum;
    }

    public int getRecyclingCasNum() {
        return recyclingCasNum;
    }

    public void setRecyclingCasNum(int recyclingCasNum) {
        this.recyclingCasNum = recyclingCasNum;
    }

    public char getBnkIdType() {
        return bnkIdType;
    }

    public void setBnkIdType(char bnkIdType) {
        this.bnkIdType = bnkIdType;
    }

    public char getCmModel() {
        return cmModel;
    }

    public void setCmModel(char cmModel) {
        this.cmModel = cmModel;
    }

    public String getProtInterface() {
        return protInterface;
    }

    /**
     * Unlike cmTypeName, this setter accepts null.
     */
    public void setProtInterface(String protInterface) {
        this.protInterface = protInterface;
    }

    
}
