/*
 * Holds no state, and the constructor ignores its connection argument.
 */
package dordanor;

import utilities.ServerConnection;

public class LicenseScanLogic {

    public LicenseScanLogic(ServerConnection serverConnection){
    }

}
