/*
 * Base panel for array-valued parameter editors: it stacks children top to bottom, and subclasses
 * call addRigidArea to put fixed 10 by 10 gaps between their rows.
 */
package com.valvoria.envoyhome.views;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ArrayDeviceActionParameterView extends JPanel
{
    //region Constants

    private static final Dimension RIGID_AREA_DIMENSIONS = new Dimension(10, 10);

    //endregion

    //region Constructors

    protected ArrayDeviceActionParameterView()
    {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    //endregion

    //region Protected methods

    protected void addRigidArea()
    {
        add(Box.createRigidArea(RIGID_AREA_DIMENSIONS));
    }

    //endregion
}
