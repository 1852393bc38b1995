/*
 * Reads, adjusts and saves the bill length and thickness settings for three dispenser cassettes,
 * keeping them in a properties file that is created with default values on first use.
 * Initialization wires the buttons, loads the file into props and shows the values in labels.
 * Calibration asks the dispenser to measure one cassette and, once the user confirms, writes that
 * cassette's two values straight to the file. Manual plus and minus clicks instead gather pending
 * values in tempProps and highlight the changed labels until Save merges them into props and
 * writes the file, or Cancel drops them.
 */
package dalvavel;

import com.valvoria.envoy.api.enumtypes.F53Error;
import com.valvoria.envoy.api.iface.FujitsuBillDiagnosisRsp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;

import dordanor.ElementLogic;

import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.PasswordUtil;
import utilities.ServerConnection;
import utilities.WindowProperties;
import utilities.dispensers.F53Dispenser;

import static javafx.scene.control.Alert.AlertType.CONFIRMATION;
import static javafx.scene.control.Alert.AlertType.INFORMATION;
import static utilities.MultiLoggerLevel.DEBUG;
import static utilities.MultiLoggerLevel.EXCEPTION;
import static utilities.MultiLoggerLevel.INFO;

public class F53CalibrationController extends Controller{

    private static final String CONFIG_FILE_PATH = "/opt/freedomgateway/F53.properties";
    private @FXML Button returnBtn;
    private @FXML Button calibrateButton1;
    private @FXML Button calibrateButton2;
    private @FXML Button calibrateButton3;
    private @FXML Label lengthLabel1;
    private @FXML Label lengthLabel2;
    private @FXML Label lengthLabel3;
    private @FXML Label thickLabel1;
    private @FXML Label thickLabel2;
    private @FXML Label thickLabel3;
    private @FXML Label errorLabel;
    private @FXML Button saveButton;
    private @FXML Button cancelButton;

    private @FXML Button lenPlus1;
    private @FXML Button lenMinus1;
    private @FXML Button thickPlus1;
    private @FXML Button thickMinus1;

    private @FXML Button lenPlus2;
    private @FXML Button lenMinus2;
    private @FXML Button thickPlus2;
    private @FXML Button thickMinus2;

    private @FXML Button lenPlus3;
    private @FXML Button lenMinus3;
    private @FXML Button thickPlus3;
    private @FXML Button thickMinus3;

    /**
     * Created on the first calibration request, then reused by every later one.
     */
    private F53Dispenser dispenser;
    /**
     * Values as last read from the file; saving writes every key held here, so it must be loaded
     * before any save.
     */
    private Properties props = new Properties();
    /**
     * Unsaved manual adjustments keyed by property name; a key clicked several times keeps only
     * its latest value.
     */
    private Properties tempProps = new Properties();
    /**
     * Labels highlighted by manual adjustment, so that clearModifications can reset only their
     * style.
     */
    private Set<Label > modifiedLabels = new HashSet<>();
    private ElementLogic elementLogic = new ElementLogic();

    public F53CalibrationController (String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        super.initialize(url, rb);

        // The file must exist before loadAndDisplayBillValues reads it; a failure to create it is
        // only printed, and the later load then logs its own error.
        if (!new File(CONFIG_FILE_PATH).exists()) {
            try {
                createDefaultBillPropertiesFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setupIncrementButtons();
        setupSaveCancel();

        saveButton = (Button) elementLogic.addShadow(saveButton);
        cancelButton = (Button) elementLogic.addShadow(cancelButton);
        // The calibrate actions below are set on the buttons that addShadow returns.
        calibrateButton1 = (Button) elementLogic.addShadow(calibrateButton1);
        calibrateButton2 = (Button) elementLogic.addShadow(calibrateButton2);
        calibrateButton3 = (Button) elementLogic.addShadow(calibrateButton3);

        returnBtn.setOnAction(event -> setDestination("TRSettings"));

        calibrateButton1.setOnAction(event -> calibrateCassetteAndPrompValueChange(1));
        calibrateButton2.setOnAction(event -> calibrateCassetteAndPrompValueChange(2));
        calibrateButton3.setOnAction(event -> calibrateCassetteAndPrompValueChange(3));

        loadAndDisplayBillValues();

        /* Launch Welcome Dialog */
        Alert alert = new Alert(INFORMATION);
        alert.setHeaderText("Dispenser Calibration Info");
        alert.setContentText("This page lets you adjust bill length and thickness settings on the dispenser to reduce the number of rejected bills. " +
                "The 'Calibrate' button will dispense 20 bills into the reject tray and determine their average dimensions. Ensure that cassettes are full before calibrating!");
        alert.getDialogPane().setStyle("-fx-border-style: solid; -fx-border-width: 2; -fx-font-size: 20; -fx-min-width:700;");
        // Deferred so the dialog opens after initialization returns instead of blocking it.
        Platform.runLater(alert::showAndWait);
    }

    /**
     * Loads the file into props and copies each cassette's length and thickness into its label on
     * the FX thread; a missing key leaves its label without text, and any read error is logged
     * with the labels left as they were.
     */
    private void loadAndDisplayBillValues() {
        MultiLogger.log(INFO, "Loading bill parameters from " + CONFIG_FILE_PATH);

        try {
            // Properties.load adds to the keys already held, so a key absent from the file keeps
            // its old value in props.
            props.load(new FileInputStream(CONFIG_FILE_PATH));
            Platform.runLater(() -> lengthLabel1.setText(props.getProperty("bill_length_1")));
            Platform.runLater(() -> lengthLabel2.setText(props.getProperty("bill_length_2")));
            Platform.runLater(() -> lengthLabel3.setText(props.getProperty("bill_length_3")));
            Platform.runLater(() -> thickLabel1.setText(props.getProperty("bill_thickness_1")));
            Platform.runLater(() -> thickLabel2.setText(props.getProperty("bill_thickness_2")));
            Platform.runLater(() -> thickLabel3.setText(props.getProperty("bill_thickness_3")));
        } catch (Exception e) {
            MultiLogger.logException(EXCEPTION, "Error loading dispenser bill parameters", e);
        }
    }

    /**
     * Measures one cassette and turns the dispenser's reply into a popup: an empty-cassette
     * notice, an error text, or a confirmation that saves the measured values. A failure to
     * construct the dispenser is rethrown unchecked, while a failure during calibration is only
     * logged.
     */
    private void calibrateCassetteAndPrompValueChange(int cassette) {
        if (dispenser == null) {
            try {
                dispenser = new F53Dispenser();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        try{
            FujitsuBillDiagnosisRsp res = dispenser.calibrateCassette(cassette);
            MultiLogger.log(INFO,"Calibration Parameters: Length=" + Byte.toUnsignedInt(res.getLength()) + " Thickness=" + res.getThickness());
            F53Error err = F53Error.fromInt(res.getCommonRsp().getErrorCode());

            // Each of these three codes picks the cassette number shown in the popup from the code
            // itself, not from the cassette that was requested.
            if (err == F53Error.E1100) {
                showEmptyCassettePopup(1);
            } else if (err == F53Error.E2100) {
                showEmptyCassettePopup(2);
            } else if (err == F53Error.E3100) {
                showEmptyCassettePopup(3);
            } else if (err != F53Error.E0000) {
                Platform.runLater(() -> errorLabel.setText(err.toString()));
            } else {
                // The dispenser returns signed bytes, so they are read as unsigned: a byte of -56
                // becomes 200.
                int newLength = Byte.toUnsignedInt(res.getLength());
                int newThickness = Byte.toUnsignedInt(res.getThickness());

                Alert alert = new Alert(CONFIRMATION);
                alert.setHeaderText("Use New Values?");
                alert.setContentText("Calibration has found an average bill length of " + newLength + " and thickness of " + newThickness + " for Cassette " + cassette + ". Do you want to use these values?");
                alert.getDialogPane().setStyle("-fx-border-style: solid; -fx-border-width: 2; -fx-font-size: 20; -fx-min-width:500;");
                // The dialog is created here but shown on the FX thread; only OK writes the values
                // and refreshes the labels, while closing or cancelling changes nothing.
                Platform.runLater(() -> alert.showAndWait()
                        .ifPresent(buttonType -> {
                            MultiLogger.log(DEBUG,"BUTTON PRESSED!!! " + buttonType);
                            if (buttonType == ButtonType.OK) {
                                saveBillProperties(cassette, newLength, newThickness);
                                loadAndDisplayBillValues();
                            }
                        }));
            }
        } catch (Exception e) {
            MultiLogger.logException(EXCEPTION, "Error during dispenser calibration", e);
        }
    }

    /**
     * Sets only the given cassette's two keys in props, then rewrites the whole file from props; a
     * write failure is logged, and props still holds the new values.
     */
    private void saveBillProperties(int cassette, int len, int thick) {
        MultiLogger.log(INFO, "Saving Bill Properties for cassette " + cassette);

        props.setProperty("bill_length_" + cassette, String.valueOf(len));
        props.setProperty("bill_thickness_" + cassette, String.valueOf(thick));

        try (FileWriter writer = new FileWriter(CONFIG_FILE_PATH)) {
            props.store(writer, "New settings from calibration");
        } catch (Exception e) {
            MultiLogger.logException(EXCEPTION, "Error Saving Bill Properties", e);
        }
    }
    /**
     * Runs mkdir, touch and then chmod 666 through sudo so that the unprivileged process can later
     * write the file, then stores identical length and thickness defaults for all three cassettes.
     */
    private void createDefaultBillPropertiesFile() throws   IOException, InterruptedException {
        // Create the config file with sudo, then write the default bill lengths and thicknesses
        String pw = PasswordUtil.getPassword();

        runSudo(pw, "mkdir", "/opt/freedomgateway");
        runSudo(pw, "touch", CONFIG_FILE_PATH);
        runSudo(pw, "chmod", "666", CONFIG_FILE_PATH);

        Properties props = new Properties();

        props.setProperty("bill_length_1", "154");
        props.setProperty("bill_thickness_1", "13");
        props.setProperty("bill_length_2", "154");
        props.setProperty("bill_thickness_2", "13");
        props.setProperty("bill_length_3", "154");
        props.setProperty("bill_thickness_3", "13");
        FileOutputStream out = new FileOutputStream(CONFIG_FILE_PATH);
        props.store(out, "Default length and thickness");
    }

    /**
     * Runs one command through sudo -S, passing the password on the process's standard input,
     * and waits for it to finish.
     */
    private static void runSudo(String pw, String... args) throws IOException, InterruptedException {
        // For example, args ("touch", path) become the command line sudo -S touch path.
        String[] commands = new String[args.length + 2];
        commands[0] = "sudo";
        commands[1] = "-S";
        System.arraycopy(args, 0, commands, 2, args.length);
        // Waiting here makes each sudo step finish before the next one starts.
        PasswordUtil.startSudo(pw, commands).waitFor();
    }

    private void setupIncrementButtons() {
        // Set up button actions for length
        setupIncrementPair(lenPlus1, lenMinus1, lengthLabel1, "bill_length_1", 1);
        setupIncrementPair(lenPlus2, lenMinus2, lengthLabel2, "bill_length_2", 1);
        setupIncrementPair(lenPlus3, lenMinus3, lengthLabel3, "bill_length_3", 1);

        // Set up button actions for thickness
        setupIncrementPair(thickPlus1, thickMinus1, thickLabel1, "bill_thickness_1", 1);
        setupIncrementPair(thickPlus2, thickMinus2, thickLabel2, "bill_thickness_2", 1);
        setupIncrementPair(thickPlus3, thickMinus3, thickLabel3, "bill_thickness_3", 1);
    }

    /**
     * Both buttons share one label and key and differ only in the sign of step.
     */
    private void setupIncrementPair(Button plus, Button minus, Label label, String propKey, int step) {
        plus.setOnAction(e -> updateValue(label, propKey, step));
        minus.setOnAction(e -> updateValue(label, propKey, -step));
    }

    /**
     * Takes the label's current text as the base value, so repeated clicks build on each other: a
     * label showing 150 with step 1 becomes 151 and tempProps gets 151 for that key. Text that is
     * not an integer, including an empty label, raises NumberFormatException, which is logged and
     * changes nothing.
     */
    private void updateValue(Label label, String propKey, int step) {
        try {
            int currentVal = Integer.parseInt(label.getText());
            int newVal = currentVal + step;
            tempProps.setProperty(propKey, String.valueOf(newVal));
            Platform.runLater(() -> {
                label.setText(String.valueOf(newVal));
                label.setStyle("-fx-background-color: #A6D3FF;");
                modifiedLabels.add(label);
            });
            // Save and Cancel become visible only after the first adjustment.
            saveButton.setVisible(true);
            cancelButton.setVisible(true);
        } catch (NumberFormatException e) {
            MultiLogger.logException(EXCEPTION, "Error parsing value", e);
        }
    }

    private void setupSaveCancel() {
        saveButton.setOnAction(e -> {
            // Pending values overwrite props before the write, so props keeps them even when the
            // write fails; the page then stays open and the highlights remain.
            props.putAll(tempProps);
            try (FileWriter writer = new FileWriter(CONFIG_FILE_PATH)) {
                props.store(writer, "Updated settings from manual adjustment");
                clearModifications();
                loadAndDisplayBillValues();
                setDestination("TRSettings");
            } catch (Exception ex) {
                MultiLogger.logException(EXCEPTION, "Error Saving Bill Properties", ex);
            }
        });

        cancelButton.setOnAction(e -> {
            // Reloading from the file restores each label's text, since the labels still show the
            // discarded pending values.
            clearModifications();
            loadAndDisplayBillValues();
            setDestination("TRSettings");
        });
    }

    private void clearModifications() {
        tempProps.clear();
        for (Label label : modifiedLabels) {
            label.setStyle("");
        }
        modifiedLabels.clear();
    }

    /**
     * Shows a notice naming cassette n; it is shown on the FX thread and does not wait for the
     * user before returning.
     */
    private void showEmptyCassettePopup(int n) {
        Alert alert = new Alert(INFORMATION);
        alert.setHeaderText("Cassette Empty");
        alert.setContentText("To calibrate Cassette " + n + ", load 20 bills and press 'Calibrate' again");
        alert.getDialogPane().setStyle("-fx-border-style: solid; -fx-border-width: 2; -fx-font-size: 20; -fx-min-width:500;");
        Platform.runLater(alert::showAndWait);
    }
}
