// Stand-in for the DI common module (Wear shared data containers): one recent transaction of an account as shown by quick balance and on the watch
package di.com.commonmodule.datacontainers;

import com.google.android.gms.wearable.DataMap;

import java.io.Serializable;

public class Transaction implements Serializable {

    private String id;
    private String accountNumber;
    private String description;
    private String transactionDate;
    private String effectiveDate;
    private String amount;
    private String transactionType;
    private String pending;
    private String credit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getCreditFlag() {
        return credit;
    }

    /** Writes the transaction into a data item sent to the watch. */
    public void b(DataMap map) {
        map.putString("id", id);
        map.putString("accountNumber", accountNumber);
        map.putString("description", description);
        map.putString("transactionDate", transactionDate);
        map.putString("effectiveDate", effectiveDate);
        map.putString("amount", amount);
        map.putString("type", transactionType);
        map.putString("pending", pending);
        map.putString("credit", credit);
    }
}
