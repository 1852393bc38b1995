/*
 * Carries a reply code and text with lists of module statuses and cassette statuses. The
 * superclass always gets an empty cassette list.
 */
package com.valvoria.envoy.api.iface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CM18ExtendedStatusRsp extends CM18CashDataResponse {
	private final List<CM18ModuleStatus> moduleStatuses;
	private final List<CM18CassetteStatus> cassetteStatuses;

	public CM18ExtendedStatusRsp(int rc, String rcDesc){
		// The short form supplies two new empty lists, so the getters return empty lists rather
		// than null.
		this(rc, rcDesc, new ArrayList<CM18ModuleStatus>(), new ArrayList<CM18CassetteStatus>());
	}

	public CM18ExtendedStatusRsp(int rc, String rcDesc, List<CM18ModuleStatus> moduleStatuses,
			List<CM18CassetteStatus> cassetteStatuses){
		super(rc, rcDesc, new LinkedList<CM18Cassette>());

		this.moduleStatuses = moduleStatuses;
		this.cassetteStatuses = cassetteStatuses;
	}

	public List<CM18ModuleStatus> getModuleStatuses() {
		// Returns a read-only view over the stored list; changes made to the list originally
		// passed in still show through the view.
		return Collections.unmodifiableList(moduleStatuses);
	}

	public List<CM18CassetteStatus> getCassetteStatuses() {
		return Collections.unmodifiableList(cassetteStatuses);
	}

}
