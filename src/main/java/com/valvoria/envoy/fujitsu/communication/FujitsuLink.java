/*
 * Extends CommLink with a caller-set timeout and a whole-message read, as the serial and USB
 * Fujitsu links implement it.
 */
package com.valvoria.envoy.fujitsu.communication;

import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;

public interface FujitsuLink extends CommLink
{

  public void startTimeout(long timeout);

  public CommError read(Bytestring response);

}
