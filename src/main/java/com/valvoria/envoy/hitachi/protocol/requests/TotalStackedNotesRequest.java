package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.TotalStackedNotesPrm;
import com.valvoria.envoy.fujitsu.protocol.Request;

import java.nio.ByteBuffer;

/**
 * Serializes the fixed 52-byte total stacked notes record (0x0586) of SetInfoRequest; the counts
 * sit at the offsets TotalStackedNotesRsp reads: 1A at 20, 1B at 22, URJB at 50, high byte first.
 */
class TotalStackedNotesRequest implements Request {
	private TotalStackedNotesPrm totalStackedNotesPrm;

	TotalStackedNotesRequest(TotalStackedNotesPrm prm) {
		this.totalStackedNotesPrm = prm;
	}

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(52);
		buffer.put((byte)0x05);
		buffer.put((byte)0x86);
		buffer.put((byte)0x00);
		buffer.put((byte)0x32);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		// Rooms missing from the map are sent as 0.
		Integer room1A = totalStackedNotesPrm.getTotalStackedNotes().get("1A");
		Integer room1B = totalStackedNotesPrm.getTotalStackedNotes().get("1B");
		Integer urjb = totalStackedNotesPrm.getTotalStackedNotes().get("URJB");
		buffer.putShort(20, (short) (room1A == null ? 0 : room1A));
		buffer.putShort(22, (short) (room1B == null ? 0 : room1B));
		buffer.putShort(50, (short) (urjb == null ? 0 : urjb));

		return buffer.array();
	}
}
