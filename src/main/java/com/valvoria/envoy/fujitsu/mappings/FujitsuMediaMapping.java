/*
 * Lets callers turn a device media type, A through F, into a Media value; DefaultAUDMapping and
 * DefaultINRMapping implement it.
 */
package com.valvoria.envoy.fujitsu.mappings;

import com.valvoria.envoy.api.currency.Media;

public interface FujitsuMediaMapping
{
    public Media getMediaForTypeA();

    public Media getMediaForTypeB();

    public Media getMediaForTypeC();

    public Media getMediaForTypeD();

    public Media getMediaForTypeE();

    public Media getMediaForTypeF();
}
