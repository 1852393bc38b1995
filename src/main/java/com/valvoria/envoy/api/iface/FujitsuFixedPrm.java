/*
 * Empty API object type that adds nothing to what APIObject provides.
 */
package com.valvoria.envoy.api.iface;

public class FujitsuFixedPrm extends APIObject {

}
