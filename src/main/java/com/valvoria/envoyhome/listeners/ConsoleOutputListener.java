package com.valvoria.envoyhome.listeners;

/**
 * {@link ConsoleOutputListener}s are used to stream console output to the Panel.
 */
public interface ConsoleOutputListener {
}
