/*
 * Declares one method through which an implementer supplies its text.
 */
package com.valvoria.envoyhome;

public interface IDeviceAction {
    String getString();
}
