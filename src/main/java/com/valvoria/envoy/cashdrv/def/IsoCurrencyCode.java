/*
 * Ties each currency constant to a two-letter code and resolves codes back to constants by
 * scanning all constants in declaration order.
 */
package com.valvoria.envoy.cashdrv.def;

public enum IsoCurrencyCode {

	ARS("AR"),
	ATS("AT"),
	AUD("AU"),
	BEF("BE"),
	BHD("BH"),
	BRL("BR"),
	BYB("BY"),
	CAD("CA"),
	CHF("CH"),
	CLP("CL"),
	CRD("CR"),
	CYP("CY"),
	CZK("CZ"),
	DEM("DE"),
	DKK("DK"),
	EIP("EI"),
	ESP("ES"),
	EUR("EU"),
	FIM("FI"),
	FRF("FR"),
	GBP("GB"),
	GRD("GR"),
	HKD("HK"),
	HUF("HU"),
	IDR("ID"),
	ILS("IL"),
	INR("IN"),
	ISK("IS"),
	ITL("IT"),
	JPY("JP"),
	KRW("KR"),
	KWD("KW"),
	LUF("LU"),
	MRO("MR"),
	MTL("MT"),
	MYR("MY"),
	NLG("NL"),
	NOK("NO"),
	NZD("NZ"),
	OMR("OM"),
	PHP("PH"),
	PLZ("PL"),
	PTE("PT"),
	QAR("QA"),
	RMB("RM"),
	ROL("RO"),
	RUR("RU"),
	SAR("SA"),
	SEK("SE"),
	SGD("SG"),
	SIT("SI"),
	SKK("SK"),
	SYP("SY"),
	THB("TH"),
	TRL("TR"),
	TWD("TW"),
	UAK("UA"),
	USD("US"),
	YUM("YU"),
	ZAR("ZA"),
	CPP("CP"),
	AKK("AK"),
	ACD("AC"),
	;
		
	/**
	 * The two-letter code is distinct across all constants, so a lookup finds at most one match.
	 */
	private String value;

	IsoCurrencyCode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Matches the two-letter code exactly and case-sensitively: "US" returns USD, while "us", null
	 * or an unlisted code reaches the IllegalArgumentException.
	 */
	public static IsoCurrencyCode getEnumForValue(String _value) {
		for (IsoCurrencyCode code : IsoCurrencyCode.values()) {
			if (code.getValue().equals(_value)) {
				return code;
			}
		}
		throw new IllegalArgumentException("Currency unknown: " + _value);
	}
	
};
