/*
 * Holds one page's fixed node-path map and its navigation history. MenuManager passes the same
 * history Vector from page to page, so changes made through it are shared.
 */
package utilities;

import java.util.Map;
import java.util.Vector;

public class KioskNode {
    private Vector<String> previousPages;
    private final Map<String, String> nodePaths;

    public KioskNode(Map<String, String> nodePaths) {
        this.nodePaths = nodePaths;
    }

    public Vector<String> getPreviousPages() {
        return previousPages;
    }

    public void setPreviousPages(Vector<String> previousPages) {
        this.previousPages = previousPages;
    }

    public Map<String, String> getNodePaths() {
        return nodePaths;
    }
}
