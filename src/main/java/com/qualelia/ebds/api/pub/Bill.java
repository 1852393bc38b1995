/*
 * Describes one bill with a country, a numeric value and four byte attributes, all read and
 * written through plain accessors. toString prints every field on its own line.
 */
package com.qualelia.ebds.api.pub;

public class Bill {
	
	private String country = "";
	/**
	 * Boxed, but the accessors auto-box and unbox. A Bill made with the no-argument constructor
	 * reports -1.0, and its byte fields default to 0.
	 */
	private Double value = new Double(-1.0);
	private byte series, type, compatibility, version;
	
	public Bill() { }
	
	/**
	 * Assigns each field through its setter, so a subclass that overrides a setter also changes
	 * construction.
	 */
	public Bill(String country, double value, byte series, byte type,
			byte compatibility, byte version) {
		super();
		setCountry(country);
		setValue(value);
		setSeries(series);
		setType(type);
		setCompatibility(compatibility);
		setVersion(version);
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public byte getSeries() {
		return series;
	}

	public void setSeries(byte series) {
		this.series = series;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getCompatibility() {
		return compatibility;
	}

	public void setCompatibility(byte compatibility) {
		this.compatibility = compatibility;
	}

	public byte getVersion() {
		return version;
	}

	public void setVersion(byte version) {
		this.version = version;
	}
	
	/**
	 * Prints the fields in the order country, value, version, type, compatibility, series, each
	 * followed by the line separator; a value of 5 prints as "Value: 5.0".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Country: ");
		sb.append(this.getCountry());
		sb.append(System.getProperty("line.separator"));
		sb.append("Value: ");
		sb.append(this.getValue());
		sb.append(System.getProperty("line.separator"));
		sb.append("Version: ");
		sb.append(this.getVersion());
		sb.append(System.getProperty("line.separator"));
		sb.append("Type: ");
		sb.append(this.getType());
		sb.append(System.getProperty("line.separator"));
		sb.append("Compatibility: ");
		sb.append(this.getCompatibility());
		sb.append(System.getProperty("line.separator"));
		sb.append("Series: ");
		sb.append(this.getSeries());
		sb.append(System.getProperty("line.separator"));
		return sb.toString();
	}
	

}
