/*
 * Configures a bucket cassette position, which has a nation type only and leaves currency and
 * denomination null.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.CM18CassetteNationType;
import com.valvoria.envoy.api.enumtypes.EnvoyError;

public class BucketCassetteConfiguration extends CM18CassetteConfiguration
{

    public BucketCassetteConfiguration(char cassettePosition,
            CM18CassetteNationType nationType)
    {
        super(cassettePosition, nationType, null, null);
        // This check runs after the superclass position check, so an out-of-range position with a
        // null nation type reports the position error.
        if (nationType == null) throw new APICommandException(EnvoyError.BADPARAMETER, "Parameters cannot be null");
    }

}
