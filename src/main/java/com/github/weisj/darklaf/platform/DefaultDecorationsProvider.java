/*
 * Supplies a decorations provider that offers no custom window decorations: it reports them as
 * unsupported and hands out a title pane that does nothing.
 */
package com.github.weisj.darklaf.platform;

import com.github.weisj.darklaf.decorations.CustomTitlePane;
import com.github.weisj.darklaf.decorations.DecorationsProvider;

import java.awt.Insets;
import java.awt.Window;
import java.util.Properties;

import javax.swing.JRootPane;
import javax.swing.UIDefaults;

/** Placeholder decorations provider that supports no custom decorations. */
public class DefaultDecorationsProvider implements DecorationsProvider {
    @Override
    public CustomTitlePane createTitlePane( final JRootPane rootPane, final int style, final Window window ) {
        // The returned pane has empty install and uninstall methods, so installing it changes
        // nothing on the root pane.
        return new CustomTitlePane() {
            @Override
            public void install() {}

            @Override
            public void uninstall() {}

            @Override
            public Insets getWindowSizeAdjustment() {
                // All-zero insets mean the window size is never adjusted for this pane.
                return new Insets(0, 0, 0, 0);
            }
        };
    }

    @Override
    public boolean isCustomDecorationSupported() {
        return false;
    }

    @Override
    public void initialize() {}

    @Override
    public void loadDecorationProperties( final Properties properties, final UIDefaults currentDefaults ) {}
}
