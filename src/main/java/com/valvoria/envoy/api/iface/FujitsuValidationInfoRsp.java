package com.valvoria.envoy.api.iface;

/**
 * Validation Response for Recycler unit.
 *
 */
public class FujitsuValidationInfoRsp extends APIObject {

}
