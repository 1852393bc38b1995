/*
 * Adds two things to the generic link: a per-command deadline started by startTimeout, and a check
 * that validates a received response.
 */
package com.valvoria.envoy.cdu.communication;

import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;

public interface CduLink extends CommLink {
	
	public void startTimeout(long timeOut); //cmd timeout
	public CommError read(Bytestring response);
}
