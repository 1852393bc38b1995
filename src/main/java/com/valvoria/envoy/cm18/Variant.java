/*
 * Maps the model string a unit reports, such as "CM18T", to a size variant and its readable name.
 * fromReportedVariant matches case-insensitively and treats "OM61" as Bag. It returns null for
 * null or unknown input.
 */
package com.valvoria.envoy.cm18;

public enum Variant {
	Short("CM18", "Short"),
	Tall("CM18T", "Tall"),
	Bag("CM18B", "Bag");
	
	private static final String REPORTED_VARIANT_OM61 = "OM61";
	
	private String reportedVariant;
	private String readableVariant;

	private Variant(String reportedVariant, String readableVariant){
		this.reportedVariant = reportedVariant;
		this.readableVariant = readableVariant;
	}

	/**
	 * Package-private; Model.getModelNumber uses it for the text in parentheses.
	 */
	String getReadable() {
		return readableVariant;
	}
	
	public static Variant fromReportedVariant(String reportedVariant){
		Variant ret = null;
		
		if (reportedVariant != null) {
			for (Variant enumerated : Variant.values()) {
				// Case is ignored, so "cm18b" also resolves to Bag.
				if (enumerated.reportedVariant.equalsIgnoreCase(reportedVariant)) {
					ret = enumerated;
					break;
				}
			}
			
			if (ret == null) {
				// An OM61 without a direct match is handled as a bag variant.
				if (reportedVariant.equalsIgnoreCase(REPORTED_VARIANT_OM61)) {
					ret = Bag;
				}
			}
		}
		
		return ret;
	}
}
