/*
 * Empty response type that adds no state or behaviour to APIObject.
 */
package com.valvoria.envoy.api.iface;

public class FujitsuProgressRsp extends APIObject {

}
