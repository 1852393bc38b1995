/*
 * Callback that receives the current list of cassettes after they change.
 */
package com.valvoria.envoyhome.cm18.listeners;

import com.valvoria.envoy.api.iface.CM18Cassette;

import java.util.List;

public interface CassettesUpdatedListener {
    void onCassettesUpdated(List<CM18Cassette> cassettes);
}
