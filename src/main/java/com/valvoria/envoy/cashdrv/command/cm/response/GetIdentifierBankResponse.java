/*
 * Collects bank entries in a final list that starts empty; the getter returns that same list, so
 * callers add entries to it directly while the reference itself never changes.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.Bank;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of {@link GetIdentifierBankResponse#banks} used on
 * {@code GetIdentifierBankResponse} response.
 */
public class GetIdentifierBankResponse extends Response {

    private final List<Bank> banks = new ArrayList<>();

    public GetIdentifierBankResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    public List<Bank> getBanks() {
        return banks;
    }
}
