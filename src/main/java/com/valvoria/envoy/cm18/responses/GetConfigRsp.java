/*
 * Reply holding a reply code and description plus a map keyed by cassette character and a list of
 * DenomConfig entries, both stored exactly as passed in.
 */
package com.valvoria.envoy.cm18.responses;

import com.valvoria.envoy.cm18.CommonRsp;

import java.util.List;
import java.util.Map;

public class GetConfigRsp extends CommonRsp {

  public GetConfigRsp(int replyCode, String replyCodeDescription,
                      Map<Character, String> cassettes, List<DenomConfig> denomConfigs) {
    super(replyCode, replyCodeDescription);
    this.cassettes = cassettes;
    this.denomConfigs = denomConfigs;
  }
  private Map<Character, String> cassettes;
  private List<DenomConfig> denomConfigs;

  /**
   * Returns the stored map itself, not a copy, so null stays null.
   */
  public Map<Character, String> getCassetteConfig() {
    return this.cassettes;
  }

  public List<DenomConfig> getDenominationConfigs() {
    return this.denomConfigs;
  }

}
