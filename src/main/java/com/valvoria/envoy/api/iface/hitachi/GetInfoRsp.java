/*
 * Bundles the views of a get-info response. The constructor hands the same byte array to nine
 * parsers, each reading its own block, and the getters return them. Construction is eager, so if
 * any parser throws while being built, the whole GetInfoRsp fails.
 */
package com.valvoria.envoy.api.iface.hitachi;

public class GetInfoRsp extends Response {

  private TotalStackedNotesRsp totalStackedNotesRsp;
  private CassetteTypeRsp cassetteTypeRsp;
  private NoteHandlingRsp noteHandlingRsp;
  private CassetteDenomCodeRsp cassetteDenomCodeRsp;
  private DenominationCodeRsp denominationCodeRsp;
  private RepudiatedDenomCodesRsp repudiatedDenomCodesRsp;
  private UnfitAndVerificationLevelCashCountRsp unfitCashCountRsp;
  private UnfitAndVerificationLevelDepositRsp unfitDepositRsp;
  private UnfitAndVerificationLevelDispenseRsp unfitDispenseRsp;

  public GetInfoRsp(byte[] byteResponse) {
    super(byteResponse);
    this.totalStackedNotesRsp = new TotalStackedNotesRsp(byteResponse);
    // CassetteTypeRsp decodes cassette types and room operations into strings such as RB, AB, MAB,
    // Unloaded or Dispense.
    this.cassetteTypeRsp = new CassetteTypeRsp(byteResponse);
    this.noteHandlingRsp = new NoteHandlingRsp(byteResponse);
    this.cassetteDenomCodeRsp = new CassetteDenomCodeRsp(byteResponse);
    // DenominationCodeRsp fills its note id map during construction, so its table is fixed from
    // this point on.
    this.denominationCodeRsp = new DenominationCodeRsp(byteResponse);
    this.repudiatedDenomCodesRsp = new RepudiatedDenomCodesRsp(byteResponse);
    // The three unfit-and-verification parsers cover cash count, deposit and dispense separately,
    // each in its own field.
    this.unfitCashCountRsp = new UnfitAndVerificationLevelCashCountRsp(byteResponse);
    this.unfitDepositRsp = new UnfitAndVerificationLevelDepositRsp(byteResponse);
    this.unfitDispenseRsp = new UnfitAndVerificationLevelDispenseRsp(byteResponse);
  }

 public TotalStackedNotesRsp getTotalStackedNotesRsp() {
    return this.totalStackedNotesRsp;
 }
  
  public CassetteTypeRsp getCassetteTypeRsp() {
    return this.cassetteTypeRsp;
  }
  
  public NoteHandlingRsp getNoteHandlingRsp() {
    return this.noteHandlingRsp;
  }
  
  public CassetteDenomCodeRsp getCassetteDenomCodeRsp() {
    return this.cassetteDenomCodeRsp;
  }
  
  public DenominationCodeRsp getDenominationCodeRsp() {
    return this.denominationCodeRsp;
  }
  
   public RepudiatedDenomCodesRsp getRepudiatedDenomCodesRsp() {
     return this.repudiatedDenomCodesRsp;
   }
  
  public UnfitAndVerificationLevelCashCountRsp getUnfitAndVerificationLevelCashCountRsp() {
    return this.unfitCashCountRsp;
  }
  
  public UnfitAndVerificationLevelDepositRsp getUnfitAndVerificationLevelDepositRsp() {
    return this.unfitDepositRsp;
  }
  
  public UnfitAndVerificationLevelDispenseRsp getUnfitAndVerificationLevelDispenseRsp() {
    return this.unfitDispenseRsp;
  }
}
