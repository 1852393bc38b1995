/*
 * Catalogs supported cash devices, each with a type id, a vendor id, one or more product ids, a
 * model name, and read and write endpoint bytes. Entries can be found three ways: by type id, by a
 * vendor and product id pair, or by exact model name. Each lookup scans values() in declaration
 * order and falls back to UNKNOWN when nothing matches, so declaration order decides any tie.
 */
package com.valvoria.envoy.api.enumtypes;

import java.util.Arrays;

public enum DeviceType {

  /**
   * Several entries share this vendor and product pair, and UNKNOWN is declared first. So
   * getByVendorAndProduct returns UNKNOWN for that pair and never the later entries that carry it.
   */
  UNKNOWN(0x01, 0xdead, new int[]{0xbeef}, "Unknown Device", (byte) 0x00, (byte) 0x00),
  FUJITSU_F53(0x02, 0x04c5, new int[]{0x1090}, "Fujitsu F53", (byte) 0x81, (byte) 0x02),
  MEI_CASHFLOW(0x05, 0x0BED, new int[]{0x1100}, "MEI CashFlow", (byte) 0x00, (byte) 0x00),
  FUJITSU_F400(0x09, 0xdead, new int[]{0xbeef}, "Fujitsu F400", (byte) 0x00, (byte) 0x00),
  @Deprecated CS1ONE(0x0A, 0x10C4, new int[]{0xea60}, "ARCA CS1one", (byte) 0x00, (byte) 0x00),
  @Deprecated CSEXTRA(0x0B, 0x1136, new int[]{0x3232}, "ARCA CSeXtra", (byte) 0x82, (byte) 0x06),
  FUJITSU_F510(0x0C, 0xdead, new int[]{0xbeef}, "Fujitsu F510", (byte) 0x00, (byte) 0x00),
  /**
   * CM18B, CM18T, the two Solo entries and OM61 reuse vendor 0x1136 with products 0x5401 and
   * 0x5402. A lookup by those ids therefore always returns CM18, since it is declared first.
   * Telling these devices apart needs the type id or the model name.
   */
  CM18(0x0D, 0x1136, new int[]{0x5401, 0x5402}, "ARCA CM18", (byte) 0x81, (byte) 0x02),
  CM18B(0x0E, 0x1136, new int[]{0x5402, 0x5401}, "ARCA CM18B", (byte) 0x81, (byte) 0x02),
  CM18T(0x0F, 0x1136, new int[]{0x5402, 0x5401}, "ARCA CM18T", (byte) 0x81, (byte) 0x02),
  @Deprecated SID_OEM(0x10, 0x1136, new int[]{0x3232}, "ARCA SID (OEM)", (byte) 0x82, (byte) 0x06),
  FUJITSU_F56(0x11, 0x04C5, new int[]{0xbeef}, "Fujitsu F56", (byte) 0x81, (byte) 0x02),
  @Deprecated SID_DEPOSIT(0x12, 0x1136, new int[]{0x3232}, "ARCA SID DEPOSIT", (byte) 0x82, (byte) 0x06),
  CM18SOLO_S(0x13, 0x1136, new int[]{0x5401, 0x5402}, "ARCA CM18 Solo Short", (byte) 0x81, (byte) 0x02),
  CM18SOLO_T(0x14, 0x1136, new int[]{0x5402, 0x5401}, "ARCA CM18 Solo Tall", (byte) 0x81, (byte) 0x02),
  FUJITSU_GSR50(0x15, 0x04C5, new int[]{0x124A}, "Fujitsu GSR50", (byte) 0x81, (byte) 0x02),
  OM61(0x16, 0x1136, new int[]{0x5401, 0x5402}, "ARCA OM61", (byte) 0x81, (byte) 0x02),
  HCM2(0x17, 0x04a4, new int[]{0x0087}, "Hitachi HCM2", (byte) 0x82, (byte) 0x01),
  SCDU(0x18, 0xdead, new int[]{0xbeef}, "Genmega SCDU", (byte) 0x00, (byte) 0x00),
  HCDU(0x19, 0xdead, new int[]{0xbeef}, "Genmega HCDU", (byte) 0x00, (byte) 0x00),
  ;
  private final int typeId;
  private final int vendorId;
  /**
   * getPIDArray returns this same array, so a change made by a caller is seen by every later
   * lookup.
   */
  private final int[] productId;
  private final String model;
  private final byte readEP;
  private final byte writeEP;

  DeviceType(int typeId, int vendorId, int[] productId, String model, byte readEP, byte writeEP) {
    this.typeId = typeId;
    this.vendorId = vendorId;
    this.productId = productId;
    this.model = model;
    this.readEP = readEP;
    this.writeEP = writeEP;
  }

  /**
   * pidIndex must lie within the entry's array, which holds one or two ids here; any other index
   * throws ArrayIndexOutOfBoundsException.
   */
  public int getProductId(int pidIndex) {
    return this.productId[pidIndex];
  }

  public int[] getPIDArray() {
    return this.productId;
  }

  public int getVendorId() {
    return vendorId;
  }

  public String getModel() {
    return model;
  }

  public byte getReadEndPoint() {
    return this.readEP;
  }

  public byte getWriteEndPoint() {
    return this.writeEP;
  }

  public int toInt() {
    return this.typeId;
  }

  /**
   * Type ids are unique, so at most one entry matches. An unused id such as 0x03 gives UNKNOWN.
   */
  public static DeviceType getFromTypeId(int typeId) {
    for (DeviceType dt : DeviceType.values()) {
      if (dt.toInt() == typeId) {
        return dt;
      }
    }

    return UNKNOWN;
  }

  public static DeviceType getByVendorAndProduct(int vendorId, int productId) {
    for (DeviceType dt : DeviceType.values()) {
      if (dt.getVendorId() == vendorId) {
        for (int i = 0; i < dt.productId.length; i++) {
          if (productId == dt.getProductId(i)) {
            return dt;
          }
        }
      }
    }

    return UNKNOWN;
  }

  /**
   * Uses exact, case-sensitive String.equals. A null model matches no entry and so gives UNKNOWN.
   */
  public static DeviceType getByModel(String model) {
    return Arrays.stream(DeviceType.values()).filter(deviceType -> deviceType.getModel().equals(model))
      .findFirst().orElse(UNKNOWN);
  }
}
