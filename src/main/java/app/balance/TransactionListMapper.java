/*
 * Copies each field map of a transactions response into a new Transaction object and returns them
 * in the response's order, ready to list under a quick balance account.
 */
package app.balance;

import java.util.ArrayList;
import java.util.Map;

import app.model.TransactionsResponse;
import di.com.commonmodule.datacontainers.Transaction;

/** Turns a transactions response into the transactions shown under a quick balance account. */
public final class TransactionListMapper {

    private TransactionListMapper() {
    }

    /**
     * Each field is read by a fixed key, so a key missing from a map reaches its setter as null.
     * An empty transactions list gives an empty result, while a null transactions field throws
     * NullPointerException in the loop.
     */
    public static ArrayList<Transaction> toTransactionList(TransactionsResponse response) {
        ArrayList<Transaction> list = new ArrayList<>();
        for (Map<String, String> fields : response.transactions) {
            Transaction transaction = new Transaction();
            transaction.setId(fields.get("id"));
            // The account number is read from the response key "number", not "accountNumber".
            transaction.setAccountNumber(fields.get("number"));
            transaction.setDescription(fields.get("description"));
            transaction.setTransactionDate(fields.get("transactionDate"));
            transaction.setEffectiveDate(fields.get("effectiveDate"));
            transaction.setAmount(fields.get("amount"));
            transaction.setTransactionType(fields.get("type"));
            transaction.setPending(fields.get("pending"));
            transaction.setCredit(fields.get("credit"));
            list.add(transaction);
        }
        return list;
    }
}
