package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import javax.json.JsonObject;

import dordanor.ElementLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.ServerConnection;
import utilities.WindowProperties;
import utilities.requests.CheckDiscountCodeRequest;

/**
 * Lets the customer enter a discount code, checks it with the server
 * and applies the discount to the operator fee of the saved transaction.
 */

public class DiscountCodeController extends Controller {

    private ElementLogic elementLogic;

    /**
     * This field hides Controller.returnBtn. The handler set below is attached to this field, not
     * the inherited one.
     */
    @FXML private Button returnBtn;
    @FXML private Button codeSubmitBtn;
    @FXML private TextField codeField;
    @FXML private Label messageLabel;

    public DiscountCodeController(String pageID, WindowProperties wp,ServerConnection sc,KioskNode kn) {
        super(pageID,wp,sc,kn);
    }

    /**
     * Initializes the Controller with a given URL and ResourceBundle
     * Calls the initialize method of the parent class and sets up the necessary components for the Controller
     * Sets the functionality of the return button and submit code button
     */
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url,resourceBundle);

        elementLogic = new ElementLogic();

        returnBtn.setOnAction((ActionEvent actionEvent) -> {
            setDestination("BuyTransaction");
        });

        codeSubmitBtn = (Button) elementLogic.addShadow(codeSubmitBtn);
        codeSubmitBtn.setOnAction((ActionEvent actionEvent) -> {
            // Empty input sends no request and shows no message.
            if(codeField.getText().length() > 0) {
                //true = code valid, false = code invalid
                ServerConnection temp = new ServerConnection();

                CheckDiscountCodeRequest req = new CheckDiscountCodeRequest(FileHandler.getCurrentSession().getIdentityObj().getIdentityId() ,codeField.getText(), FileHandler.getCurrentSession().getTxid());
                        JsonObject res =  temp.submitV8Request(req.compileRequest(), req.getEndpointString());

                // The response key read here is "Valid".
                if (res.getBoolean("Valid")) {
                    double discount = res.getJsonNumber("Discount Percent").doubleValue();
                    FileHandler.getCurrentSession().discountPercent = discount;
                    // The discount scales the fee already saved. With discount 0.25 and a fee of
                    // 4, the new fee is 3. Applying a code twice compounds: 3 becomes 2.25.
                    FileHandler.getCurrentSession().savedTransaction.setOperatorFeePercent((1 - discount) * FileHandler.getCurrentSession().savedTransaction.getOperatorFeePercent());
                    // The cast truncates, so 0.255 is shown as 25%.
                    Platform.runLater(() -> messageLabel.setText("Code Applied - " + (int) (discount * 100) + "% Discount"));

                    new Thread(() -> {
                        try{
                            // Pauses 1.8 seconds so the confirmation is visible before navigating. If
                            // interrupted, the page stays put.
                            Thread.sleep(1800);
                        } catch (InterruptedException e) {
                            return;
                        }
                        Platform.runLater(() -> setDestination("BuyTransaction"));
                    }).start();
                } else {
                    Platform.runLater(() -> codeField.setText(""));
                    Platform.runLater(() -> messageLabel.setText("Not a Valid Code"));
                }
            }
        });

        updateCCIV();
    }

    /**
     * (UNUSED)
     * Checks the validity of a discount code by sending a CheckDiscountCodeRequest to the server.
     *
     * @param code The discount code to be checked for validity.
     * @return true if the discount code is valid, false otherwise.
     */
    private boolean checkDiscountCodeValidity(String code) {

        ServerConnection temp = new ServerConnection();

        CheckDiscountCodeRequest req = new CheckDiscountCodeRequest(FileHandler.getCurrentSession().getIdentityObj().getIdentityId(),code, FileHandler.getCurrentSession().getTxid());
        JsonObject resp = temp.submitV8Request(req.compileRequest(), req.getEndpointString());

        // With no response the code counts as invalid. This check reads the "Code Valid" key.
        if(resp!=null)
            return resp.getBoolean("Code Valid");

        return false;
    }
}
