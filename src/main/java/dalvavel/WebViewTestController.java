package dalvavel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.concurrent.Worker;
import javafx.fxml.FXML;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import main.Main;

import netscape.javascript.JSObject;

import utilities.FileHandler;
import utilities.JavaConnector;
import utilities.KioskNode;
import utilities.MultiLogger;
import utilities.MultiLoggerLevel;
import utilities.ServerConnection;
import utilities.WindowProperties;

/**
 * Shows the local web page named by JavaConnector.jc.nextUrl (PIN entry, PIN choice) and hands the
 * page the connector as "javaConnector", through which it goes back, opens the admin page or sends
 * requests. The return button goes back the same way.
 */
public class WebViewTestController extends Controller {

    @FXML private WebView webView;

    public WebViewTestController(String pageID, WindowProperties wp, ServerConnection sc, KioskNode kn) {
        super(pageID, wp, sc, kn);
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        super.initialize(url, resourceBundle);
        setHomepage(FileHandler.getCurrentSession().getMainPage());
        startInactivityMonitor(5);
        enableReturnBtn();

        JavaConnector.jc.parentController = this;
        WebEngine engine = webView.getEngine();
        engine.getLoadWorker().stateProperty().addListener((obs, oldState, newState) -> {
            if (newState == Worker.State.SUCCEEDED) {
                JSObject window = (JSObject) engine.executeScript("window");
                window.setMember("javaConnector", JavaConnector.jc);
            } else if (newState == Worker.State.FAILED) {
                MultiLogger.log(MultiLoggerLevel.WARNING, "Unable to load " + engine.getLocation());
            }
        });
        // nextUrl is read here, after the page that chose it has set it.
        String page = JavaConnector.jc.nextUrl != null ? JavaConnector.jc.nextUrl : "/";
        engine.load("http://localhost:" + Main.PORT + page);
    }
}
