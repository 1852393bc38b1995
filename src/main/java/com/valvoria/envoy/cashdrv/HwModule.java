/*
 * Identifies an optional hardware module by its module type id so that lists of modules can be
 * searched and compared. Equality and hashing both use only that id, which makes two instances
 * built from the same id interchangeable in contains checks.
 */
package com.valvoria.envoy.cashdrv;

import com.valvoria.envoy.cashdrv.def.HwModuleTypeId;
import com.valvoria.envoy.cashdrv.interfaces.IModule;

public class HwModule implements IModule {
	private static final long serialVersionUID = -997937543258757544L;
	
	private HwModuleTypeId moduleId;
	
	public HwModule( HwModuleTypeId moduleId ) {
		this.moduleId = moduleId;
	}

	public HwModuleTypeId getModuleId() {
		return moduleId;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Requires a non-null module id; a null id makes this line throw NullPointerException.
		result = prime * result + getModuleId().hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if ( obj != null && obj instanceof HwModule ) {
			HwModule other = (HwModule)obj;
			// Ids are compared by reference with ==, not with equals.
			return (this.getModuleId() == other.getModuleId());
		}
		else {
			return false;
		}
	}
}
