/*
 * Wraps a deposit response, inheriting the rollback fields from CashRollbackRsp. The constructor
 * builds unfit and rejected note views over the same byte array, and the getters return those
 * views as built.
 */
package com.valvoria.envoy.api.iface.hitachi;

public class DepositRsp extends CashRollbackRsp {
  private UnfitNotesByDenomAndDestinationRsp unfitNotesByDenomAndDestinationRsp;
  private RejectedNotesByDenomAndDestinationRsp rejectedNotesByDenomAndDestinationRsp;

  public DepositRsp(byte[] byteResponse) {
    super(byteResponse);
    this.unfitNotesByDenomAndDestinationRsp = new UnfitNotesByDenomAndDestinationRsp(byteResponse);
    this.rejectedNotesByDenomAndDestinationRsp = new RejectedNotesByDenomAndDestinationRsp(byteResponse);
  }

  public UnfitNotesByDenomAndDestinationRsp getUnfitNotesByDenomAndDestinationRsp() {
    return this.unfitNotesByDenomAndDestinationRsp;
  }

  public RejectedNotesByDenomAndDestinationRsp getRejectedNotesByDenomAndDestinationRsp() {
    return this.rejectedNotesByDenomAndDestinationRsp;  }
}
