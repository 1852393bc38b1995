/*
 * Parses a flat token array into a list of cassette records. parseTokens walks the array in
 * fixed-size steps, builds each record with Cassette.fromTokens or fromTokensExt, and appends it
 * to the list that getCassettes returns. A runtime error during the walk is rethrown as
 * FormatException, with the failing index and token in the message.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.Cassette;
import com.valvoria.envoy.cashdrv.exception.FormatException;

import java.util.ArrayList;
import java.util.List;

public class CashDataResponse extends Response {
  private static final int MODULE_ID_OFFSET = 3;
  private static final int EXTENDED_MODULE_ID_OFFSET = 0;
  private List<Cassette> cassettes;

  public CashDataResponse(ReplyCodeInfo replyCodeInfo) {
    super(replyCodeInfo);
    this.cassettes = new ArrayList();
  }

  public List<Cassette> getCassettes() {
    return this.cassettes;
  }

  public String getExceptionMessage(String eMessage, int iToken, String token, String responseText) {
    return "Response format invalid (" + eMessage + "): error in reading tokens from " + iToken + " (" + token + ") - " + responseText;
  }

  // The module id sits at a different token offset in the extended format
  char readNextModuleId(String[] tokens, int iToken, boolean extended) {
    // The id is the first character of the token three places into the record, or of the record's
    // first token in the extended format.
    byte moduleIdOffset = 3;
    if (extended) {
      moduleIdOffset = 0;
    }

    return tokens[iToken + moduleIdOffset].charAt(0);
  }

  public void parseTokens(String[] tokens, int tokenIndex, int cassetteTokenNumber, String responseText, boolean extended) throws FormatException {
    int token = tokenIndex;

    try {
      while(true) {
        // Parsing stops when a whole record no longer fits. Example: with 11 tokens, start 2 and
        // record size 4, records are read at 2 and 6. Token 10 would then need indexes up to 13,
        // so the one leftover token raises FormatException.
        if (token >= tokens.length || token - 1 + cassetteTokenNumber >= tokens.length) {
          if (token < tokens.length) {
            throw new FormatException("Response data format invalid: " + responseText);
          }
          break;
        }

        Cassette cassette = extended ? Cassette.fromTokensExt(tokens, token) : Cassette.fromTokens(tokens, token);
        this.cassettes.add(cassette);
        token += cassetteTokenNumber;
      }
    } catch (ArrayIndexOutOfBoundsException | UnsupportedOperationException | IllegalArgumentException | NullPointerException | ClassCastException e) {
      throw new FormatException(this.getExceptionMessage(e.getMessage(), token, tokens[token], responseText), e);
    }
  }
}
