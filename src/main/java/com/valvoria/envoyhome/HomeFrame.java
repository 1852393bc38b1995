/*
 * Builds the main window, with a license area on the left and, in the centre, an optional banner,
 * a scrollable device list and an API selector. The license and device areas are each a CardLayout
 * holding the real panel under the key "true" and a ReconnectPanel under "false". Showing
 * Boolean.toString of Controller.isRmiConnected() therefore flips between them. The frame listens
 * to its own window events and re-checks the connection when it is opened, activated or restored.
 * refresh(IEnvoySystem) also installs a new service while connected, and the chosen API is kept
 * statically for isTestable.
 */
package com.valvoria.envoyhome;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.IEnvoySystem;
import com.valvoria.envoyhome.panels.DeviceListPanel;
import com.valvoria.envoyhome.panels.LicensePanel;
import com.valvoria.envoyhome.panels.ReconnectPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class HomeFrame extends JFrame implements WindowListener
{

    /**
     * Card keys. They must equal Boolean.toString output, because cards are shown by the string
     * form of the connection state.
     */
    private final static String TRUE = "true";
    private final static String FALSE = "false";
    private final static String WINDOW_TITLE = "Envoy Diagnostics";
    /**
     * A relative name, so the file-existence check below resolves it against the working
     * directory.
     */
    private final static String BANNER = "banner.png";
    private static final String API_ENVOY = "Use Envoy API";
    private static final String API_SELECTOR = "Choose which API to use:";
    /**
     * Static, so the last system set by any frame is the one getEnvoySystem returns.
     */
    private static IEnvoySystem envoySystem;
    /**
     * Set to DeviceApi.Envoy by the constructor, changed by the radio listener, and read by
     * isTestable and getSelectedDeviceApi.
     */
    private static DeviceApi selectedDeviceApi;

    private final DeviceListPanel dlp;
    private final LicensePanel lp;

    /**
     * Kept in fields so that refresh(Boolean) can show the card matching the connection state.
     */
    private final JPanel devCards;
    private final JPanel licCards;
    private final CardLayout devLayout;
    private final CardLayout licLayout;


    /**
     * The connection state is read once and picks the first card of both areas. The license panel
     * is built with Envoy.isLicensed(), which is false when the service is inactive.
     */
    HomeFrame(IEnvoySystem envoy)
    {
        super(WINDOW_TITLE);
        setEnvoySystem(envoy);
        setIconImages(getLogoImageList());

        setApplicationTitle();
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(800,600));
        setLayout(new BorderLayout());

        //Create cards for license panel
        String connected = Boolean.toString(Controller.isRmiConnected());
        lp = new LicensePanel(Envoy.isLicensed(),getEnvoySystem());
        licCards = new JPanel(new CardLayout());
        licCards.add(lp,TRUE);
        licCards.add(new ReconnectPanel("LICENSE"),FALSE);
        licLayout = (CardLayout)licCards.getLayout();
        licLayout.show(licCards,connected);
        getContentPane().add(licCards,BorderLayout.LINE_START);

        JPanel combined = new JPanel(new BorderLayout());

        //Banner across top, cropped to at most 550x100
        BufferedImage bi = null;

        File fp = new File(BANNER);
        // The banner appears only when the file exists relative to the working directory; load can
        // still return null for an image it cannot read.
        if(fp.exists())
        {
            bi = ResourceLoader.load(BANNER);
        }

        if(bi != null)
        {
            // Crops from the top-left corner: an 800x60 image gives a 550x60 banner, and a 400x300
            // image gives 400x100.
            int wMax = Math.min(550, bi.getWidth());
            int hMax = Math.min(100, bi.getHeight());
            JLabel bannerLabel = new JLabel(new ImageIcon(bi.getSubimage(0,0,wMax,hMax)));
            combined.add(bannerLabel,BorderLayout.NORTH);
        }

        dlp = new DeviceListPanel();
        JScrollPane scroll = new JScrollPane(dlp);
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroll.getVerticalScrollBar().setUnitIncrement(20);

        //Panel needed in case device list needs to change to reconnect button
        devCards = new JPanel(new CardLayout());
        devCards.add(scroll,TRUE);
        devCards.add(new ReconnectPanel("DEVICE"),FALSE);
        devLayout = (CardLayout)devCards.getLayout();
        devLayout.show(devCards,connected);
        combined.add(devCards, BorderLayout.CENTER);

        JLabel radioLabel = new JLabel(API_SELECTOR, SwingConstants.CENTER);
        JRadioButton radEnvoy = new JRadioButton(API_ENVOY);
        // The button is selected before its listener is attached, so no item event fires here and
        // the static API is set by hand to match.
        radEnvoy.setSelected(true);
        selectedDeviceApi = DeviceApi.Envoy;

        addCustomItemListener(radEnvoy, DeviceApi.Envoy);

        ButtonGroup groupAPI = new ButtonGroup();
        groupAPI.add(radEnvoy);

        JPanel radioPanel = new JPanel();
        radioPanel.setLayout(new BorderLayout());

        JPanel radioButtons = new JPanel();

        radioPanel.add(radioLabel, BorderLayout.NORTH);
        radioPanel.add(radioButtons, BorderLayout.SOUTH);

        radioButtons.add(radEnvoy);

        combined.add(radioPanel, BorderLayout.SOUTH);

        getContentPane().add(combined, BorderLayout.CENTER);

        addWindowListener(this);

        //Put the window in the center of the screen
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses the frame size before pack(). An 800x600 frame on a 1920x1080 screen is placed at
        // (560, 240), and the later pack() does not recentre it.
        int x = (dim.width-getSize().width)/2;
        int y = (dim.height-getSize().height)/2;
        setLocation(x, y);

        pack();
        setVisible(true);
    }


    private ArrayList<BufferedImage> getLogoImageList()
    {
        ArrayList<BufferedImage> imgIconList = new ArrayList<>();

        imgIconList.add(ResourceLoader.load(ResourceLoader.ARCALOGO_16_IMG));
        imgIconList.add(ResourceLoader.load(ResourceLoader.ARCALOGO_32_IMG));
        imgIconList.add(ResourceLoader.load(ResourceLoader.ARCALOGO_48_IMG));
        imgIconList.add(ResourceLoader.load(ResourceLoader.ARCALOGO_256_IMG));

        return imgIconList;
    }

    /**
     * Deselection events are ignored. On selection, open device frames are closed before the new
     * API is recorded and the device list reloads, so no frame stays open under the previous API.
     */
    private void addCustomItemListener(JRadioButton button, DeviceApi deviceApi)
    {

        button.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                //Close open device frames before switching API
                Controller.clearDeviceFrames();
                selectedDeviceApi = deviceApi;
                dlp.refresh();
            }
        });
    }

    DeviceListPanel getDeviceListPanel()
    {
        return dlp;
    }

    /**
     * Activating, restoring and opening the window each re-read the RMI state and refresh both
     * card areas; the other window events do nothing.
     */
    @Override
    public void windowActivated(WindowEvent e)
    {
        refresh(Controller.isRmiConnected());
    }

    @Override
    public void windowClosed(WindowEvent e)
    {
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
    }

    @Override
    public void windowDeactivated(WindowEvent e)
    {
    }

    @Override
    public void windowDeiconified(WindowEvent e)
    {
        refresh(Controller.isRmiConnected());
    }

    @Override
    public void windowIconified(WindowEvent e)
    {
    }

    @Override
    public void windowOpened(WindowEvent e)
    {
        refresh(Controller.isRmiConnected());
    }

    /**
     * Sets the X11 toolkit's private awtAppClassName field through reflection. On toolkits without
     * that field, or where java.desktop does not open it, the exception is ignored and nothing changes.
     */
    private void setApplicationTitle()
    {
        try
        {
            Toolkit xToolkit = Toolkit.getDefaultToolkit();
            // getDeclaredField searches only the toolkit's own class, not its superclasses.
            Field awtAppClassNameField = xToolkit.getClass().getDeclaredField("awtAppClassName");
            awtAppClassNameField.setAccessible(true);
            awtAppClassNameField.set(xToolkit, WINDOW_TITLE);
        }
        catch (NoSuchFieldException | IllegalAccessException | java.lang.reflect.InaccessibleObjectException ignored)
        {
        }
    }

    private void setEnvoySystem(IEnvoySystem envoy)
    {
        envoySystem = envoy;
    }

    private IEnvoySystem getEnvoySystem()
    {
        return envoySystem;
    }

    /*
    Updates the Envoy system when connected, then
    changes cards for License panel and Device List panel.
     */
    public void refresh(IEnvoySystem envoy)
    {
        boolean conn = Controller.isRmiConnected();
        // While disconnected, the passed system is ignored and the license panel keeps its
        // previous one.
        if(conn)
        {
            setEnvoySystem(envoy);
            lp.updateSystem(envoy);
        }
        refresh(conn);
    }

    /*
    Refreshes device list panel and shows the cards for the connection state.
     */
    private void refresh(Boolean conn)
    {
        // conn must not be null. Its string form selects the "true" or "false" card, and the
        // device list is updated and refreshed in every state.
        String connected = conn.toString();
        getDeviceListPanel().updatePanel();
        getDeviceListPanel().refresh();

        devLayout.show(devCards,connected);
        licLayout.show(licCards,connected);
    }

    static DeviceApi getSelectedDeviceApi()
    {
        return selectedDeviceApi;
    }

    //Returns whether the device's associated panel can be tested
    public static boolean isTestable(DeviceType dt)
    {
        // A null device type or no chosen API gives false, and the null check keeps the switch on
        // dt from throwing.
        boolean testable = dt != null && selectedDeviceApi != null;
        if(testable)
        {
            // Every API value takes the default branch, where only DeviceType.UNKNOWN is rejected;
            // any other type stays testable.
            switch (selectedDeviceApi)
            {
                default:
                    switch (dt) {
                        case UNKNOWN:
                            testable = false;
                            break;
                    }
            }
        }
        return testable;
    }
}
