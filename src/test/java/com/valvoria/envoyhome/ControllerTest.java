package com.valvoria.envoyhome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.IEnvoySystem;
import com.valvoria.envoy.api.information.RS232DeviceInformationImpl;
import com.valvoria.envoy.fujitsu.F53OverRmi;
import com.valvoria.envoy.fujitsu.FujitsuF53Factory;
import com.valvoria.envoy.fujitsu.FujitsuSerialDispenserTest;
import com.valvoria.envoy.sid.DepositNotesPrm;
import com.valvoria.envoy.sid.DepositNotesRsp;
import com.valvoria.envoy.sid.GetConfigurationRsp;
import com.valvoria.envoy.sid.ISidDeposit;
import com.valvoria.envoyhome.executors.F53Executor;
import com.valvoria.envoyhome.panels.NetworkDeviceRegistrationPanel;
import com.valvoria.envoyhome.sid.SidDepositExecutor;
import com.valvoria.envoyhome.views.DeviceActionParametersView;
import com.valvoria.envoyhome.views.ExecutorView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts EnvoyHome (Controller.main) against the Envoy service run as its own process, as
 * service.ControllerTest does; needs a display (xvfb-run) and binds RMI port 1099 through the service.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ControllerTest {

    @TempDir
    static Path root;
    private static Process service;
    private static IEnvoySystem system;
    private static HomeFrame home;

    @BeforeAll
    static void startServiceAndEnvoyHome() throws Exception {
        Path ini = root.resolve("register").resolve("envoy.ini");
        Files.createDirectories(ini.getParent());
        Files.writeString(ini, "[DEVREG.recycler1]\nDEVICE_TYPE_ID = 13\nCOMM_TYPE_ID = 20\n"
                + "HOST_ADDRESS = \"127.0.0.1\"\nPORT_NUMBER = 9\n");
        service = com.valvoria.envoy.service.ControllerTest.startService(root);
        system = com.valvoria.envoy.service.ControllerTest.lookUpSystem();

        Controller.main(new String[0]);
        home = (HomeFrame) Arrays.stream(Frame.getFrames()).filter(HomeFrame.class::isInstance).findFirst().orElseThrow();
    }

    @AfterAll
    static void stop() throws Exception {
        if (home != null) {
            SwingUtilities.invokeAndWait(home::dispose);
        }
        if (service != null) {
            service.destroy();
            service.waitFor(20, TimeUnit.SECONDS);
        }
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return result.get();
    }

    private static Stream<Component> all(Component component) {
        Stream<Component> self = Stream.of(component);
        return component instanceof Container
                ? Stream.concat(self, Arrays.stream(((Container) component).getComponents()).flatMap(ControllerTest::all))
                : self;
    }

    private static <T extends Component> List<T> find(Component in, Class<T> type, Predicate<T> test) throws Exception {
        return onEdt(() -> all(in).filter(type::isInstance).map(type::cast).filter(test).toList());
    }

    private static boolean showing(String labelText) throws Exception {
        return !find(home, JLabel.class, l -> labelText.equals(l.getText()) && l.isShowing()).isEmpty();
    }

    private static JComponent devicePanel(String title) throws Exception {
        List<JComponent> panels = find(home, JComponent.class, c -> c.getBorder() instanceof TitledBorder
                && title.equals(((TitledBorder) c.getBorder()).getTitle()) && c.isShowing());
        return panels.isEmpty() ? null : panels.get(0);
    }

    private static AbstractButton button(Component in, String text) throws Exception {
        List<AbstractButton> buttons = find(in, AbstractButton.class, b -> text.equals(b.getText()));
        return buttons.isEmpty() ? null : buttons.get(0);
    }

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    @Order(1)
    void startShowsLicenceStateAndDevicesOfEnvoyIni() throws Exception {
        assertTrue(waitFor(() -> showing("Online Activation")), "the unlicensed licence panel is not shown");
        assertFalse(showing("Licensed"));
        String hostId = system.getSystemUUID();
        assertTrue(showing("Host ID: " + (hostId.isEmpty() ? "<Unable to display>" : hostId)));
        JComponent recycler = devicePanel("ARCA CM18 (127.0.0.1:9)");
        assertNotNull(recycler, "the device of envoy.ini is not listed");
        assertFalse(button(recycler, "Test").isEnabled(), "devices stay untestable while unlicensed");
        assertFalse(showing("Cannot connect to Envoy service."));
    }

    @Test
    @Order(2)
    void registrationIsRefusedWhileUnlicensedAndRemovalGoesThrough() throws Exception {
        SwingUtilities.invokeAndWait(button(home, "Register Network Device")::doClick);
        NetworkDeviceRegistrationPanel panel = find(home, NetworkDeviceRegistrationPanel.class, p -> true).get(0);
        assertEquals(null, button(panel, "Register"), "no Register button while unlicensed");
        List<JTextField> fields = find(panel, JTextField.class, f -> f.isEnabled());
        SwingUtilities.invokeAndWait(() -> {
            fields.get(0).setText("recycler2");
            fields.get(1).setText("127.0.0.1");
            fields.get(2).setText("9");
        });
        // The panel's own register command, as its button would send it: the service refuses.
        SwingUtilities.invokeLater(() -> panel.actionPerformed(
                new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "DEVICE_REGISTRATION_REQUESTED")));
        AtomicReference<JDialog> alert = new AtomicReference<>();
        assertTrue(waitFor(() -> {
            Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
                    .forEach(w -> alert.set((JDialog) w));
            return alert.get() != null;
        }), "no refusal shown");
        assertEquals("Invalid device name.", find(alert.get(), JOptionPane.class, p -> true).get(0).getMessage());
        SwingUtilities.invokeAndWait(alert.get()::dispose);
        assertEquals(Set.of("recycler1"), system.getRegisteredDeviceNames());

        JComponent recycler = devicePanel("ARCA CM18 (127.0.0.1:9)");
        SwingUtilities.invokeAndWait(button(recycler, "Unregister")::doClick);
        assertTrue(waitFor(() -> system.getRegisteredDeviceNames().isEmpty()));
        assertTrue(waitFor(() -> devicePanel("ARCA CM18 (127.0.0.1:9)") == null), "the removed device is still listed");
    }

    @Test
    @Order(3)
    void serviceDownShowsTheReconnectPanel() throws Exception {
        service.destroy();
        assertTrue(service.waitFor(20, TimeUnit.SECONDS));
        // What the window does when it is activated again.
        SwingUtilities.invokeAndWait(() -> home.windowActivated(null));
        assertTrue(showing("Cannot connect to Envoy service."));
        assertTrue(showing("Unable to verify license"));
        assertFalse(showing("Online Activation"));
        AbstractButton retry = button(home, "Retry");
        SwingUtilities.invokeAndWait(retry::doClick);
        assertTrue(retry.isShowing() && retry.isEnabled());
        assertTrue(showing("Cannot connect to Envoy service."));
    }

    @Test
    @Order(4)
    void depositNotesDepositsTheCurrencyOfTheFirstSlot() throws Exception {
        GetConfigurationRsp configuration = new GetConfigurationRsp();
        configuration.setCurrencyCodeForSlot(1, CurrencyCode.USD);
        List<CurrencyCode> deposited = new ArrayList<>();
        // The SID deposit device as the service serves it: configured for USD in slot 1.
        ISidDeposit sid = (ISidDeposit) Proxy.newProxyInstance(ISidDeposit.class.getClassLoader(),
                new Class<?>[]{ISidDeposit.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getConfiguration":
                            return configuration;
                        case "depositNotes":
                            deposited.add(((DepositNotesPrm) args[0]).getCurrencyCode());
                            return new DepositNotesRsp();
                        default:
                            return null;
                    }
                });
        SidDepositExecutor executor = new SidDepositExecutor(sid, new ConsoleOutput(new JTextArea()));

        executor.doAction(executor.getActions().stream().filter(a -> "Deposit Notes".equals(a.getString()))
                .findFirst().orElseThrow());
        assertEquals(List.of(CurrencyCode.USD), deposited);
    }

    @Test
    @Order(2)
    void theEventThreadStaysFreeWhileAnActionRuns() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // A SID deposit device that answers a status request only once released.
        ISidDeposit sid = (ISidDeposit) Proxy.newProxyInstance(ISidDeposit.class.getClassLoader(),
                new Class<?>[]{ISidDeposit.class}, (proxy, method, args) -> {
                    if ("getStatus".equals(method.getName())) {
                        started.countDown();
                        release.await();
                    }
                    return null;
                });
        ExecutorView view = onEdt(() -> new ExecutorView(new SidDepositExecutor(sid, new ConsoleOutput(new JTextArea())),
                Executors.newFixedThreadPool(2)));
        try {
            SwingUtilities.invokeLater(() -> view.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "Get Status")));
            assertTrue(started.await(10, TimeUnit.SECONDS));
            CountDownLatch eventThreadFree = new CountDownLatch(1);
            SwingUtilities.invokeLater(eventThreadFree::countDown);
            assertTrue(eventThreadFree.await(5, TimeUnit.SECONDS), "the event thread waits for the action");
        } finally {
            release.countDown();
        }
    }

    @Test
    @Order(2)
    void actionButtonsComeBackWhenTheDeviceFailsAnAction() throws Exception {
        // A SID deposit device whose status request fails inside the service; RMI hands the
        // service's runtime exception to the caller as it is.
        ISidDeposit sid = (ISidDeposit) Proxy.newProxyInstance(ISidDeposit.class.getClassLoader(),
                new Class<?>[]{ISidDeposit.class}, (proxy, method, args) -> {
                    if ("getStatus".equals(method.getName())) {
                        throw new IllegalStateException("The device did not answer.");
                    }
                    return null;
                });
        ExecutorView view = onEdt(() -> new ExecutorView(new SidDepositExecutor(sid, new ConsoleOutput(new JTextArea())),
                Executors.newFixedThreadPool(2)));
        AbstractButton getStatus = button(view, "Get Status");
        SwingUtilities.invokeAndWait(getStatus::doClick);
        assertTrue(waitFor(getStatus::isEnabled), "the action buttons stay disabled after the failed action");
    }

    @Test
    @Order(5)
    void decimalParameterKeepsItsFractionAndOutlivesAnEmptyField() throws Exception {
        CommandParamsModel model = new CommandParamsModel();
        CommandParamsModel.ParamDefinition amount = model.addParam();
        amount.setPromptName("Amount");
        amount.setType(CommandParamsModel.ParamType.DOUBLE);
        amount.setDefaultValue(1.00);
        DeviceActionParametersView view = onEdt(() -> new DeviceActionParametersView(model));
        JFormattedTextField field = find(view, JFormattedTextField.class, f -> true).get(0);
        onEdt(() -> {
            JFrame window = new JFrame();
            window.add(view);
            window.pack();
            // Typed and committed as the field does when it loses focus; closing the window reads it again.
            field.setText("40.50");
            field.commitEdit();
            field.setValue(field.getValue());
            window.dispose();
            field.setText("");
            return null;
        });
        assertEquals(40.5, amount.getDefaultValue());
    }

    @Test
    @Order(5)
    void remappingNineMagnetPatternsOfAnUninitialisedF53GoesThrough() throws Exception {
        System.load(FujitsuSerialDispenserTest.nativeSerialLibrary().resolve("libLinJNI.so").toString());
        List<Process> processes = new ArrayList<>();
        try {
            // An F53 stand-in with two $20 cassettes (magnet 0110), not initialised, so its bill params are empty.
            RS232DeviceInformationImpl information = new RS232DeviceInformationImpl(DeviceType.FUJITSU_F53);
            information.setSerialPort(FujitsuSerialDispenserTest.standIn(root, processes, "F53", "stubs/fujitsu/FujitsuDispenser.java",
                    "F53", "100:20", "100:20"));
            JTextArea output = new JTextArea();
            F53Executor executor = new F53Executor(new F53OverRmi(new FujitsuF53Factory(null).createDevice("F53", information)),
                    new ConsoleOutput(output));
            IDeviceAction remap = executor.getActions().stream().filter(a -> "Remap denominations".equals(a.getString()))
                    .findFirst().orElseThrow();
            CommandParamsModel parameters = executor.getActionParams(remap);
            // The nine rouble notes on the magnet patterns 1 to 5 and 7 to A; the default currency stays blank.
            List<String> notes = CurrencyCode.RUB.getCurrency().filterDenominationsByType(MoneyType.BILL).values().stream()
                    .map(Object::toString).toList();
            int[] magnets = {1, 2, 3, 4, 5, 7, 8, 9, 10};
            for (int k = 0; k < magnets.length; k++) {
                parameters.get(magnets[k] + 1).setDefaultValue(notes.get(k));
            }

            executor.doAction(remap);
            assertTrue(output.getText().contains("**Device needs mechanical reset.**"), output.getText());
        } finally {
            FujitsuSerialDispenserTest.stop(processes);
        }
    }
}
