/*
 * Parses a transactions XML body with the record walk in AccountsResponse.parseRecords, giving one
 * field map per transaction element (matched ignoring case) in document order.
 */
package app.model;

import java.util.List;
import java.util.Map;

/** A quick balance transactions response: {@code <transactions><transaction>…</transaction></transactions>}. */
public final class TransactionsResponse {

    public final List<Map<String, String>> transactions;

    private TransactionsResponse(List<Map<String, String>> transactions) {
        this.transactions = transactions;
    }

    public static TransactionsResponse parse(String body) throws Exception {
        return new TransactionsResponse(AccountsResponse.parseRecords(body, "transaction"));
    }
}
