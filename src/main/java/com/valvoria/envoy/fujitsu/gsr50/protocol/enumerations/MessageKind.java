/*
 * Tells a request from a response; RJ puts Request into its function code.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol.enumerations;

public enum MessageKind {
  Request,
  Response
}
