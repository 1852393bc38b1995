/*
 * Remote-callable device type that adds nothing beyond the CM18B methods.
 */
package com.valvoria.envoy.api.devices.cm18;

import java.rmi.Remote;

public interface OM61 extends Remote, CM18B {
}
