/*
 * Callback that delivers a GetInfoRsp and a BanknoteInfoRsp together in a single notification.
 */
package com.valvoria.envoyhome.hitachi.listeners;

import com.valvoria.envoy.api.iface.hitachi.BanknoteInfoRsp;
import com.valvoria.envoy.api.iface.hitachi.GetInfoRsp;

public interface GetInfoUpdatedListener {
    public void onGetInfoUpdated(GetInfoRsp getInfoRsp, BanknoteInfoRsp banknoteInfoRsp);
}
