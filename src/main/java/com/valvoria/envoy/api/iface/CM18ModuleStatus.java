/*
 * Holds one module's identifier character, status and presence flag as a value set once in the
 * constructor, turns the identifier into a display name, and compares instances field by field.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.cm18.ModuleStatus;

/**
 * Reports the status of a single CM18 module (feeder, controller, reader, or safe).
 * 
 */
public class CM18ModuleStatus extends APIObject {

	protected static final String UNKNOWN_MODULE = "Unknown module";

	private char moduleId;
	private ModuleStatus status;
	private boolean present;

	public CM18ModuleStatus(char moduleId, ModuleStatus status, boolean present) {
		this.moduleId = moduleId;
		this.status = status;
		this.present = present;
	}

	public char getModuleId() {
		return moduleId;
	}

	public ModuleStatus getStatus() {
		return status;
	}

	public boolean isPresent() {
		return present;
	}

	/**
	 * Maps '1' to '4' to Feeder, Controller, Reader and Safe; any other character, such as '0' or
	 * '5', yields UNKNOWN_MODULE instead of failing.
	 */
	public String getModuleName() {
		String name;
		switch (moduleId) {
		case '1':
			name = "Feeder";
			break;
		case '2':
			name = "Controller";
			break;
		case '3':
			name = "Reader";
			break;
		case '4':
			name = "Safe";
			break;
		default:
			name = UNKNOWN_MODULE;
			break;
		}
		return name;
	}

	@Override
	public boolean equals(Object o) {
		boolean equals = false;

		if (o instanceof CM18ModuleStatus) {
			CM18ModuleStatus otherStatus = (CM18ModuleStatus) o;
			// Each later check runs only if the previous one matched; status is compared with ==,
			// so two statuses match only when they are the same object.
			equals = moduleId == otherStatus.getModuleId();

			if (equals) {
				equals = status == otherStatus.getStatus();

				if (equals) {
					equals = present == otherStatus.isPresent();
				}
			}
		}

		return equals;
	}
}
