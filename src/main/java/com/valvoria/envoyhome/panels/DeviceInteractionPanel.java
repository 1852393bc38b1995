/*
 * Abstract Swing panel that shows one registered device as a titled border holding the model and
 * connection text, a scaled device image, and a column with Test and Unregister buttons.
 * Subclasses supply the connection text through getConnectionInformation. The constructor only
 * stores the device details and creates the buttons. The visible content is built by refresh,
 * which must run before anything appears and can run again to rebuild it. Button clicks return to
 * actionPerformed on this panel, which either asks Controller to open the diagnostics window or
 * hands the device name to the containing DeviceListPanel for unregistering.
 */
package com.valvoria.envoyhome.panels;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoyhome.Controller;
import com.valvoria.envoyhome.Envoy;
import com.valvoria.envoyhome.HomeFrame;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A GUI component of static layout which houses registered devices' information as well as
 * the button displayed for opening the device diagnostics window.
 */
abstract class DeviceInteractionPanel extends JPanel implements ActionListener {
    private static final String FMT_BORDER_TITLE = "%s (%s)";

    private static final String TXT_TEST_DEVICE = "Test";
    private static final String CMD_OPEN_DEVICE_DIAGNOSTICS_REQUESTED = "OPEN_DEVICE_DIAGNOSTICS_REQUESTED";

    private static final String TXT_UNREGISTER_DEVICE = "Unregister";
    private static final String CMD_UNREGISTER_DEVICE_REQUESTED = "UNREGISTER_DEVICE_REQUESTED";

    private static final int PANEL_SCALED_IMAGE_LENGTH = 100;
    private static final int PANEL_SCALED_IMAGE_HEIGHT = 100;

    private static final int INTERACTION_PANEL_LENGTH = 240;
    private static final int INTERACTION_PANEL_HEIGHT = 150;

    private static final int ITEM_LENGTH = 110;
    private static final int ITEM_HEIGHT = 30;

    private static final Dimension ITEM_DIMENSIONS = new Dimension(ITEM_LENGTH, ITEM_HEIGHT);

    private static Logger logger = LogManager.getLogger();

    private static final String FMT_MSG_OPENING_WINDOW = "Opening device diagnostics window for %s (%s on %s).";
    private static final String ERR_MSG_OPEN_WINDOW_FAILED = "Failed to open the device diagnostics window.";

    private DeviceListPanel container;

    private JButton bTest;
    private JButton bUnregister;

    private String deviceName;
    private DeviceType deviceType;
    /**
     * Set only by refresh, so the diagnostics log message shows the connection text from the
     * latest refresh.
     */
    private String connection;

    /**
     * Only the device type is kept from deviceInformation. The buttons are created and wired once
     * here, and every refresh re-adds these same instances, so their action listeners are never
     * registered twice.
     */
    DeviceInteractionPanel(DeviceListPanel container, String deviceName, DeviceInformation deviceInformation) {
        if(deviceName == null
                || deviceInformation == null) {
            throw new IllegalArgumentException("A registered device is required.");
        }
        this.container = container;
        this.deviceName = deviceName;
        this.deviceType = deviceInformation.getDeviceType();

        bTest = new JButton(TXT_TEST_DEVICE);
        bTest.setActionCommand(CMD_OPEN_DEVICE_DIAGNOSTICS_REQUESTED);
        bTest.addActionListener(this);

        bUnregister = new JButton(TXT_UNREGISTER_DEVICE);
        bUnregister.setActionCommand(CMD_UNREGISTER_DEVICE_REQUESTED);
        bUnregister.addActionListener(this);
    }

    /**
     * Setting the minimum, preferred and maximum sizes to the same value pins the component at 110
     * by 30 whatever the layout tries.
     */
    private void setItemDimensions(JComponent component) {
        component.setMinimumSize(ITEM_DIMENSIONS);
        component.setPreferredSize(ITEM_DIMENSIONS);
        component.setMaximumSize(ITEM_DIMENSIONS);
    }

    protected abstract String getConnectionInformation();

    /**
     * Requires both a licensed application and a testable device type. It is checked on every
     * refresh, so a change only shows after the next refresh.
     */
    protected boolean isTestable() {
        return Envoy.isLicensed() && HomeFrame.isTestable(deviceType);
    }

    public void refresh() {
        // Clears the children from any earlier refresh, so repeated calls rebuild the panel
        // instead of stacking copies.
        removeAll();

        // The cast assumes the layout is still JPanel's default FlowLayout; any other layout makes
        // it throw ClassCastException.
        FlowLayout layout = (FlowLayout)getLayout();
        layout.setAlignment(FlowLayout.LEADING);

        this.connection = getConnectionInformation();
        setBorder(BorderFactory.createTitledBorder(String.format(FMT_BORDER_TITLE, deviceType.getModel(), connection)));

        BufferedImage panelImage = Controller.getDeviceImage(deviceType);
        // The image is forced to 100 by 100, so a source that is not square is stretched.
        Image scaledPanelImage = panelImage.getScaledInstance(PANEL_SCALED_IMAGE_LENGTH, PANEL_SCALED_IMAGE_HEIGHT, Image.SCALE_SMOOTH);
        JLabel lScaledPanelImage = new JLabel(new ImageIcon(scaledPanelImage));
        add(lScaledPanelImage);

        JPanel interactionPanel = new JPanel();
        interactionPanel.setPreferredSize(new Dimension(INTERACTION_PANEL_LENGTH, INTERACTION_PANEL_HEIGHT));
        interactionPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // A 5-pixel bottom inset separates the buttons. gridy starts at 0 and then becomes 1,
        // which stacks them in one column.
        gbc.insets = new Insets(0, 0, 5, 0);
        gbc.gridy = 0;

        bTest.setEnabled(isTestable());
        setItemDimensions(bTest);
        interactionPanel.add(bTest, gbc);

        gbc.gridy++;
        setItemDimensions(bUnregister);
        interactionPanel.add(bUnregister, gbc);

        add(interactionPanel);
        // Children changed on a container that may already be showing, so layout and painting must
        // be redone.
        revalidate();
        repaint();
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The commands are the ones set on the two buttons in the constructor. Any other command
        // falls through with no effect.
        switch(actionEvent.getActionCommand()) {
            case CMD_OPEN_DEVICE_DIAGNOSTICS_REQUESTED:

                logger.info(String.format(FMT_MSG_OPENING_WINDOW, deviceName, deviceType.getModel(), connection));
                try {
                    Controller.displayDeviceFrame(deviceName);
                } catch(RemoteException ex) {
                    logger.error(ERR_MSG_OPEN_WINDOW_FAILED, ex);
                }
                break;
            case CMD_UNREGISTER_DEVICE_REQUESTED:
                // This panel does not remove itself; it passes the device name to the container,
                // which handles the unregistering.
                container.unregister(deviceName);
                break;
        }
    }
}
