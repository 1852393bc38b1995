/*
 * Shows redemption events in an eight-column table filled from TRLogLogic's live log, with buttons
 * that move to the next or previous interval and refetch the log. Selecting a row that has an
 * image path opens a window showing that image and its server timestamp. The page's home is the
 * admin page, an inactivity monitor is started with a value of 5, and the machine id label drops
 * the id's first ten characters.
 */
package dalvavel;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

import dordanor.TRLogLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.RedemptionEvent;
import utilities.ServerConnection;
import utilities.WindowProperties;

public class TRLogController extends Controller {
    @FXML
    private Button mBtn;

    @FXML
    private Button lBtn;

    @FXML
    private Label sgkLabel;

    @FXML
    private Label midLbl;

    @FXML
    private TableView<RedemptionEvent> rlT;

    @FXML
    private TableColumn ridC;

    @FXML
    private TableColumn midC;

    @FXML
    private TableColumn rcC;

    @FXML
    private TableColumn vC;

    @FXML
    private TableColumn sC;

    @FXML
    private TableColumn rC;

    @FXML
    private TableColumn stsC;

    @FXML
    private TableColumn balC;

    /**
     * Created in initialize from the inherited serverConnection, so it is null until then; it
     * holds the current interval and the live log.
     */
    private TRLogLogic trLogLogic;

    public TRLogController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        setHomepage("TRAdmin");
        startInactivityMonitor(5);
        enableReturnBtn();

        // Hide the branding label when the kiosk is debranded
        if (FileHandler.isStrongDebrand()) {
            sgkLabel.setVisible(false);
        }

        // initialize the logic for the log
        trLogLogic = new TRLogLogic(serverConnection);

        // Initialize Table
        ridC.setCellValueFactory(new PropertyValueFactory<>("ref_id"));
        midC.setCellValueFactory(new PropertyValueFactory<>("machine_id"));
        rcC.setCellValueFactory(new PropertyValueFactory<>("redemption_code"));
        vC.setCellValueFactory(new PropertyValueFactory<>("value"));
        sC.setCellValueFactory(new PropertyValueFactory<>("status"));
        rC.setCellValueFactory(new PropertyValueFactory<>("result"));
        stsC.setCellValueFactory(new PropertyValueFactory<>("server_timestamp"));
        balC.setCellValueFactory(new PropertyValueFactory<>("balance"));

        // Initialize the interval change buttons
        mBtn.setOnAction(actionEvent -> {
            trLogLogic.nextInterval();
            updateTable();
        });

        lBtn.setOnAction(actionEvent -> {
            trLogLogic.prevInterval();
            updateTable();
        });

        rlT.getSelectionModel().selectedItemProperty().addListener(
                (obs, oldSelection, newSelection) -> {
                    // A cleared selection reports null, which is ignored.
                    if (newSelection != null) {
                        String imagePath = newSelection.getImagePath();
                        // Rows with an empty image path open no popup.
                        if (!imagePath.isEmpty()) {
                            showImagePopup(imagePath, newSelection.getServer_timestamp());
                        }
                    }
                });

        // Insert the log to the GUI
        rlT.setItems(trLogLogic.getLiveLog());
        // Requires an id of at least ten characters; e.g. "ABCDEFGHIJ12345" shows "Machine ID:
        // 12345".
        Platform.runLater(() -> midLbl.setText("Machine ID: " + FileHandler.getCurrentSession().getMachineId().substring(10)));
    }

    public void updateTable() {
        // fetch the new log and set it within the table
        trLogLogic.fetchLog();
        Platform.runLater(() -> rlT.setItems(trLogLogic.getLiveLog()));
    }

    public void showImagePopup(String imagePath, String time) {
        try {
            // Image takes a URL string, so the file path is turned into a file URI first.
            Image image = new Image(new File(imagePath).toURI().toString());
            ImageView imageView = new ImageView(image);
            imageView.setPreserveRatio(true);
            // Width is capped at 900 pixels and the height follows the image's aspect ratio.
            imageView.setFitWidth(900);
            Stage popupStage = new Stage();
            popupStage.initModality(Modality.WINDOW_MODAL);
            popupStage.setTitle("Image Viewer");
            VBox container = new VBox();
            container.setStyle("-fx-background-color: gray; -fx-border-radius:3px;");
            container.setAlignment(Pos.CENTER);
            container.setPadding(new Insets(5));
            Label timestampLabel = new Label("Photo taken at " + time);
            timestampLabel.setStyle("-fx-text-fill: white; -fx-font-size:20");
            Button closeButton = new Button("Close");
            closeButton.setMinWidth(100);
            closeButton.setStyle("-fx-text-fill: white; -fx-background-color:#ED4C49; -fx-font-size:20;");
            // Closing is the only action here; the selection stays as it was.
            closeButton.setOnAction(event -> Platform.runLater(popupStage::close));
            container.getChildren().addAll(imageView, timestampLabel, closeButton);
            Scene scene = new Scene(container);
            popupStage.setScene(scene);
            // Blocks the calling handler until the window closes, so the selection listener
            // returns only after that.
            popupStage.showAndWait();
        } catch (Exception e) {
            // Any error while building or showing the window is logged and the log page stays
            // usable.
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION, "Can't display event image", e);
        }
    }
}
