/*
 * Interprets a Hitachi cash count response. It inherits rollback and stacked/fed note parsing
 * through CashRollbackRsp and adds rejected-note and note-condition parsers, each built over the
 * same byte array. It replaces the response code text with cash count meanings read from byte 15.
 */
package com.valvoria.envoy.api.iface.hitachi;

public class CashCountRsp extends CashRollbackRsp {
    private RejectedNotesRsp rejectedNotesRsp;
    private NoteConditionRsp noteConditionRsp;

    /**
     * Superclass constructors run first, so their parsing of byteResponse is finished before the
     * two extra parsers are created.
     */
    public CashCountRsp(byte[] byteResponse) {
        super(byteResponse);
        this.rejectedNotesRsp = new RejectedNotesRsp(byteResponse);
        this.noteConditionRsp = new NoteConditionRsp(byteResponse);
    }

    @Override
    public String responseCodeDescription(){
        String responseCodeDescription;
        // Byte 15 holds the response code, and each branch compares it to one code. Codes from
        // 0x80 up need a (byte) cast because Java bytes are signed: 0x80 is stored as -128, so
        // comparing against the int 128 would never be true.
        if(getByteResponse()[15] == 0x00){
            responseCodeDescription = "Normal End.";
        } else if(getByteResponse()[15] == 0x02){
            responseCodeDescription = "End with warning. Escrow full.";
        } else if(getByteResponse()[15] == 0x03){
            responseCodeDescription = "End with warning. Notes rejected and to be returned without presenting.";
        } else if(getByteResponse()[15] == 0x04){
            responseCodeDescription = "End with warning. Escrow stack area near end.";
        } else if(getByteResponse()[15] == 0x06){
            responseCodeDescription = "End with warning. Notes condition error during feeding action.";
        } else if(getByteResponse()[15] == 0x07){
            responseCodeDescription = "End with warning. Too many deposit rejects.";
        } else if(getByteResponse()[15] == 0x10){
            responseCodeDescription = "End with warning. Notes remain in cash slot.";
        } else if(getByteResponse()[15] == 0x20){
            responseCodeDescription = "End with warning. Note bundle too thick.";
        } else if(getByteResponse()[15] == 0x31){
            responseCodeDescription = "End with warning. Notes remain in shutter area.";
        } else if(getByteResponse()[15] == 0x32){
            responseCodeDescription = "End with warning. Notes condition error before feeding.";
        } else if(getByteResponse()[15] == 0x40){
            responseCodeDescription = "End with warning. No notes in cash slot.";
        } else if(getByteResponse()[15] == 0x50){
            responseCodeDescription = "End with warning. BV memory full.";
        } else if(getByteResponse()[15] == (byte)0x80){
            responseCodeDescription = "Abnormal End.";
        } else if(getByteResponse()[15] == (byte)0xFF){
            responseCodeDescription = "Invalid Command.";
        } else {
            // Reached for any code not listed above, such as 0x01 or 0x05.
            responseCodeDescription = "Invalid Cash Count response code from HCM2.";
        }
        return responseCodeDescription;
    }

    public RejectedNotesRsp getRejectedNotesRsp() {
        return rejectedNotesRsp;
    }

    public NoteConditionRsp getNoteConditionRsp() {
        return noteConditionRsp;
    }
}
