/*
 * Extends FujitsuFixedPrm, adding only a private field of its own class.
 */
package com.valvoria.envoy.api.iface;

public class FujitsuConfigCassettesPrm extends FujitsuFixedPrm{
    private FujitsuConfigCassettesPrm cassettesPrm;

}
