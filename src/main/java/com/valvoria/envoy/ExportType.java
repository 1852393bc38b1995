package com.valvoria.envoy;

/**
 * The ways the service and its devices are exported to applications.
 */
public enum ExportType {
    Rmi
}
