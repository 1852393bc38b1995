/*
 * Adds the escrow and deposit module lists to the cash data response. The superclass computes the
 * deposit count from the cassettes alone, and the module lists are stored as given without adding
 * to that count.
 */
package com.valvoria.envoy.api.iface;

import java.util.List;

public class CM18BCashDataResponse extends CM18CashDataResponse implements CM18BCashDataRsp
{
    private final List<CM18BEscrowModule> escrowModules;
    private final List<CM18BDepositModule> depositModules;

    public CM18BCashDataResponse(int replyCode, String replyCodeDesc, List<CM18Cassette> cassettes, List<CM18BEscrowModule> escrowModules, List<CM18BDepositModule> depositModules)
    {
        super(replyCode, replyCodeDesc, cassettes);
        // The lists are kept as passed, so later changes the caller makes show through the
        // getters.
        this.escrowModules = escrowModules;
        this.depositModules = depositModules;
    }
    
    public List<CM18BEscrowModule> getEscrowModules()
    {
        return escrowModules;
    }

    public List<CM18BDepositModule> getDepositModules()
    {
        return depositModules;
    }
}
