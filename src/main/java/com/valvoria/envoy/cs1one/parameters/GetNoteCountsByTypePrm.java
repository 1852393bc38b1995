/*
 * Parameter object that carries one NoteType. The constructor sets it and getNoteType reads it
 * back; there is no setter.
 */
package com.valvoria.envoy.cs1one.parameters;

import com.valvoria.envoy.api.iface.APIObject;
import com.valvoria.envoy.cs1one.NoteType;

import java.io.Serializable;

public class GetNoteCountsByTypePrm extends APIObject implements Serializable {
  private NoteType noteType;

  public GetNoteCountsByTypePrm(NoteType noteType) {
    this.noteType = noteType;
  }
  
  public NoteType getNoteType() {
    return noteType;
  }
}
