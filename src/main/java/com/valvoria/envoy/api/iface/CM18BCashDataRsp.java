/*
 * A cash data view that adds escrow and deposit module lists to CM18CashDataRsp.
 */
package com.valvoria.envoy.api.iface;

import java.util.List;

public interface CM18BCashDataRsp extends CM18CashDataRsp
{
    public List<CM18BEscrowModule> getEscrowModules();
    
    public List<CM18BDepositModule> getDepositModules();
}
