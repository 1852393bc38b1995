/*
 * Callback with no arguments that signals that cash count data was updated.
 */
package com.valvoria.envoyhome.hitachi.listeners;

public interface CashCountListener {
    public void onCashCountUpdated();
}
