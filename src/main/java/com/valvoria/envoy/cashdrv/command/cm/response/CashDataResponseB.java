/*
 * Extends cassette parsing to responses that mix cassettes, escrow modules and deposit modules.
 * For each record it reads the module id with readNextModuleId, picks the type from the id,
 * appends the parsed object to the matching list and advances by that type's record size. Leftover
 * tokens or an unknown id end the parse with FormatException.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.Cassette;
import com.valvoria.envoy.cashdrv.command.cm.data.DepositModule;
import com.valvoria.envoy.cashdrv.command.cm.data.EscrowModule;
import com.valvoria.envoy.cashdrv.exception.FormatException;

import java.util.ArrayList;
import java.util.List;

public class CashDataResponseB extends CashDataResponse {
  private List<EscrowModule> escrowModules;
  private List<DepositModule> depositModules;

  public CashDataResponseB(ReplyCodeInfo replyCodeInfo) {
    super(replyCodeInfo);
    this.escrowModules = new ArrayList();
    this.depositModules = new ArrayList();
  }

  public List<EscrowModule> getEscrowModules() {
    return this.escrowModules;
  }

  public List<DepositModule> getDepositModules() {
    return this.depositModules;
  }

  public void parseTokens(String[] tokens, int tokenIndex, int cassetteTokenNumber, int moduleTokenNumber, String responseText, boolean extended) throws FormatException {
    int token = tokenIndex;

    try {
      // The loop guard uses the smaller record size, so a trailing record of the larger type can
      // pass the guard and then fail inside its parser, where the index error is caught and
      // wrapped below. Example: record sizes 6 and 4 give a guard size of 4.
      int minTokenNumber = cassetteTokenNumber < moduleTokenNumber ? cassetteTokenNumber : moduleTokenNumber;

      while(true) {
        while(token < tokens.length && token - 1 + minTokenNumber < tokens.length) {
          char id = this.readNextModuleId(tokens, token, extended);
          Cassette cassette;
          EscrowModule escrowModule;
          DepositModule depositModule;
          // Ids are tested in the order cassette, escrow, deposit, and the first match decides
          // which record size is used to advance.
          if (Cassette.isCassetteId(id)) {
            cassette = extended ? Cassette.fromTokensExt(tokens, token) : Cassette.fromTokens(tokens, token);
            this.getCassettes().add(cassette);
            token += cassetteTokenNumber;
          } else if (EscrowModule.isEscrowId(id)) {
            escrowModule = extended ? EscrowModule.fromTokensExt(tokens, token) : EscrowModule.fromTokens(tokens, token);
            this.escrowModules.add(escrowModule);
            token += moduleTokenNumber;
          } else {
            if (!DepositModule.isDepositId(id)) {
              // An id that matches none of the three types stops parsing, and the message includes
              // the whole response text.
              throw new FormatException("Unknown module id " + id + ": " + responseText);
            }

            depositModule = extended ? DepositModule.fromTokensExt(tokens, token) : DepositModule.fromTokens(tokens, token);
            this.depositModules.add(depositModule);
            token += moduleTokenNumber;
          }
        }

        if (token < tokens.length) {
          throw new FormatException("Response data format invalid: " + responseText);
        }

        return;
      }
    } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException | ClassCastException | UnsupportedOperationException e) {
      throw new FormatException(this.getExceptionMessage(e.getMessage(), token, tokens[token], responseText), e);
    }
  }
}
