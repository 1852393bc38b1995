/*
 * A debug screen with three buttons, each reporting a different input path: action events, touch
 * press and release, and mouse clicks. Each handler writes the current time into its own button's
 * label and consumes the event so it goes no further. Touch labels also show the touch point's ID,
 * so separate fingers can be told apart.
 */
package dalvavel;

import java.net.URL;
import java.time.LocalDateTime;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TouchEvent;

import utilities.KioskNode;
import utilities.ServerConnection;
import utilities.WindowProperties;

/**
 * FXML Controller class
 *
 */
public class CalibrationDebugController extends Controller {

    @FXML
    private Button aeBtn;

    @FXML
    private Button teBtn;

    @FXML
    private Button meBtn;

    /**
     * Passes all four arguments to the base Controller unchanged.
     */
    public CalibrationDebugController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Runs the base setup before the return button and the handlers here are added.
        super.initialize(url, rb);

        enableReturnBtn();

        // Action events fire for any activation JavaFX turns into an action, so this label shows
        // the latest one whatever the input device.
        aeBtn.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                aeBtn.setText("Last Activated: " + LocalDateTime.now());
                event.consume();
            }
        });

        teBtn.setOnTouchPressed(new EventHandler<TouchEvent>() {
            @Override
            public void handle(TouchEvent event) {
                // Touch point IDs are unique within a gesture, so a second finger pressing during
                // a gesture shows a different ID from the first.
                teBtn.setText("Last Pressed: " + LocalDateTime.now() + " w/ ID: " + event.getTouchPoint().getId());
                event.consume();
            }
        });

        teBtn.setOnTouchReleased(new EventHandler<TouchEvent>() {
            @Override
            public void handle(TouchEvent event) {
                teBtn.setText("Last Released: " + LocalDateTime.now() + " w/ ID: " + event.getTouchPoint().getId());
                event.consume();
            }
        });

        // This acts only on real mouse clicks and marks that the touch button was reached without a
        // touch event.
        teBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (!event.isSynthesized()) {
                    teBtn.setText("TOUCH BUTTON HAS BEEN CLICKED BY A MOUSE");
                }
                // Synthesized clicks are consumed too, even though they leave the label unchanged.
                event.consume();
            }
        });

        // Listening for clicks rather than actions means mouse events synthesized from touch also
        // update this label.
        meBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                meBtn.setText("Last Activated: " + LocalDateTime.now());
                event.consume();
            }
        });
    }
}
