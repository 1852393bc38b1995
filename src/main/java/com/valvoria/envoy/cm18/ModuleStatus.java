/*
 * Shared contract for the module status enums: a numeric device code plus a readable description,
 * serializable.
 */
package com.valvoria.envoy.cm18;

import java.io.Serializable;

public interface ModuleStatus extends Serializable {
	public abstract int getCode();

	public abstract String getDescription();
}
