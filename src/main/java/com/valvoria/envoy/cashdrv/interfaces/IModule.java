/*
 * Marker interface with no methods; implementing it makes a module Serializable.
 */
package com.valvoria.envoy.cashdrv.interfaces;

import java.io.Serializable;

public interface IModule extends Serializable {
	
}
