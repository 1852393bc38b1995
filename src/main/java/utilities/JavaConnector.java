package utilities;

import dalvavel.Controller;

import java.util.Vector;

import javax.json.JsonObject;

public class JavaConnector {

    public static JavaConnector jc;

    public Controller parentController;

    public String nextUrl;


    public JavaConnector() {


    }


    /*
     * Goes back to the previous screen if there is a page to go back to, otherwise goes to
     * the TRLanding page. WebViewTest is skipped in the history.
     * */
    public void goBack() {
        KioskNode kioskNode = parentController.getKioskNode();
        Vector<String> previousPages = kioskNode.getPreviousPages();
        MultiLogger.log(MultiLoggerLevel.INFO, "My name is Jeff 1 ");
        String destination = null;


        do {
            MultiLogger.log(MultiLoggerLevel.INFO, "My name is Jeff 2 ");
            if (previousPages.size() > 0) {
                destination = previousPages.get(previousPages.size() - 1);
                kioskNode.getPreviousPages().remove(previousPages.size() - 1);

                if (destination.equals("WebViewTest")) {
                    destination = null;
                }

            } else {
                destination = "TRLanding";
            }
        } while (destination == null);

        parentController.setDestination(destination);
        MultiLogger.log(MultiLoggerLevel.INFO, "My name is Jeff 3");

    }

    /*
     * Send MenuManager to the admin panel
     * */
    public void gotoTRAdmin() {
        parentController.setDestination("TRAdmin");
    }

    public void setUrl(String url) {

    }

    /*
     * send post http and display results to kiosk
     * */
    public String sendPost(String url, String json) {

        JsonObject results = ServerConnection.sendPost(ServerConnection.stringToJson(json), url);
        return results.toString();
    }

    /*
     * send get https and display results to kiosk
     * */
    public String sendGet(String url) {
        JsonObject results = ServerConnection.sendGet(url);
        return results.toString();
    }

}
