/*
 * Single-method callback that receives a text message through onUpdate.
 */
package utilities;

public interface UpdateCallback {
    void onUpdate(String message);
}
