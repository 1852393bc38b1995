/*
 * Adds no methods to EbdsEvents; gives MEI SCN listeners their own type.
 */
package com.valvoria.envoy.ebds;

public interface MeiScnEvents extends EbdsEvents {
}
