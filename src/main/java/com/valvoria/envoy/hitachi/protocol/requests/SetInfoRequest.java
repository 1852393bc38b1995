/*
 * Builds one 600-byte command frame that sends the local date and time and a set of device
 * settings to the unit. The constructor only stores the eight parameter objects. serialize writes
 * a fixed header, then a date block read from the local clock, then serializes one helper object
 * per settings block in a fixed order and appends each result. The checksum helper inherited from
 * HitachiRequest runs last, after every block is in place.
 */
package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.CassetteDenomCodePrm;
import com.valvoria.envoy.api.iface.hitachi.HardwareConfigPrm;
import com.valvoria.envoy.api.iface.hitachi.HardwareTypePrm;
import com.valvoria.envoy.api.iface.hitachi.RepudiatedDenomCodesPrm;
import com.valvoria.envoy.api.iface.hitachi.RoomOperationPrm;
import com.valvoria.envoy.api.iface.hitachi.TotalStackedNotesPrm;
import com.valvoria.envoy.api.iface.hitachi.UnfitLevelPrm;
import com.valvoria.envoy.api.iface.hitachi.VerificationLevelPrm;

import java.nio.ByteBuffer;
import java.util.Calendar;

/**
 * Each field is held only until serialize turns it into its block, and the same verification and
 * unfit levels feed three separate blocks.
 */
public class SetInfoRequest extends HitachiRequest {
    private TotalStackedNotesPrm totalStackedNotesPrm;
    private HardwareTypePrm hardwareTypePrm;
    private RoomOperationPrm roomOperationPrm;
    private HardwareConfigPrm hardwareConfigPrm;
    private CassetteDenomCodePrm cassetteDenomCodePrm;
    private RepudiatedDenomCodesPrm repudiatedDenomCodesPrm;
    private VerificationLevelPrm verificationLevelPrm;
    private UnfitLevelPrm unfitLevelPrm;

    /**
     * Stores the references as given with no validation, so a bad or null parameter shows up only
     * when serialize builds the block that uses it.
     */
    public SetInfoRequest(TotalStackedNotesPrm prm, HardwareTypePrm hardwareTypePrm, RoomOperationPrm roomOperationPrm,
                          HardwareConfigPrm hardwareConfigPrm, CassetteDenomCodePrm cassetteDenomCodePrm,
                          RepudiatedDenomCodesPrm repudiatedDenomCodesPrm, VerificationLevelPrm verificationLevelPrm,
                          UnfitLevelPrm unfitLevelPrm) {
        super();
        this.totalStackedNotesPrm = prm;
        this.hardwareTypePrm = hardwareTypePrm;
        this.roomOperationPrm = roomOperationPrm;
        this.hardwareConfigPrm = hardwareConfigPrm;
        this.cassetteDenomCodePrm = cassetteDenomCodePrm;
        this.repudiatedDenomCodesPrm = repudiatedDenomCodesPrm;
        this.verificationLevelPrm = verificationLevelPrm;
        this.unfitLevelPrm = unfitLevelPrm;
    }

    @Override
    public byte[] serialize() {
        // The capacity matches the header length bytes 0x02 0x58, which read high byte first give
        // 0x0258 = 600. If the blocks together run past this, put throws BufferOverflowException.
        // If they fall short, the tail stays zero because array() returns the whole backing array.
        ByteBuffer buffer = ByteBuffer.allocate(600);
        buffer.put((byte) 0x02);//length
        buffer.put((byte) 0x58);//length
        buffer.put((byte) 0x00);//session no
        buffer.put((byte) 0x10);//command
        buffer.put((byte) 0x01);//nominal ver
        buffer.put((byte) 0x01);//min ver
        buffer.put((byte) 0x00);//model
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x02);//record number
        buffer.put((byte) 0x4e);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x01);

        buffer.put((byte) 0x00);//pasback
        buffer.put((byte) 0x04);
        buffer.put((byte) 0x06);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);

        buffer.put((byte) 0x10);//index number
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x08);//length
        // Two-digit year: 2024 % 100 gives 24. Each field calls Calendar.getInstance() afresh, so
        // every value comes from the default time zone and locale.
        buffer.put((byte) (Calendar.getInstance().get(Calendar.YEAR) % 100));//year
        // Calendar.MONTH counts from 0, so March (2) is sent as 3.
        buffer.put((byte) (Calendar.getInstance().get(Calendar.MONTH) + 1));//month
        buffer.put((byte) Calendar.getInstance().get(Calendar.DAY_OF_MONTH));//day
        // HOUR_OF_DAY is the 24-hour clock, so 3 pm is sent as 15.
        buffer.put((byte) Calendar.getInstance().get(Calendar.HOUR_OF_DAY));//hour
        buffer.put((byte) Calendar.getInstance().get(Calendar.MINUTE));//minute
        buffer.put((byte) Calendar.getInstance().get(Calendar.SECOND));//second
        // The blocks below are appended back to back with no separators, so their order here is
        // their order in the frame. Moving or dropping one shifts every later byte.
        TotalStackedNotesRequest totalStackedNotesRequest = new TotalStackedNotesRequest(totalStackedNotesPrm);
        buffer.put(totalStackedNotesRequest.serialize());
        // Built with no arguments, so its content depends on no constructor parameter; the note
        // handling block below works the same way.
        OperationalInformation operationalInformation = new OperationalInformation();
        buffer.put(operationalInformation.serialize());
        HardwareConfiguration hardwareConfiguration = new HardwareConfiguration(hardwareConfigPrm);
        buffer.put(hardwareConfiguration.serialize());
        CassetteDenominationCode cassetteDenominationCode = new CassetteDenominationCode(cassetteDenomCodePrm);
        buffer.put(cassetteDenominationCode.serialize());
        // The only block built from two separate parameters, hardware type and room operation.
        CassetteType cassetteType = new CassetteType(hardwareTypePrm, roomOperationPrm);
        buffer.put(cassetteType.serialize());
        NoteHandlingInformation noteHandlingInformation = new NoteHandlingInformation();
        buffer.put(noteHandlingInformation.serialize());
        RepudiatedDenomCodes repudiatedDenomCodes = new RepudiatedDenomCodes(repudiatedDenomCodesPrm);
        buffer.put(repudiatedDenomCodes.serialize());
        // The same verification and unfit levels go to all three verification blocks, for cash
        // count, storing and dispensing, so this request cannot give them different levels.
        VerificationLevelForCashCount verificationLevelForCashCount = new VerificationLevelForCashCount(verificationLevelPrm,unfitLevelPrm);
        buffer.put(verificationLevelForCashCount.serialize());
        VerificationLevelForStoreMoney verificationLevelForStoreMoney = new VerificationLevelForStoreMoney(verificationLevelPrm,unfitLevelPrm);
        buffer.put(verificationLevelForStoreMoney.serialize());
        VerificationLevelForDispense verificationLevelForDispense = new VerificationLevelForDispense(verificationLevelPrm,unfitLevelPrm);
        buffer.put(verificationLevelForDispense.serialize());
        // Called once every block is written, so whatever it computes sees the complete frame.
        calcCheckSum(buffer);

        // Returns the backing array, all 600 bytes, not just the bytes up to the write position.
        return buffer.array();
    }
}
