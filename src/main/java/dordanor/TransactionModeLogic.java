/*
 * Declares a class whose only constructor takes a server connection and keeps no state.
 */
package dordanor;

import utilities.ServerConnection;

public class TransactionModeLogic {

    public TransactionModeLogic(ServerConnection serverConnection){

    }

}
