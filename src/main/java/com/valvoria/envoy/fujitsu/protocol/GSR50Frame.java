/*
 * Declares ten single-byte accessors for a GSR50 frame, named in pairs as FC, CC, RSV,
 * Classification and Length.
 */
package com.valvoria.envoy.fujitsu.protocol;

public interface GSR50Frame
{
    byte getFC0();
    byte getFC1();
    byte getCC2();
    byte getCC3();
    byte getRSV4();
    byte getRSV5();
    byte getClassification6();
    byte getClassification7();
    byte getLength8();
    byte getLength9();
}
