/*
 * Gives controls a common drop shadow or outline; each method changes the node it is given and
 * returns that same node.
 */
package dordanor;

import javafx.scene.Node;
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

/**
 * Shared styling of page elements: a drop shadow under buttons and an outline around labels and fields.
 */
public class ElementLogic {

    /**
     * Because the argument itself is returned, callers can cast the result back to the type they
     * passed, as the controllers do with buttons.
     */
    public Node addShadow(Node node) {
        DropShadow shadow = new DropShadow();
        shadow.setRadius(8.0);
        shadow.setOffsetX(3.0);
        shadow.setOffsetY(3.0);
        shadow.setColor(Color.color(0, 0, 0, 0.4));
        node.setEffect(shadow);
        return node;
    }

    public Node addOutline(Region region) {
        // A 2-pixel solid black border with 5-pixel rounded corners replaces any border the region
        // had.
        region.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID,
                new CornerRadii(5.0), new BorderWidths(2.0))));
        return region;
    }
}
