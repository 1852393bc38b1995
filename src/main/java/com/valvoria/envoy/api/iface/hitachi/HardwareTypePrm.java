package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The class <code>HardwareTypePrm</code> provides access and contains the list of
 * hardware types of the rooms on a note recycler.
 * 
 */
public class HardwareTypePrm extends APIObject implements Serializable {
	
	/**
	 * Holds room codes mapped to hardware types; it stays null only if construction throws, since
	 * verifyParameters either returns true or throws.
	 */
	private Map<String,String> hardwareTypeMap;
	
	/**
	 * Constructs a HardwareTypePrm object.
	 * 
	 * @param map is a Map containing the hardwaretype code and 
	 * hardware types of the rooms on a note recycler.
	 */
	public HardwareTypePrm(Map<String,String> map) {
		// verifyParameters never returns false, so this branch always runs once the call returns;
		// a bad map surfaces as APICommandException.
		if (verifyParameters(map)) {
			// The caller's map is stored as given, so changes made to it later show through
			// getHardwareTypeMap and the room getters.
			hardwareTypeMap = map;
		}
	}

	/**
	 * Gets the Map with the hardware type identifier and hardware description.
	 * 
	 * @return Map is the map of hardware type codes and type descriptions.
	 */
	public Map<String, String> getHardwareTypeMap() {
		return hardwareTypeMap;
	}

	/**
	 * Gets the hardware type of room 1A
	 * @return String containing the hardware type identifier of room 1A
	 */
	public String get1AHardwareType() {
		// Keys are not checked, so a five-entry map without "1A" makes this return null.
		return hardwareTypeMap.get("1A");
	}
	
	/**
	 * Gets the hardware type of room 2A
	 * @return String containing the hardware type identifier of room 2A
	 */
	public String get2AHardwareType() {
		return hardwareTypeMap.get("2A");
	}
	
	/**
	 * Gets the hardware type of room 3A
	 * @return String containing the hardware type identifier of room 3A
	 */
	public String get3AHardwareType() {
		return hardwareTypeMap.get("3A");
	}
	
	/**
	 * Gets the hardware type of room 4A
	 * @return String containing the hardware type identifier of room 4A
	 */
	public String get4AHardwareType() {
		return hardwareTypeMap.get("4A");
	}
	
	/**
	 * Gets the hardware type of room 5A
	 * @return String containing the hardware type identifier of room 5A
	 */
	public String get5AHardwareType() {
		return hardwareTypeMap.get("5A");
	}
		
	private boolean verifyParameters(Map<String,String> map) {
		if (map == null) {
			throw new APICommandException(EnvoyError.BADPARAMETER, 
					"Hardware Type parameter is null.");
		}
		
		// Only the entry count is checked here; a map with five entries passes even if its keys
		// are not 1A to 5A.
		if (map.size() != 5) {
			throw new APICommandException(EnvoyError.BADPARAMETER, 
					"Hardware Type map must contain exactly 5 elements. " + 
			 " Actual size is " + map.size());
		}
		
		for (String hardwareType : map.values()) {
			// Matching is exact and case-sensitive, so "rb" or "unloaded" is rejected; a null
			// value also fails, since a method reference to equals on null throws
			// NullPointerException.
			if (Stream.of("RB", "AB", "MAB", "Unloaded").noneMatch(hardwareType::equals)) {
				throw new APICommandException(EnvoyError.BADPARAMETER, 
				"Valid hardware types are AB, RB, MAB, and Unloaded. "
				+ "Actual value is " + hardwareType);
			}
		}
		
		return true;
	}
}
