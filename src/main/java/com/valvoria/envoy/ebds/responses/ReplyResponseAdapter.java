/*
 * Implementations turn one protocol Reply into one APIObject response.
 */
package com.valvoria.envoy.ebds.responses;

import com.valvoria.envoy.api.iface.APIObject;
import com.valvoria.envoy.ebds.protocol.Reply;

interface ReplyResponseAdapter<I extends Reply, O extends APIObject>
{
    O adapt(final I incoming);
}
