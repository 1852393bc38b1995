/*
 * Firmware version made of a release string and a version string. Instances are ordered by release
 * first and then by version, both compared as plain strings.
 */
package com.valvoria.envoy.cashdrv;

public class VersionNumberCM extends VersionNumber {
	private static final long serialVersionUID = -3048559532567961101L;
	
	private String release;
	private String version;

	public VersionNumberCM( String release, String version ) {
		this.release = release;
		this.version = version;
	}
	
	public String getVersion() {
		return version;
	}
	
	private String getRelease() {
		return release;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (release == null ? 0 : release.hashCode());
		result = prime * result + (version == null ? 0 : version.hashCode());
		return result;
	}

	@Override
	public int compareTo(VersionNumber o) {
		// The cast fails with ClassCastException if the other version is a different VersionNumber
		// subclass.
		VersionNumberCM otherCM = (VersionNumberCM)o;
		
		// Requires non-null release and version, although hashCode accepts nulls. Example:
		// ("1","05") against ("1","07") has equal releases, so the result comes from
		// "05".compareTo("07") and is negative.
		int result = release.compareTo(otherCM.getRelease());
		
		if ( result == 0 ) {
			result = version.compareTo(otherCM.getVersion());
		}
		
		return result;
	}
	
}
