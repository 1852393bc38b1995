package utilities;

/**
 * Size of the kiosk window, as given on the command line (Res=WIDTHxHEIGHT).
 * Every page's scene is built at this size.
 */
public class WindowProperties {
    private final int windowWidth;
    private final int windowHeight;

    public WindowProperties(int windowWidth, int windowHeight) {
        this.windowWidth = windowWidth;
        this.windowHeight = windowHeight;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }
}
