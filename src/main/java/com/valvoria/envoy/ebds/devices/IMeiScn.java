package com.valvoria.envoy.ebds.devices;

import java.rmi.Remote;

/**
 * This interface defines the commands that can be sent to an MEI SCN device.
 *
 */
public interface IMeiScn extends IEbdsDevice, Remote {
}
