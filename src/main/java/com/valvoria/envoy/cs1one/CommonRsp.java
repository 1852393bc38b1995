/*
 * Wraps the reply code a CS-1 One returns; it is the base of richer replies such as the
 * active-currency response.
 */
package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;

@Deprecated
public class CommonRsp extends APIObject implements Serializable
{
    private CS1oneReplyCodes replyCode;

    public CommonRsp(CS1oneReplyCodes replyCode)
    {
        this.replyCode = replyCode;
    }

    public CS1oneReplyCodes getReplyCode()
    {
        return replyCode;
    }
}
