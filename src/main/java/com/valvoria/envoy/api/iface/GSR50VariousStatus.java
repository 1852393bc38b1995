/*
 * Ten private boolean flags cover mechanical errors for three recycling stackers and three
 * cashboxes, degraded operation for the three stackers, and power save. Nothing assigns them, so
 * each holds false.
 */
package com.valvoria.envoy.api.iface;

/**
 * Object representing various statuses that can occur in the GSR50
 *
 */
public class GSR50VariousStatus extends APIObject {
  
  private boolean mechErrorRecyclingStacker1;
  private boolean mechErrorRecyclingStacker2;
  private boolean mechErrorRecyclingStacker3;
  private boolean mechErrorCashbox1;
  private boolean mechErrorCashbox2;
  private boolean mechErrorCashbox3;
  private boolean degradedOpRecyclingStacker1;
  private boolean degradedOpRecyclingStacker2;
  private boolean degradedOpRecyclingStacker3;
  private boolean powerSaveOn;
}
