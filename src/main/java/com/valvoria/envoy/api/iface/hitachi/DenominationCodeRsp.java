/*
 * Parses denomination codes from a response into a map from note id to code. The constructor
 * builds the map once, and getDenominationCodes returns that same map rather than a copy.
 */
package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DenominationCodeRsp extends InfoRsp implements Serializable {

  private Map<Integer, Integer> noteIdDenomMap = new HashMap<>();
  public DenominationCodeRsp(byte[] byteResponse) {
    super(byteResponse, (byte) 0x05, (byte) 0x13);
    noteIdDenomMap.clear();
    setDenominationCodes(); 
  }

  public int getDenominationCode(int noteId) throws APICommandException {
    if (verifyNoteId(noteId)) {
      // The entry for note id n is at offset 6 + 2(n-1), so note id 3 reads offset 10. Only the
      // first byte of each pair is read, and it is returned as a signed byte.
      return getByteResponse()[getPacketIdIndex() + 6 + ((noteId-1) * 2)];
    }
    else {
      throw new APICommandException(EnvoyError.BADPARAMETER, "Invalid note id");
    }
  }
  public Map<Integer, Integer> getDenominationCodes() {
    return this.noteIdDenomMap;
  }

  private void setDenominationCodes() {
    // Scanning stops at the first zero code, so ids after a gap are never mapped. The response
    // must hold entries up to that zero or to id 127, or the array index throws.
    for (int x = 1; x < 128; x++) {
      if (this.getDenominationCode(x) != 0)
        this.noteIdDenomMap.put(x, this.getDenominationCode(x));
      else
        break;
    }
  }

  private boolean verifyNoteId(int noteId) {
    return (noteId > 0 && noteId < 128);
  }
}
