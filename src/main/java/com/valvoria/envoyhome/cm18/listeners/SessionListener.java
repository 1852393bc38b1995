/*
 * Callback pair for being told a session has opened or closed.
 */
package com.valvoria.envoyhome.cm18.listeners;

public interface SessionListener {
    void onSessionOpened();
    void onSessionClosed();
}
