/*
 * Walks one customer's session through the values the pages set, then checks that starting a new
 * session clears them but keeps the session key. The current session is reached through
 * FileHandler's static methods, so any test in the same JVM that starts or changes a session
 * shares it.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.*;

import dordanor.TransactionLogic;

import javax.json.JsonObject;

import org.junit.jupiter.api.Test;

import utilities.requests.TXCFGRequest;

class SessionTest {

    @Test
    void sessionCarriesTransactionFromPageToPage() {
        FileHandler.startNewSession();
        FileHandler.getCurrentSession().currentSessionKey = "key-1";
        // Landing, PhoneEntry and WalletScan pages
        FileHandler.getCurrentSession().setCrypto("BTC");
        FileHandler.getCurrentSession().setTransactionMode("Buying");
        FileHandler.getCurrentSession().setPhoneNumber("(555) 010-0199");
        FileHandler.getCurrentSession().setWalletAddress("bitcoin:bc1qxy2kgdygjrsqtzq2n0yrf2493p83kkfjhx0wlh?amount=1");
        // BuyTransaction page
        FileHandler.getCurrentSession().setParsedAddress(
                TransactionLogic.parseWalletAddress(FileHandler.getCurrentSession().getWalletAddress()));
        // Entries 1 to 3 of the parsed address are expected to join back into the bare address,
        // without the bitcoin: prefix or the ?amount query.
        String[] parts = FileHandler.getCurrentSession().getParsedAddress();
        assertEquals("bc1qxy2kgdygjrsqtzq2n0yrf2493p83kkfjhx0wlh", parts[1] + parts[2] + parts[3]);
        assertEquals("Buying", FileHandler.getCurrentSession().compressData().get("Transaction Mode"));
        // Only the mode and crypto are passed in, so the session key in the request must come from
        // the current session.
        JsonObject req = new TXCFGRequest("Buying", FileHandler.getCurrentSession().getCrypto()).compileRequest();
        assertEquals("key-1", req.getString("Session Key"));
        assertEquals("BTC", req.getString("Crypto"));

        // The next customer starts clean, with the kiosk's session key kept
        FileHandler.startNewSession();
        assertNull(FileHandler.getCurrentSession().getPhoneNumber());
        assertNull(FileHandler.getCurrentSession().getCrypto());
        assertTrue(FileHandler.getCurrentSession().getRedemptionCodes().isEmpty());
        // After a reset the photo id is an empty string, while the phone number and crypto are
        // null.
        assertEquals("", FileHandler.getCurrentSession().getPhotoID());
        assertEquals("key-1", FileHandler.getCurrentSession().currentSessionKey);
    }
}
