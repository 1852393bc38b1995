/*
 * Carries a reply code and an integer message. The superclass always gets an empty cassette list.
 */
package com.valvoria.envoy.api.iface;

import java.util.LinkedList;

public class CM18EnableCassetteRsp extends CM18CashDataResponse{


    private final int message;
    public CM18EnableCassetteRsp(int replyCode, String replyCodeDesc, int message)
    {
        super(replyCode, replyCodeDesc, new LinkedList<CM18Cassette>());

        this.message = message;
    }

    public int getMessage() { return message; }



}
