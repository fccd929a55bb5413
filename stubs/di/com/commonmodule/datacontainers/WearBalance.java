// Stand-in for the DI common module (Wear shared data containers): balance of one account as shown by quick balance and on the watch
package di.com.commonmodule.datacontainers;

import java.io.Serializable;

public class WearBalance implements Serializable {

    private String id;
    private String displayName;
    private String accountNumber;
    private String currentBalance;
    private String availableBalance;
    private String accountType;
    private String category;
    private String nextPaymentAmount;
    private String nextPaymentDate;
    private String lastStatementBalance;
    private String hidden;
    private String quickBalanceEnabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getNextPaymentAmount() {
        return nextPaymentAmount;
    }

    public void setNextPaymentAmount(String nextPaymentAmount) {
        this.nextPaymentAmount = nextPaymentAmount;
    }

    public String getNextPaymentDate() {
        return nextPaymentDate;
    }

    public void setNextPaymentDate(String nextPaymentDate) {
        this.nextPaymentDate = nextPaymentDate;
    }

    public String getLastStatementBalance() {
        return lastStatementBalance;
    }

    public void setLastStatementBalance(String lastStatementBalance) {
        this.lastStatementBalance = lastStatementBalance;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public void setQuickBalanceEnabled(String quickBalanceEnabled) {
        this.quickBalanceEnabled = quickBalanceEnabled;
    }

    public void setQuickBalanceEnabled(boolean enabled) {
        this.quickBalanceEnabled = String.valueOf(enabled);
    }

    public boolean isQuickBalanceEnabled() {
        return Boolean.parseBoolean(quickBalanceEnabled);
    }
}
