/*
 * Drives the kiosk setup page. initialize pings the server and picks one of three layouts: no
 * internet, a connect-to-portal layout when ATM_MACHINE_ID matches one of three listed values, or
 * normal setup with a name field. It then fills the name field from the server. The connect button
 * runs getNewMachineIdAndTailscale on a new thread. That method registers the machine, writes the
 * returned ID into /etc/environment and the hostname through sudo with the password fed on stdin,
 * and then reboots. The name requests each open a fresh ServerConnection.
 */
package dalvavel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;

import javax.json.JsonObject;
import javax.json.JsonValue;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.PasswordUtil;
import utilities.ServerConnection;
import utilities.WindowProperties;
import utilities.requests.CheckPrettyNameRequest;
import utilities.requests.RegisterMachineRequest;
import utilities.requests.SetMachineNameRequest;

public class TRSetNameController extends Controller {

    @FXML
    private Label nameEntry, SetNameStatus, bigStatusLbl, HeaderLabel;

    @FXML
    private TextField NewNameField;

    @FXML
    private Button setNameBtn, operatorPinBtn, connectToPortalBtn;

    private ScheduledExecutorService flFeed;

    @FXML
    private ImageView noInetImage;

    public TRSetNameController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn){
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle){
        super.initialize(url, resourceBundle);

        enableReturnBtn();

        flFeed = Executors.newSingleThreadScheduledExecutor();
        executorServices.add(flFeed);

        setNameBtn.setOnAction(event -> {
            JsonObject temp1 =  requestSetName(NewNameField.getText());
            try{
                // On failure requestSetName returns an empty object. getString("Status") then
                // throws, and the empty catch leaves the status label unchanged.
                if (temp1.getString("Status").contains("Success")){
                    SetNameStatus.setText("Success");
                    NewNameField.setText("");
                    NewNameField.setPromptText("");
                    NewNameField.setFocusTraversable(false);
                }else{
                    SetNameStatus.setText("Failed - is there internet?");
                }
            }catch(Exception e){}
        });
        setNameBtn.setFocusTraversable(false);
        operatorPinBtn.setFocusTraversable(false);

        operatorPinBtn.setOnAction(event -> setDestination("OperatorIdEntry"));
        NewNameField.setStyle("-fx-prompt-text-fill: #000000; -fx-text-fill: #000000; -fx-border-color: #000000; -fx-border-width: 4;");

        connectToPortalBtn.setOnAction(event -> {
            bigStatusLbl.setText("Kiosk is connecting to server. Please wait until reboot (up to 2 minutes), then return to this page to complete setup");
            bigStatusLbl.setVisible(true);
            new Thread(this::getNewMachineIdAndTailscale).start();
        });

        // If ping throws, hasInternet stays false and the no-internet layout is shown.
        boolean hasInternet = false;
        try {
            hasInternet = serverConnection.ping();
        } catch (Exception e){
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Error pinging master server", e);
        }

        if (!hasInternet){
            setNameBtn.setVisible(false);
            NewNameField.setVisible(false);
            operatorPinBtn.setVisible(false);
            connectToPortalBtn.setVisible(false);
            HeaderLabel.setText("No Internet");
            bigStatusLbl.setText("Kiosk cannot connect to the server. To connect it to the TR Portal, ensure that the status bar displays 'Online' in the TR Admin page.");
            bigStatusLbl.setVisible(true);
        } else if ("88888-001-8-00000".equalsIgnoreCase(System.getenv("ATM_MACHINE_ID"))
                || "88888-000-8-00000".equalsIgnoreCase(System.getenv("ATM_MACHINE_ID"))
                || "88888-000-8-00376".equalsIgnoreCase(System.getenv("ATM_MACHINE_ID"))){
            // Reached only with internet and an ATM_MACHINE_ID equal, ignoring case, to one of the
            // three values above; only the connect button is offered.
            setNameBtn.setVisible(false);
            NewNameField.setVisible(false);
            operatorPinBtn.setVisible(false);
            noInetImage.setVisible(false);
            HeaderLabel.setText("Kiosk Setup");
            bigStatusLbl.setText("Kiosk is ready for connection to TR Portal. Once this process completes and the kiosk reboots, please return to Kiosk Setup to enter your Operator ID");
            bigStatusLbl.setVisible(true);
            connectToPortalBtn.setVisible(true);
        } else {
            // Any other machine ID with internet gets the name field and the operator PIN button.
            noInetImage.setVisible(false);
            bigStatusLbl.setVisible(false);
            connectToPortalBtn.setVisible(false);
            operatorPinBtn.setVisible(true);
        }

        // If the response is null or has no "Pretty Name" key, getString throws. The empty catch
        // then leaves the field and the button as the layout above set them.
        JsonObject temp = requestCheckName();
        try{
            if (temp.getString("Pretty Name") != null) {
                NewNameField.setPromptText("");
                NewNameField.setText(temp.getString("Pretty Name"));
            } else {
                NewNameField.setPromptText("Connect to internet to set location name");
                setNameBtn.setVisible(false);
            }
        }catch(Exception e){}
    }

    /**
     * Sends the name in a SetMachineNameRequest over a new default ServerConnection and returns
     * the reply. On any exception it returns an empty JSON object, never null.
     */
    public JsonObject requestSetName(String name){
        JsonObject serverResponse = JsonValue.EMPTY_JSON_OBJECT;
        SetMachineNameRequest smmReq = new SetMachineNameRequest(name);

        try{
            ServerConnection temp = new ServerConnection();
            serverResponse = temp.submitV8Request(smmReq.compileRequest(), smmReq.getEndpointString());
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return serverResponse;
    }

    /**
     * Follows the same pattern as requestSetName, but returns null when the request throws.
     */
    public JsonObject requestCheckName(){
        JsonObject serverResponse = null;
        CheckPrettyNameRequest cpnReq = new CheckPrettyNameRequest();

        try {
            ServerConnection temp = new ServerConnection();
            serverResponse = temp.submitV8Request(cpnReq.compileRequest(), cpnReq.getEndpointString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return serverResponse;
    }

    @Override
    public void endBackgroundServices(){
        super.endBackgroundServices();
    }

    // Feeds the sudo password to the process through stdin
    private static void writePassword(Process p, String password){
        try {
            // An IOException is printed and not rethrown, so the caller still goes on to read the
            // process output.
            PasswordUtil.writeTo(p, password);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // A value written into a sed text line must stay on one line and carry no escapes
    private static boolean isSingleLineValue(String value){
        // For example, "A-1" passes, while a value containing a newline, a tab or a backslash
        // fails, and so does null or an empty string.
        return value != null && !value.isEmpty()
                && value.chars().noneMatch(c -> c == '\\' || Character.isISOControl(c));
    }

    /**
     * Registers the machine using a key from generatePk. It continues only when Status equals
     * "Success" ignoring case; a missing Status defaults to empty and stops here. The new ID must
     * pass isSingleLineValue before it reaches any shell command. Three sudo commands then run in
     * order: rewrite the ATM_MACHINE_ID line, set the hostname, and reboot. Each one gets the
     * password on stdin. Exit codes are logged but do not stop the later steps.
     */
    private void getNewMachineIdAndTailscale(){

        // Submit request to the server and get interesting stuff from the response
        RegisterMachineRequest rmReq = new RegisterMachineRequest(FileHandler.getCurrentSession().generatePk());
        ServerConnection temp = new ServerConnection();
        JsonObject registerMachineRes = temp.submitV8Request(rmReq.compileRequest(), rmReq.getEndpointString());
        if (registerMachineRes.getString("Status", "").equalsIgnoreCase("Success")){
            String newMachineId = registerMachineRes.getString("New Machine ID", null);
            String tailscaleKey = registerMachineRes.getString("Tailscale Key", null);

            if (!isSingleLineValue(newMachineId)){
                MultiLogger.log(MultiLoggerLevel.WARNING, "Received machine ID is not a single-line value; not applying it");
                return;
            }

            // Set machine ID
            try{
                MultiLogger.log(MultiLoggerLevel.DEBUG,"Starting Id assignment");
                String password = PasswordUtil.getPassword();

                // The ID is passed to bash as positional argument $1, not pasted into the script
                // text. sed's c command replaces any line starting with ATM_MACHINE_ID= with the
                // new assignment, which is why backslashes and line breaks are rejected earlier.
                // The command's stdout and stderr are appended to setIdRes.txt in the working
                // directory.
                String[] commands = {"/bin/bash", "-c", "sudo -S sed -i \"/^ATM_MACHINE_ID=/c\\\\ATM_MACHINE_ID=$1\" /etc/environment >> setIdRes.txt 2>&1", "bash", newMachineId};
                Process p = Runtime.getRuntime().exec(commands);
                writePassword(p, password);

                // Both streams are read to the end before waitFor, so the process is not left
                // stalled writing output nobody reads.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        MultiLogger.log(MultiLoggerLevel.DEBUG, line);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                try (BufferedReader stdError = new BufferedReader(new InputStreamReader(p.getErrorStream()));) {
                    // read any errors from the attempted command

                    String line;
                    while ((line = stdError.readLine()) != null) {
                        MultiLogger.log(MultiLoggerLevel.DEBUG,line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int exitVal = p.waitFor();

                MultiLogger.log(MultiLoggerLevel.DEBUG,"Set ID Process exit value: " + exitVal);


                // set hostname
                commands = new String[]{"/bin/bash", "-c", "sudo -S hostnamectl set-hostname \"$1\"", "bash", newMachineId};
                p = Runtime.getRuntime().exec(commands);
                writePassword(p, password);

                try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        MultiLogger.log(MultiLoggerLevel.DEBUG, line);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                try (BufferedReader stdError = new BufferedReader(new InputStreamReader(p.getErrorStream()));) {
                    // read any errors from the attempted command

                    String line;
                    while ((line = stdError.readLine()) != null) {
                        MultiLogger.log(MultiLoggerLevel.DEBUG,line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                exitVal = p.waitFor();

                MultiLogger.log(MultiLoggerLevel.DEBUG,"Set hostname Process exit value: " + exitVal);

                // The reboot is started without reading its output or waiting for it.
                commands = new String[]{"/bin/bash", "-c", "sudo -S reboot"};
                p = Runtime.getRuntime().exec(commands);
                writePassword(p, password);
            } catch (Exception e){
                // Any failure in these steps is logged by its message only, and the remaining
                // steps in the try are skipped.
                MultiLogger.log(MultiLoggerLevel.EXCEPTION, e.getMessage());
            }
        }
    }
}
