/*
 * A read-only view of a cash data reply, implemented by CM18CashDataResponse.
 */
package com.valvoria.envoy.api.iface;

import java.util.List;

public interface CM18CashDataRsp
{
    public List<CM18Cassette> getCassettes();
    
    public int getReplyCode();
    
    public String getReplyCodeDesc();
    
    public int getDepositCount();
}
