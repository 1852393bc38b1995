/*
 * Shows totals for one payout period at a time and lets the user step between periods or start a
 * new one. displayedPeriod is an offset counted back from the latest period, and updatePeriod
 * fetches that period, fills the labels and learns how many periods exist. The buttons change the
 * offset and then run updatePeriod on the JavaFX thread.
 */
package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.json.JsonObject;

import dordanor.TRPeriodLogic;

import utilities.FileHandler;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WindowProperties;

/**
 * This class controls the "Payout Data" module. This allows you to view and create payout periods.
 *
 */
public class TRPeriodController extends Controller
{
    @FXML private Button nwpBtn, lpBtn, nxpBtn, tpBtn, lifetimeBtn;
    @FXML private Label sdLbl, edLbl, tpLbl, apLbl, npLbl, sgkLabel;

    /**
     * -1 is the latest period, -2 the one before, down to -numPeriods.
     */
    private int displayedPeriod = -1;
    /**
     * Stays 0 until a response includes "Number of Periods"; until then -1 > -0 is false, so lpBtn
     * does nothing.
     */
    private int numPeriods;

    private TRPeriodLogic trPeriodLogic;

    private final Runnable updatePeriod = () ->
    {
        // The request runs inside runLater, so it executes on the JavaFX thread.
        JsonObject period = trPeriodLogic.requestPeriodEvents(displayedPeriod);

        MultiLogger.log(MultiLoggerLevel.INFO, "UPDATE PERIOD : " + period.toString());

        sdLbl.setText(period.getString("Start Date"));
        edLbl.setText(period.getString("End Date"));
        // Prints whole dollars with grouping, so 12345 becomes "$12,345"; intValue drops any
        // fraction.
        tpLbl.setText(String.format("$%,d", period.getJsonNumber("Total Payouts").intValue()));
        apLbl.setText(String.format("$%,d", period.getJsonNumber("Average Payout").intValue()));
        npLbl.setText(period.getJsonNumber("Number of Payouts").toString());

        if (period.containsKey("Number of Periods")) numPeriods = period.getInt("Number of Periods");
    };

    /**
     * Creates a new instance of the period controller.
     */
    public TRPeriodController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn)
    {
        // The base controller gets a connection to localhost port 8000, while period requests use
        // the connection passed in as sc.
        super(pageID, wp, new ServerConnection("localhost", 8000), kn);
        trPeriodLogic = new TRPeriodLogic(sc);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle)
    {
        super.initialize(url, resourceBundle);

        startInactivityMonitor(5);
        enableReturnBtn();
        setHomepage(FileHandler.getCurrentSession().getMainPage());
        if (FileHandler.isStrongDebrand()) sgkLabel.setVisible(false);

        displayedPeriod = -1;
        Platform.runLater(updatePeriod);

        nwpBtn.setOnAction((ActionEvent event) -> 
        {
            displayedPeriod = -1;

            // The new-period request runs off the JavaFX thread; on completion the latest period
            // is shown again, and a failure is absorbed with an empty runLater.
            CompletableFuture.supplyAsync(() -> trPeriodLogic.requestNewPeriod())
            .thenAccept((response) -> Platform.runLater(updatePeriod))
            .exceptionally((error) ->
            {
                Platform.runLater(() -> {});

                return null;
            });
        }); // close nwpBtn setOnAction lambda

        lpBtn.setOnAction((ActionEvent event) -> 
        {
            // With numPeriods 3, pressing from -1 moves to -2 and then -3, where it stops.
            if (displayedPeriod > -numPeriods)
            {
                displayedPeriod--;
                Platform.runLater(updatePeriod);
            }
        }); // close lpBtn setOnAction lambda

        nxpBtn.setOnAction((ActionEvent event) -> 
        {
            // Stops at -1, the latest period.
            if (displayedPeriod < -1)
            {
                displayedPeriod++;
                Platform.runLater(updatePeriod);
            }
        }); // close nxpBtn setOnAction lambda

        tpBtn.setOnAction((ActionEvent event) -> 
        {
            displayedPeriod = -1;
            Platform.runLater(updatePeriod);
        });

        lifetimeBtn.setOnAction((ActionEvent event) -> setDestination("TRLifetime"));
    } // End initialize( )
}
