/*
 * Builds a read-only scrolling text area as wide as the owning frame and a fixed 300 pixels high,
 * and hands out ConsoleOutput objects that write into that area. The caret policy keeps the view
 * following newly added text.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoy.api.enumtypes.SupportedOS;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.DeviceFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

public class ConsoleView extends JPanel
{
    //region Constants

    private static final int CONSOLE_HEIGHT = 300;
    private static final int CONSOLE_FONT_SIZE = 12;

    //endregion

    //region Private members

    private JTextArea consoleTextArea;

    //endregion

    //region Constructors

    public ConsoleView(DeviceFrame deviceFrame)
    {
        this.setLayout(new BorderLayout());

        // The frame's width at construction seeds the size; the overrides below then track the
        // parent's current width instead.
        Dimension initialDimensions = new Dimension(deviceFrame.getWidth(), CONSOLE_HEIGHT);
        this.setMaximumSize(initialDimensions);
        this.setPreferredSize(initialDimensions);

        this.consoleTextArea = new JTextArea();
        this.consoleTextArea.setEditable(false);
        this.consoleTextArea.getCaret().setVisible(true);
        this.consoleTextArea.setVisible(true);

        // On Linux the logical monospaced font is used. Other systems request a named font, which
        // Java replaces with a default font if it is not installed.
        if (SupportedOS.LINUX.equals(SupportedOS.getOS())) {
            this.consoleTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, CONSOLE_FONT_SIZE));
        } else {
            this.consoleTextArea.setFont(new Font("Consolas", Font.PLAIN, CONSOLE_FONT_SIZE));
        }

        // Ensure all text added to the console view is displayed
        DefaultCaret caret = (DefaultCaret) this.consoleTextArea.getCaret();
        // ALWAYS_UPDATE moves the caret on every document change, even one made off the event
        // thread, so the scroll pane keeps the newest text in view.
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

        JScrollPane scrollPane = new JScrollPane(this.consoleTextArea);

        this.add(scrollPane, BorderLayout.CENTER);
    }

    //endregion

    //region Public methods

    public Dimension getPreferredSize()
    {
        // The height stays fixed while the width follows the parent on each layout pass, so the
        // panel must already be added to a container.
        return new Dimension(this.getParent().getWidth(), CONSOLE_HEIGHT);
    }

    public Dimension getMaximumSize()
    {
        return new Dimension(this.getParent().getWidth(), CONSOLE_HEIGHT);
    }

    public ConsoleOutput getConsoleOutput()
    {
        // Each call makes a new ConsoleOutput that wraps the same text area.
        return new ConsoleOutput(this.consoleTextArea);
    }

    //endregion
}
