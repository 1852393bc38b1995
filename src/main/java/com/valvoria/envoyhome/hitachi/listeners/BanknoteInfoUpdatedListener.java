/*
 * Callback interface that receives an updated BanknoteInfoRsp in a single call.
 */
package com.valvoria.envoyhome.hitachi.listeners;

import com.valvoria.envoy.api.iface.hitachi.BanknoteInfoRsp;

public interface BanknoteInfoUpdatedListener {
    public void onBanknoteInfoUpdated(BanknoteInfoRsp info);
}
