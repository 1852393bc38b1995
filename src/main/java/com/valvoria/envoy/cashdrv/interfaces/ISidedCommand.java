/*
 * Adds a side character, which callers set and read back, to ICommand.
 */
package com.valvoria.envoy.cashdrv.interfaces;

public interface ISidedCommand extends ICommand {
    void setSide(char side);
    
    char getSide();
}
