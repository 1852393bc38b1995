/*
 * Turns already-split response tokens into cash-data response objects and keeps no state of its
 * own. Each read method builds the response around the given reply code info. It then hands that
 * response the tokens, start index, per-cassette token count (plus a per-module count for the B
 * variant), raw text and extended flag to parse itself, and passes on any FormatException.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.CashDataResponse;
import com.valvoria.envoy.cashdrv.command.cm.response.CashDataResponseB;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.interfaces.ICashDataHelperCM;

class CashDataHelperCM implements ICashDataHelperCM {
    /**
     * Builds one message from the cause, the failing token index and that token's value, followed
     * by the raw response text.
     */
    public String getExceptionMessage(final String eMessage, int iToken, String token, String responseText) {
       return "Response format invalid ("+eMessage+"): error in reading tokens from "+ iToken + " ("+ token + ") - "+ responseText;
    }    

    @Override
    public CashDataResponse readCashData(String[] tokens, int iToken, int cassetteTokenNumber, ReplyCodeInfo replyCodeInfo, String responseText, boolean extended) throws FormatException {
        CashDataResponse currResponse;
        currResponse=new CashDataResponse(replyCodeInfo);
       
        currResponse.parseTokens(tokens, iToken,cassetteTokenNumber,responseText,extended);
        return currResponse;
    }
    
    @Override
    public CashDataResponseB readCashDataB(String[] tokens, int iToken, int cassetteTokenNumber, int moduleTokenNumber, ReplyCodeInfo replyCodeInfo, String responseText, boolean extended) throws FormatException {
        CashDataResponseB currResponse;
        currResponse=new CashDataResponseB(replyCodeInfo);
       
        currResponse.parseTokens(tokens, iToken,cassetteTokenNumber, moduleTokenNumber,responseText,extended);
        return currResponse;
    }
 }
