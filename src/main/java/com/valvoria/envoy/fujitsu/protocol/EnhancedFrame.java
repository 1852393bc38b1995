/*
 * Header fields of an enhanced frame, written by EnhancedRequestFrame as DH0, DH1, DH2, RSV, then
 * the two-byte DH3.
 */
package com.valvoria.envoy.fujitsu.protocol;

public interface EnhancedFrame
{
    byte getDH0();

    byte getDH1();

    byte getDH2();

    byte getRSV();

    short getDH3();
}
