package bankserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in bank server: sign-in answers, refusals, money movement and the transaction id echo. */
public class BankServerTest {
    private BankServer server;

    @Before
    public void start() throws Exception {
        server = new BankServer(Bank.sample()).listen(0);
    }

    @After
    public void stop() {
        server.close();
    }

    private HttpURLConnection call(String method, String path, String authorization, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("intuit_tid", "tid-42");
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }

    private static String read(HttpURLConnection c) throws Exception {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(out);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void signsInAndListsTheCustomersAccounts() throws Exception {
        HttpURLConnection auth = call("POST", "/v1/fis/516/oauth/authToken", "OAuth",
                "<AuthToken><userName>jdoe</userName><password>Passw0rd!</password></AuthToken>");
        assertEquals(200, auth.getResponseCode());
        assertTrue(read(auth).contains("<mfaStatus>AUTHENTICATED</mfaStatus>"));

        // the client credential goes to the user who has just passed the password check
        HttpURLConnection cc = call("POST", "/v1/fis/516/oauth/clientCredentials", "OAuth", "");
        assertEquals(200, cc.getResponseCode());
        assertEquals("text/plain", cc.getHeaderField("Content-Type"));
        assertEquals("tid-42", cc.getHeaderField("intuit_tid"));
        assertTrue(read(cc).startsWith("OAuth oauth_consumer_key="));

        HttpURLConnection token = call("POST", "/v1/fis/516/oauth/accessToken", "OAuth", "");
        assertEquals(200, token.getResponseCode());
        assertTrue(read(token).contains("xoauth_subjects=[ficustomerId='1001',authId='auth-1001']"));

        HttpURLConnection accounts = call("GET", "/v2/fis/00516/fiCustomers/1001/accounts", null, null);
        assertEquals(200, accounts.getResponseCode());
        String xml = read(accounts);
        assertTrue(xml.contains("<acctIdentifier>A100</acctIdentifier>"));
        assertTrue(xml.contains("<currentBalance>2540.75</currentBalance>"));
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        HttpURLConnection auth = call("POST", "/v1/fis/516/oauth/authToken", "OAuth",
                "<AuthToken><userName>jdoe</userName><password>wrong</password></AuthToken>");
        assertEquals(401, auth.getResponseCode());
        assertTrue(read(auth).contains("<errorCode>AUTH_INVALID_CREDENTIALS</errorCode>"));

        HttpURLConnection cc = call("POST", "/v1/fis/516/oauth/clientCredentials", "OAuth", "");
        assertEquals(401, cc.getResponseCode());
        HttpURLConnection accounts = call("GET", "/v2/fis/00516/fiCustomers/1001/accounts", null, null);
        assertEquals(401, accounts.getResponseCode());
    }

    @Test
    public void aTransferMovesMoneyAndATooLargeOneIsRefused() {
        Bank bank = server.bank();
        Bank.User jane = bank.users.get("jdoe");
        bank.transfer(jane, "A100", "A101", new BigDecimal("40.75"), "rent");
        assertEquals(new BigDecimal("2500.00"), bank.account(jane, "A100").balance);
        assertEquals(new BigDecimal("10290.75"), bank.account(jane, "A101").balance);
        try {
            bank.transfer(jane, "A100", "A101", new BigDecimal("99999"), null);
            throw new AssertionError("overdraft accepted");
        } catch (Bank.Refused refused) {
            assertEquals("INSUFFICIENT_FUNDS", refused.code);
        }
        assertEquals(new BigDecimal("2500.00"), bank.account(jane, "A100").balance);
    }
}
