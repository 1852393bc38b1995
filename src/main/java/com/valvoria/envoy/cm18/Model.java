/*
 * Names each supported unit as a pairing of a size Variant with an AdvancedVariant.
 * byUnitIdAndAdvancedUnitId parses both reported identifiers through their enums and returns the
 * constant matching both. It returns null when either identifier fails to parse or when no
 * constant has that pairing.
 */
package com.valvoria.envoy.cm18;

public enum Model {
	CM18SHORT(Variant.Short, AdvancedVariant.Cm18),
	CM18TALL(Variant.Tall, AdvancedVariant.Cm18),
	CM18BAG(Variant.Bag, AdvancedVariant.Cm18),
	CM18SOLOSHORT(Variant.Short, AdvancedVariant.Cm18Solo),
	CM18SOLOTALL(Variant.Tall, AdvancedVariant.Cm18Solo),
	CM18SOLOBAG(Variant.Bag, AdvancedVariant.Cm18Solo),
	OM61(Variant.Bag, AdvancedVariant.OM61);
	
	private Variant variant;
	private AdvancedVariant advancedVariant;
	
	private Model(Variant variant, AdvancedVariant advancedVariant){
		this.variant = variant;
		this.advancedVariant = advancedVariant;
	}
	
	public Variant getVariant(){
		return variant;
	}
	
	/**
	 * True only for the three Cm18Solo constants; plain CM18 models and OM61 return false.
	 */
	public boolean isSolo(){
		boolean ret = false;
		
		if(advancedVariant == AdvancedVariant.Cm18Solo){
			ret = true;
		}
		
		return  ret;			
	}
	
	/**
	 * For CM18TALL this yields the advanced variant's readable text followed by " (Tall)".
	 */
	public String getModelNumber(){
		return String.format("%s (%s)",
				advancedVariant.getReadable(),
				variant.getReadable());
	}

	/**
	 * A unit id of "OM61" parses to Bag through Variant's fallback, so it pairs with an advanced
	 * id resolving to OM61 and returns the OM61 constant; a null from either parser skips the
	 * search and returns null.
	 */
	public static Model byUnitIdAndAdvancedUnitId(String unitId, String advancedUnitId) {
		Model ret = null;
		
		Variant variant = Variant.fromReportedVariant(unitId);
		AdvancedVariant advancedVariant = AdvancedVariant.fromMachineId(advancedUnitId);
		
		if ((variant != null) && (advancedVariant != null)) {
			for (Model enumerated : Model.values()) {
				if (enumerated.advancedVariant == advancedVariant) {
					if (enumerated.variant == variant) {
						ret = enumerated;
						break;
					}
				}
			}
		}
		
		return ret;
	}
}
