/*
 * Declares the calls a cassette dispenser screen accepts from keypad input and its hosting
 * controller.
 */
package dalvavel.component.dispenser;

import dalvavel.Controller;

public interface DispenserComponent {
    void setSelectedDenomination(int denominationValue);
    void appendToSelectedQuantity(String s);
    void setParentController(Controller c);
}
