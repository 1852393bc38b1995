/*
 * Switches the JavaFX stage between FXML screens, each bound to a Controller looked up by screen
 * name in a map. loadPage stores the request in fields, stops the current controller's background
 * services and queues loadPageRunnable on the JavaFX application thread. The runnable carries the
 * page-history vector from the old controller's KioskNode to the new one, loads the FXML with that
 * controller and swaps the scene. The loading flag makes loadPage ignore new requests until the
 * runnable clears it; newFxml, returning and fs pass the request between the two steps.
 */
package utilities;

import dalvavel.Controller;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.KeyCombination;
import javafx.stage.Stage;

/*This class will carry a reference to the stage(implemented where Java FX is initialized)
 * and manipulate/set the scene using the FXML name provided from withing each fxmlcontroller*/
public class MenuManager {
    private Stage activeStage;//Stage that is passed in
    private Controller activeController;//Controller of the fxml page currently in focus
    private String lastFxml;//fxml that has since been loaded and is getting ready to be scrapped
    private String loadedFxml = "";//fxml page currently in focus
    private String newFxml; //fxml about to be loaded
    /**
     * When true, the page being left is not pushed onto the history, as when navigating back.
     */
    private boolean returning;
    private boolean fs;//window full-screen or smaller (for loading new scene)
    /**
     * Set by loadPage and cleared by the runnable at its end or when the FXML fails to load.
     */
    private boolean loading = false;
    private Map<String, Controller> fxmlControllerLinks = new HashMap<String, Controller>();

    private Runnable loadPageRunnable = () -> {
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Currently loaded page: " + loadedFxml);
        //Get KioskNode object from previously loaded page
        Vector<String> previousPages;
        // Leaving TRDispenser or TransactionComplete starts a fresh vector, so the history from
        // before those pages is dropped.
        if (activeController != null && !loadedFxml.equals("TRDispenser")
                && !loadedFxml.equals("TransactionComplete")) {
            KioskNode lastKioskNode = activeController.getKioskNode();
            previousPages = lastKioskNode.getPreviousPages();
        } else {
            previousPages = new Vector<>(1, 1);
        }

        // An empty loadedFxml means no page has been shown yet, so nothing is pushed. Example:
        // going from A to B with returning false turns history [X] into [X, A].
        if (!loadedFxml.isEmpty() && !returning) {
            previousPages.add(loadedFxml);
        }

        MultiLogger.log(MultiLoggerLevel.DEBUG, "Page history: " + previousPages);
        Controller currentController = this.getFxmlController(newFxml);
        try {
            currentController.getKioskNode().setPreviousPages(previousPages);
        } catch (Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to update page history", ex);
        }
        activeController = currentController;
        // Example: newFxml "TRAdmin" gives /fxml/TRAdmin.fxml, an absolute classpath path resolved
        // through the controller's class.
        String resourceDestination = "/fxml/" + newFxml + ".fxml";
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Destination: " + resourceDestination);
        FXMLLoader loader = null;

        try {
            loader = new FXMLLoader(currentController.getClass().getResource(resourceDestination));
        } catch (Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Cannot Locate FXML Resource", ex);
        }

        // The mapped controller instance is set on the loader, so the FXML binds to the same
        // object held in fxmlControllerLinks.
        loader.setController(currentController);
        Parent root = null;

        try {
            root = loader.load();
        } catch (IOException e) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to load destination " + resourceDestination, e);
            loading = false;
            return;
        }

        activeStage.setTitle(newFxml);//Change title of window to fxml file name
        activeStage.setScene(new Scene(root, currentController.getMenuWidth(), currentController.getMenuHeight()));
        activeStage.show();
        // NO_MATCH means no key combination leaves full screen.
        activeStage.setFullScreenExitKeyCombination(KeyCombination.NO_MATCH);
        activeStage.setFullScreen(fs);

        // These fields change only after the new scene is shown; if loading fails they still name
        // the old page.
        lastFxml = loadedFxml;
        loadedFxml = newFxml;
        //DEBUG
        try {
            MultiLogger.log(MultiLoggerLevel.DEBUG, "Last FXML: " + lastFxml + " / New FXML: " + loadedFxml);
        } catch (Exception ex) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Invalid FXML Routing", ex);
        }
        loading = false;
    };


    /**
     * The loadedFxml argument is not stored; the field stays "", so the first loadPage passes the
     * same-page check for any non-empty name.
     */
    public MenuManager(Map<String, Controller> initial_links, Stage stage, String loadedFxml) {
        this.activeStage = stage;
        this.fxmlControllerLinks = initial_links;
    }

    /**
     * returning and fs are unboxed when stored, so they must not be null.
     */
    public void loadPage(String newFxml, Boolean returning, Boolean fs) {
        if (!loadedFxml.equals(newFxml) && !loading) {
            loading = true;
            this.newFxml = newFxml;
            this.returning = returning;
            this.fs = fs;
            if (activeController != null) {
                activeController.endBackgroundServices();
                try {
                    MultiLogger.log(MultiLoggerLevel.DEBUG, "Ending background services for: " + loadedFxml);
                } catch (Exception ex) {
                    MultiLogger.logException(MultiLoggerLevel.WARNING, "No \"loadedFxml\" found", ex);
                }
            }
            // runLater moves the scene change onto the JavaFX application thread and returns
            // before the page has loaded.
            Platform.runLater(loadPageRunnable);
        } else {
            if (newFxml != null) {
                MultiLogger.log(MultiLoggerLevel.WARNING, "Page is already loaded: " + newFxml);
            }
        }
    }

    /*
     * Return the controller that is linked to the fxmlName that is provided
     * */
    public Controller getFxmlController(String fxmlName) {
        return fxmlControllerLinks.get(fxmlName);
    }

    public String getLoadedFXML() {
        return loadedFxml;
    }

    public String getLastFxml() {
        return lastFxml;
    }

    /**
     * Changes both the same-page check in loadPage and the name the runnable pushes onto the
     * history.
     */
    public void setLoadedFXML(String LOADED_FXML) {
        this.loadedFxml = LOADED_FXML;
    }

    public Controller getActiveController() {
        return activeController;
    }

    public void setFxmlControllerLinks(Map<String, Controller> fxmlControllerLinks) {
        this.fxmlControllerLinks = fxmlControllerLinks;
    }

    public Map<String, Controller> getFxmlControllerLinks() {
        return fxmlControllerLinks;
    }
}
