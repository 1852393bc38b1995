package com.valvoria.envoy.hitachi.communication;

import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;

/**
 * Link to a Hitachi device that adds a read taking a response Bytestring and returning a
 * CommError.
 */
public interface HitachiLink extends CommLink {
    /**
     * @param response Response Data
     * @return {@link CommError}
     */
    CommError read(Bytestring response);
}
