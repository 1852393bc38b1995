/*
 * Decodes a single recycler status response into typed fragments that are built once in the
 * constructor and then only read. The superclass receives the byte array first. Every fragment
 * constructor is then handed that same whole array, so the array must hold all the fields those
 * fragments read before construction starts. Eight firmware version entries go into an ordered map
 * keyed by display name, each at an explicit start offset. All fields are final, and each getter
 * hands back the stored object as is.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.fujitsu.gsr50.fragments.CurrentNoteCounts;
import com.valvoria.envoy.fujitsu.gsr50.fragments.EndStatus;
import com.valvoria.envoy.fujitsu.gsr50.fragments.FirmwareStatus;
import com.valvoria.envoy.fujitsu.gsr50.fragments.FirmwareVersion;
import com.valvoria.envoy.fujitsu.gsr50.fragments.InventoryLevels;
import com.valvoria.envoy.fujitsu.gsr50.fragments.LeveledFirmwareVersion;
import com.valvoria.envoy.fujitsu.gsr50.fragments.MechanicalStructure;
import com.valvoria.envoy.fujitsu.gsr50.fragments.MediaRemaining;
import com.valvoria.envoy.fujitsu.gsr50.fragments.ModuleReadiness;
import com.valvoria.envoy.fujitsu.gsr50.fragments.ProgramStructure;
import com.valvoria.envoy.fujitsu.gsr50.fragments.TransportPathStates;
import com.valvoria.envoy.fujitsu.gsr50.fragments.TypedFirmwareVersion;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Status Information for Fujitsu Recycler Devices.
 */
public class FujitsuRecyclerStatusInfo extends FujitsuRecyclerInformation {

  private final InventoryLevels        inventoryLevels;
  private final MediaRemaining         mediaRemaining;
  private final ModuleReadiness        moduleReadiness;
  private final TransportPathStates    transportPathStates;
  private final EndStatus              endStatus;
  private final CurrentNoteCounts      currentNoteCounts;
  private final Map<String, FirmwareVersion> firmwareVersions;
  private final ProgramStructure       programStructure;
  private final MechanicalStructure    mechanicalStructure;
  private final FirmwareStatus         firmwareStatus;

  public FujitsuRecyclerStatusInfo(byte[] ba) {
    super(ba);

    // Each fragment gets the full array rather than a sub-range, so where it reads is settled
    // inside its own class, not here.
    inventoryLevels     = new InventoryLevels(ba);
    mediaRemaining      = new MediaRemaining(ba);
    moduleReadiness     = new ModuleReadiness(ba);
    transportPathStates = new TransportPathStates(ba);
    endStatus           = new EndStatus(ba);
    currentNoteCounts   = new CurrentNoteCounts(ba);

    // Insertion order is kept, so iteration yields Boot Program first and BV Extended 2 last, in
    // the order the entries are put below.
    firmwareVersions = new LinkedHashMap<>(8);
    // Start offsets rise by 20 per entry (88, 108, 128 and so on up to 228), so each version
    // begins 20 bytes after the one before. The map key and the label passed in are written out
    // separately and must be changed together.
    firmwareVersions.put("Boot Program",   new TypedFirmwareVersion("Boot Program", ba, 88));
    firmwareVersions.put("Main",           new TypedFirmwareVersion("Main", ba, 108));
    firmwareVersions.put("Sub Program",    new TypedFirmwareVersion("Sub Program", ba, 128));
    firmwareVersions.put("BRU",            new TypedFirmwareVersion("BRU", ba, 148));
    // From here the four BV entries use the leveled version type instead of the typed one; both
    // are stored under the FirmwareVersion type.
    firmwareVersions.put("BV",             new LeveledFirmwareVersion("BV", ba, 168));
    firmwareVersions.put("BV Sub Program", new LeveledFirmwareVersion("BV Sub Program", ba, 188));
    firmwareVersions.put("BV Extended 1",  new LeveledFirmwareVersion("BV Extended 1", ba, 208));
    firmwareVersions.put("BV Extended 2",  new LeveledFirmwareVersion("BV Extended 2", ba, 228));

    programStructure    = new ProgramStructure(ba);
    mechanicalStructure = new MechanicalStructure(ba);
    firmwareStatus      = new FirmwareStatus(ba);
  }

  public InventoryLevels getInventoryLevels() {
    return inventoryLevels;
  }

  public MediaRemaining getMediaRemaining() {
    return mediaRemaining;
  }

  public ModuleReadiness getModuleReadiness() {
    return moduleReadiness;
  }

  public TransportPathStates getTransportPathStates() {
    return transportPathStates;
  }

  public EndStatus getEndStatus() {
    return endStatus;
  }

  public CurrentNoteCounts getCurrentNoteCounts() {
    return currentNoteCounts;
  }

  /**
   * The live map is returned, so a caller's put or remove changes what later callers of this
   * getter see.
   */
  public Map<String, FirmwareVersion> getFirmwareVersions() {
    return firmwareVersions;
  }

  public ProgramStructure getProgramStructure() {
    return programStructure;
  }

  public MechanicalStructure getMechanicalStructure() {
    return mechanicalStructure;
  }

  public FirmwareStatus getFirmwareStatus() {
    return firmwareStatus;
  }
}
