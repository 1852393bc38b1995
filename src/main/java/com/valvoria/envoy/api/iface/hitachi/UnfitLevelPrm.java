package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Custom unfit levels for cash count and dispense. Any factor not supplied in the map stays at "No
 * Check".
 */
public class UnfitLevelPrm extends APIObject implements Serializable {
	private static final String STRICT = "Strict";
	private static final String DEFAULT = "Default";
	private static final String NO_CHECK = "No Check";
	private static final String MISSHAPEN_CC = "Misshapen Cash Count";
	private static final String MISSING_CORNER_CC = "Missing Corner Cash Count";
	private static final String SOILED_CC = "Soiled Cash Count";
	private static final String TAPED_CC = "Taped Cash Count";
	private static final String MISSHAPEN_DISP = "Misshapen Dispense";
	private static final String MISSING_CORNER_DISP = "Missing Corner Dispense";
	private static final String SOILED_DISP = "Soiled Dispense";
	private static final String TAPED_DISP = "Taped Dispense";
	
	private String dispenseMissingCornerLevel = NO_CHECK;
	private String dispenseMisshapenLevel = NO_CHECK;
	private String dispenseTapedLevel = NO_CHECK;	
	private String dispenseSoiledLevel = NO_CHECK;
	private String cashCountMissingCornerLevel = NO_CHECK;
	private String cashCountMisshapenLevel = NO_CHECK;
	private String cashCountTapedLevel = NO_CHECK;
	private String cashCountSoiledLevel = NO_CHECK;
	/**
	 * Kept alongside the per-factor fields and returned as the caller's original map.
	 */
	private Map<String, String> unfitLevelMap;


	/**
	 * Create the unfit level parameter class.
	 * @param unfitLevelMap The unfit level parameter map to set.
	 */
	public UnfitLevelPrm(Map<String, String> unfitLevelMap)
	{
		if (verifyParameters(unfitLevelMap))
		{
			// The map was accepted, so only the eight known keys can be present. Absent keys leave
			// the "No Check" defaults.
			this.unfitLevelMap = unfitLevelMap;
			if (unfitLevelMap.containsKey(MISSHAPEN_CC))
			{
				this.cashCountMisshapenLevel = unfitLevelMap.get(MISSHAPEN_CC);
			}
			
			if (unfitLevelMap.containsKey(MISSING_CORNER_CC))
			{
				this.cashCountMissingCornerLevel = unfitLevelMap.get(MISSING_CORNER_CC);
			}
			
			if (unfitLevelMap.containsKey(SOILED_CC))
			{
				this.cashCountSoiledLevel = unfitLevelMap.get(SOILED_CC);
			}
			
			if (unfitLevelMap.containsKey(TAPED_CC))
			{
				this.cashCountTapedLevel = unfitLevelMap.get(TAPED_CC);
			}
			
			if (unfitLevelMap.containsKey(MISSHAPEN_DISP))
			{
				this.dispenseMisshapenLevel = unfitLevelMap.get(MISSHAPEN_DISP);
			}
			
			if (unfitLevelMap.containsKey(MISSING_CORNER_DISP))
			{
				this.dispenseMissingCornerLevel = unfitLevelMap.get(MISSING_CORNER_DISP);
			}
			
			if (unfitLevelMap.containsKey(SOILED_DISP))
			{
				this.dispenseSoiledLevel = unfitLevelMap.get(SOILED_DISP);
			}
			
			if (unfitLevelMap.containsKey(TAPED_DISP))
			{
				this.dispenseTapedLevel = unfitLevelMap.get(TAPED_DISP);
			}
		}	
	}	
	
	/**
	 * Get the map containing the custom unfit level settings.  The following are the only acceptable keys in the map.
	 * Misshapen Cash Count, Missing Corner Cash Count, Soiled Cash Count, Taped Cash Count, 
	 * Misshapen Dispense, Missing Corner Dispense, Soiled Dispense, Taped Dispense.
	 * Strict is not an acceptable level for the Missing Corner or Taped custom unfit levels.
	 * Soft is not an acceptable level for the Taped custom unfit levels.
	 * @return Returns the map containing the custom unfit level settings.
	 */
	public Map<String, String> getUnfitLevelMap() {
		return unfitLevelMap;
	}
	
	/**
	 * Get the dispense missing corner level.
	 * @return Returns the dispense missing corner level configured for the machine.
	 */
	public String getDispenseMissingCornerLevel() {
		return dispenseMissingCornerLevel;
	}
	
	/**
	 * Get the dispense taped level.
	 * @return Returns the dispense taped level configured for the machine.
	 */
	public String getDispenseTapedLevel() {
		return dispenseTapedLevel;
	}
	
	/**
	 * Get the dispense misshapen level.
	 * @return Returns the dispense misshapen level configured for the machine.
	 */
	public String getDispenseMisshapenLevel() {
		return dispenseMisshapenLevel;
	}
	
	/**
	 * Get the dispense soiled level.
	 * @return Returns the dispense soiled level configured for the machine.
	 */
	public String getDispenseSoiledLevel() {
		return dispenseSoiledLevel;
	}
	
	/**
	 * Get the cash count missing corner level.
	 * @return Returns the cash count missing corner level configured for the machine.
	 */
	public String getCashCountMissingCornerLevel() {
		return cashCountMissingCornerLevel;
	}
	
	/**
	 * Get the cash count taped level.
	 * @return Returns the cash count taped level configured for the machine.
	 */
	public String getCashCountTapedLevel() {
		return cashCountTapedLevel;
	}
	
	/**
	 * Get the cash count misshapen level.
	 * @return Returns the cash count misshapen level configured for the machine.
	 */
	public String getCashCountMisshapenLevel() {
		return cashCountMisshapenLevel;
	}
	
	/**
	 * Get the cash count soiled level.
	 * @return Returns the cash count soiled level configured for the machine.
	 */
	public String getCashCountSoiledLevel() {
		return cashCountSoiledLevel;
	}

	/**
	 * Returns true or throws. A null value in the map throws NullPointerException at isEmpty.
	 */
	private boolean verifyParameters(Map<String, String>map) {
		if (map == null){
			throw new APICommandException(EnvoyError.BADPARAMETER, "Unfit Level parameter is null.");
		}

		if (map.size() == 0) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "Unfit Level parameter is empty.");
		}

		for (String unfitLevel : map.values()) {
			// An empty string is accepted as a level and stored as is, overriding the "No Check"
			// default.
			if (!unfitLevel.isEmpty() && !Stream.of(DEFAULT, "Nominal", STRICT, "Soft", NO_CHECK).anyMatch(unfitLevel::equals)) {
				throw new APICommandException(EnvoyError.BADPARAMETER, "Valid unfit levels are No Check, Default, Nominal, Soft, and Strict. Actual value is " + unfitLevel);
			}
		}

		for (String unfitFactors : map.keySet()) {
			if (!Stream.of(MISSHAPEN_CC, MISSING_CORNER_CC, SOILED_CC, TAPED_CC, MISSHAPEN_DISP,
					MISSING_CORNER_DISP, SOILED_DISP, TAPED_DISP).anyMatch(unfitFactors::equals)) {
				throw new APICommandException(EnvoyError.BADPARAMETER, "Valid unfit factors are Misshapen Cash Count, Missing Corner Cash Count, Soiled Cash Count, Taped Cash Count, Misshapen Dispense, Missing Corner Dispense, Soiled Dispense, Taped Dispense. Actual value is " + unfitFactors);
			}
		}

		// The rules here match on substrings of the key, so they cover both the Cash Count and
		// Dispense variants of each factor.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (entry.getKey().contains("Missing Corner")) {
				if (STRICT.equals(entry.getValue())) {
					throw new APICommandException(EnvoyError.BADPARAMETER, "Missing Corner unfit levels cannot have Strict as a value.");
				}
			}

			if (entry.getKey().contains("Taped")) {
				if (STRICT.equals(entry.getValue()) || "Soft".equals(entry.getValue())) {
					throw new APICommandException(EnvoyError.BADPARAMETER, "Taped unfit levels cannot have Strict or Soft as a value.");
				}
			}
		}
		return true;
	}
}
