/*
 * Holds a firmware file path and firmware type for a download request, both checked in the
 * constructor. The path must be non-null and non-empty, and the type must exactly equal one of
 * eight names. Any failure throws APICommandException, so a constructed object carries both
 * values.
 */
package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.stream.Stream;

public class FirmwareDownloadPrm extends APIObject implements Serializable {
  private String filePath;
  private String firmwareType;

  public FirmwareDownloadPrm(String filePath, String firmwareType) {
    if (verifyParameters(filePath, firmwareType)) {
      this.filePath = filePath;
      this.firmwareType = firmwareType;
    }
  }

  public String getFilePath() {
    return this.filePath;
  }

  public String getFirmwareType() {
    return this.firmwareType;
  }

  private boolean verifyParameters(String filePath, String firmwareType) {
    if (filePath == null || filePath.isEmpty()) {
      throw new APICommandException(EnvoyError.BADPARAMETER, "File path is empty.");
    } if (firmwareType == null || firmwareType.isEmpty()) {
      throw new APICommandException(EnvoyError.BADPARAMETER, "Firmware type is empty.");
    }
    
    // Matching is exact, so "hcm2 main" or a value with a trailing space is rejected. The file
    // path is not checked for existence.
    if (Stream.of(
        "HCM2 Boot", "HCM2 Main", "HCM2 Authentication", "FPGA", "BV1", "BV2", "BV3", "BV4")
          .noneMatch(firmwareType::equals)) {
      throw new APICommandException(EnvoyError.BADPARAMETER,
          "Valid firmware types are HCM2 Boot, HCM2 Main, HCM2 Authentication, FPGA, BV1, BV2, BV3," +
            " or BV4.  Value received was " + firmwareType);
    }
    return true;
  }
}
