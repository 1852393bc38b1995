/*
 * Abstract generic reply holding a reply code, a description and a map from key to transferred
 * count, copied on construction and on each get.
 */
package com.valvoria.envoy.cm18b.responses;

import com.valvoria.envoy.cm18.CommonRsp;

import java.util.HashMap;
import java.util.Map;

public abstract class NotesTransferredRsp<T> extends CommonRsp {

    private final Map<T, Integer> transferred;

    public NotesTransferredRsp(int replyCode, String replyCodeDescription, Map<T, Integer> transferred) {
    	super(replyCode, replyCodeDescription);

        // Null becomes an empty map, so getTransferred never returns null.
        this.transferred = (null == transferred) ? new HashMap<>(0) : new HashMap<>(transferred);
    }

    public Map<T, Integer> getTransferred() {
        return new HashMap<>(transferred);
    }
}
