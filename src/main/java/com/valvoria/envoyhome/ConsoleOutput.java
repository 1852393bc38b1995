/*
 * Writes text to a Swing text area, ending each write with a newline.
 */
package com.valvoria.envoyhome;

import javax.swing.JTextArea;

/**
 * Class for ConsoleOutput
 */
public class ConsoleOutput {

    private static final String NEWLINE = "\n";

    private final JTextArea textArea;
    
    public ConsoleOutput(JTextArea textArea) {
        this.textArea = textArea;
    }

    public void println() {
        textArea.append(NEWLINE);
    }

    public void println(String str) {
        textArea.append(str + NEWLINE);
    }
    
    public void println(Object obj) {
        // String.valueOf turns a null object into the text "null" instead of throwing.
        final String str = String.valueOf(obj);
        textArea.append(str + NEWLINE);
    }
}
