/*
 * Base for firmware version values whose ordering is left to subclasses. Equality is derived from
 * that ordering: two versions are equal exactly when compareTo returns 0.
 */
package com.valvoria.envoy.cashdrv;

import java.io.Serializable;

public abstract class VersionNumber implements Comparable<VersionNumber>, Serializable {
	private static final long serialVersionUID = 968609254713318006L;

	public VersionNumber() {
	}
	
	/**
	 * Subclasses must keep this consistent with compareTo, since equals relies on it.
	 */
	@Override
	public abstract int hashCode();

	@Override
	public boolean equals(Object obj) {
		if ( obj != null && obj instanceof VersionNumber ) {
			VersionNumber other = (VersionNumber)obj;
			return (this.compareTo(other) == 0);
		}
		else {
			return false;
		}
	}
	
	@Override
	public abstract int compareTo(VersionNumber o);
}
