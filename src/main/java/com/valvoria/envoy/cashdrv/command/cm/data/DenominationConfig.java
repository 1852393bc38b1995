package com.valvoria.envoy.cashdrv.command.cm.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that describes the configuration of a denomination.
 * Provides getter and setter methods for:
 * <li><b>banknoteId</b>: banknote ID</li>
 * <li><b>dataVersionId</b>: data version ID of the banknote</li>
 * <li><b>heightMm</b>: banknote height in mm</li>
 * <li><b>enabled</b>: flag indicating if the denom is enabled</li>
 * <li><b>cassetteEnabled</b>: per-cassette enabled flags</li>
 * 
 */
public class DenominationConfig {
    private String banknoteId;
    private String dataVersionId;
    private int heightMm;
    /**
     * Keyed by cassette letter; a letter missing from the map has no flag, so a lookup returns
     * null rather than false.
     */
    private Map<Character, Boolean> cassetteEnabled;
    private boolean enabled;
    
    /**
     * The map is created here so getCassetteEnabled never returns null for a new instance.
     */
    public DenominationConfig() {
        this.cassetteEnabled = new HashMap<Character, Boolean>();
    }
    
    /**
     * 
     * @return Banknote ID (4 Bytes) 
     */
    public String getBanknoteId() {
        return banknoteId;
    }

    /**
     * Sets the banknote ID
     * 
     * @param banknoteId the banknote ID
     */
    public void setBanknoteId(String banknoteId) {
        this.banknoteId = banknoteId;
    }

    /**
     * 
     * @return Data Version-ID for the Banknote ID  (4 Bytes)
     */
    public String getDataVersionId() {
        return dataVersionId;
    }

    /**
     * Sets the DataVersionId for the Banknote ID  
     * 
     * @param dataVersionId the data version ID
     */
    public void setDataVersionId(String dataVersionId) {
        this.dataVersionId = dataVersionId;
    }
    
    /**
     * 
     * @return Banknote Height in mm (Decimal format)
     */
    public int getHeightMm() {
        return heightMm;
    }

    /**
     * Sets the banknote height in mm
     * 
     * @param heightMm the banknote height in mm
     */
    public void setHeightMm(int heightMm) {
        this.heightMm = heightMm;
    }
    
    /**
     * 
     * @return mapped {@link Boolean} flags indicating the cassettes mapped with the denomination. 
     * The {@link Map} key is the cassette letter.  
     */
    public Map<Character, Boolean> getCassetteEnabled() {
        // Returns the live map, not a copy: callers fill and change the per-cassette flags through
        // this reference.
        return cassetteEnabled;
    }
    
    /**
     * @return flag indicating if the denomination is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled denomination enabled flag to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }    
}
