/*
 * Builds the panel shown when the device service or the license cannot be reached, picking one of
 * two layouts from the type string. The device layout centers a message above a Retry button. The
 * license layout stacks a scaled logo and a message on a purple background. The Retry button is a
 * single static instance created lazily by createButton and shared by every device panel, so each
 * new device panel takes it over from wherever it was placed before.
 */
package com.valvoria.envoyhome.panels;

import com.valvoria.envoyhome.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class ReconnectPanel extends JPanel
{
    private static final String DEVICE = "DEVICE";
    private static final String LICENSE = "LICENSE";
    private static final int LOGO_HEIGHT = 136;
    private static final int LOGO_WIDTH = 120;

    /**
     * Shared by all instances; null until createButton first runs.
     */
    private static JButton reconBtn;

    /**
     * Constructs a specialized UI panel shown when the service or the license cannot be reached
     * @param type "LICENSE" for license panel; "DEVICE" for device panel
     */
    public ReconnectPanel(String type)
    {
        // Comparing from the constant side means a null type falls through to the
        // IllegalArgumentException instead of a NullPointerException.
        if (DEVICE.equals(type))
        {
            initDevicePanel();
        }
        else if (LICENSE.equals(type))
        {
            initLicensePanel();
        }
        else
        {
            throw new IllegalArgumentException("Invalid panel type provided");
        }
    }

    /**
     * Initialize the panel for device service reconnection, containing the retry button
     */
    private void initDevicePanel()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setAlignmentX(JPanel.CENTER_ALIGNMENT);
        
        // Glue above and below keeps the label and button in the vertical middle, with a fixed
        // 10-pixel gap between them.
        add(Box.createVerticalGlue());

        JLabel label = new JLabel("Cannot connect to Envoy service.");
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        add(label);
        
        add(Box.createRigidArea(new Dimension(0,10)));
        
        // Ensures the shared button exists before adding it; a Swing component has only one
        // parent, so adding it here removes it from any earlier panel.
        createButton();
        add(reconBtn);
        
        add(Box.createVerticalGlue());
    }

    /**
     * Initialize the panel for license
     */
    private void initLicensePanel()
    {
        // The panel has three GridBagLayout rows: the logo at row 0, the message at row 1 and an
        // empty filler at row 2.
        setLayout(new GridBagLayout());
        setBackground(LicensePanel.ARCAPURPLE);
        setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        JPanel logoPanel = new JPanel();
        logoPanel.setLayout(new GridBagLayout());

        GridBagConstraints logoPanelGBC = new GridBagConstraints();

        logoPanel.setBackground(LicensePanel.ARCAPURPLE);
        logoPanel.setBorder(LicensePanel.EMPTY_BORDER);

        // The logo image is scaled smoothly to 120 by 136 pixels, and its minimum and maximum
        // sizes are pinned to that size.
        BufferedImage bufImg =
            ResourceLoader.load("arcalogo.png");
        Image arcaLogoImg = bufImg.getScaledInstance(LOGO_WIDTH, LOGO_HEIGHT, Image.SCALE_SMOOTH);
        JLabel arcaLogo = new JLabel(new ImageIcon(arcaLogoImg));
        Dimension arcaLogoDim = new Dimension(LOGO_WIDTH, LOGO_HEIGHT);
        arcaLogo.setMinimumSize(arcaLogoDim);
        arcaLogo.setMaximumSize(arcaLogoDim);
        arcaLogo.setAlignmentX(JPanel.CENTER_ALIGNMENT);

        logoPanelGBC.fill = GridBagConstraints.NONE;
        logoPanelGBC.gridx = 0;
        logoPanelGBC.gridy = 0;
        // ipady adds 100 pixels of internal height, so the 136-pixel logo takes about 236 pixels.
        logoPanelGBC.ipady = 100;
        logoPanelGBC.weightx = 1;
        logoPanelGBC.weighty = 0;
        logoPanel.add(arcaLogo, logoPanelGBC);

        // One constraints object is reused for all three rows; GridBagLayout copies constraints
        // when a component is added, so changing fields later affects only later adds.
        GridBagConstraints licensePanelGBC = new GridBagConstraints();

        licensePanelGBC.anchor = GridBagConstraints.PAGE_START;
        licensePanelGBC.weightx = 1;
        licensePanelGBC.gridx = 0;
        licensePanelGBC.gridy = 0;
        add(logoPanel, licensePanelGBC);

        JLabel licenseLbl = new JLabel("Unable to verify license");

        licenseLbl.setFont(new Font("Verdana", Font.PLAIN, 18));
        licenseLbl.setForeground(Color.WHITE);
        licenseLbl.setAlignmentX(JPanel.CENTER_ALIGNMENT);

        JPanel msgPanel = new JPanel();
        msgPanel.setLayout(new GridBagLayout());
        msgPanel.setBackground(LicensePanel.ARCAPURPLE);
        msgPanel.setBorder(LicensePanel.EMPTY_BORDER);

        GridBagConstraints msgPanelGBC = new GridBagConstraints();
        msgPanelGBC.fill = GridBagConstraints.NONE;
        msgPanelGBC.gridx = 0;
        msgPanelGBC.gridy = 0;
        msgPanelGBC.ipady = 100;
        msgPanelGBC.weightx = 1;
        msgPanelGBC.weighty = 0;
        msgPanel.add(licenseLbl, msgPanelGBC);

        licensePanelGBC.gridy = 1;
        licensePanelGBC.fill = GridBagConstraints.HORIZONTAL;
        licensePanelGBC.anchor = GridBagConstraints.CENTER;
        licensePanelGBC.weightx = 0;
        add(msgPanel, licensePanelGBC);

        JPanel bottomFill = new JPanel();
        bottomFill.setOpaque(false);

        // The filler is the only row with weighty 1, so it takes all spare vertical space and
        // pushes the logo and message to the top; its 10-pixel top inset separates it from the
        // message.
        licensePanelGBC.gridy = 2;
        licensePanelGBC.weightx = 0;
        licensePanelGBC.weighty = 1;
        licensePanelGBC.fill = GridBagConstraints.HORIZONTAL;
        licensePanelGBC.anchor = GridBagConstraints.PAGE_END;
        licensePanelGBC.insets = new Insets(10, 0, 0, 0);
        add(bottomFill, licensePanelGBC);

        // Recomputes the layout and repaints now that all components are in place.
        revalidate();
        repaint();

    }

    /**
     * Creates and returns an instance of a retry button
     * @return A configured instance of a retry button
     */
    public static JButton createButton()
    {
        // The first call builds and configures the button; later calls return the same object
        // unchanged, without reapplying these settings.
        if (reconBtn == null)
        {
            reconBtn = new JButton("Retry");
            reconBtn.setPreferredSize(new Dimension(110,30));
            reconBtn.setAlignmentX(JButton.CENTER_ALIGNMENT);
            reconBtn.setEnabled(true);
        }
        
        return reconBtn;
    }
}
