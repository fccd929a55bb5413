/*
 * Holds the 43 texts of the crypto trading widget as private strings, read through 43 getters,
 * with no setters. The no-argument constructor leaves all of them null. The copying constructor
 * reads a source instance field by field and stores, for each non-null text, the string returned
 * by TextResolver.resolveTemplate, keeping nulls as null. Nothing in the class assigns a field
 * after construction, and the source is only read, so it stays unchanged by the copy.
 */
package com.banking.nydig.flow.trade.models;

import app.crypto.trading.TextResolver;

/** Texts of the crypto trading widget, as configured; placeholders such as [fiName] are resolved in a copy. */
public class TradingWidgetModel {

    /**
     * Declaration order matches the order of the copying constructor and of the getters; the three
     * lists must stay in step, since a field left out of the constructor is null in every resolved
     * copy.
     */
    private String actionRestrictedButtonText;
    private String amountExceedsBalanceErrorText;
    private String balanceDisclaimer;
    private String balanceHeadingText;
    private String balanceTooltip;
    private String buyBitcoinPanelHeadingText;
    private String buyButtonText;
    private String buyConfirmationText;
    private String cancelButtonText;
    private String continueButtonText;
    private String fiDisclaimer;
    private String genericSupportText;
    private String goToAccountsButtonText;
    private String insufficientFundsErrorText;
    private String invalidAccountText;
    private String invalidAddressText;
    private String invalidBuySellText;
    private String invalidBuyText;
    private String invalidSellText;
    private String learnMoreText;
    private String loadTransactionErrorText;
    private String nydigModalText;
    private String nydigModalTitle;
    private String priceHeadingText;
    private String priceTooltip;
    private String pricingDataUnavilableText;
    private String quoteProgressBarARIALabelText;
    private String receiptDisclaimer;
    private String sellAllButtonText;
    private String sellAllCutOffAlertBodyText;
    private String sellAllCutOffAlertHeadingText;
    /**
     * Kept as a string, not a number, and passed through the resolver like the other texts; any
     * caller that needs a percentage value has to parse it and handle null or non-numeric text
     * itself.
     */
    private String sellAllCutOffPercentage;
    private String sellBitcoinPanelHeadingText;
    private String sellButtonText;
    private String sellConfirmationText;
    private String tradeMoreBitcoinButtonText;
    private String transactionReceiptsTitle;
    private String transactionsHeadingText;
    private String transactionsEmptyStateTitle;
    private String nextButtonText;
    private String fromLabelText;
    private String amountLabelText;
    private String amountExceedsPortfolioBalanceErrorText;

    /**
     * Every field stays null on this path; getters on such an instance return null, and passing it
     * as the source of the copying constructor yields another all-null copy without calling the
     * resolver.
     */
    public TradingWidgetModel() {
    }

    /** A copy of the source with every text passed through the resolver's templates. */
    public TradingWidgetModel(TextResolver resolver, TradingWidgetModel source) {
        // A null source throws on this first read. A null resolver throws only at the first
        // non-null text, so an all-null source copies fine even then. If resolveTemplate throws,
        // construction stops and the caller receives no partly filled object.
        actionRestrictedButtonText = resolve(resolver, source.actionRestrictedButtonText);
        amountExceedsBalanceErrorText = resolve(resolver, source.amountExceedsBalanceErrorText);
        balanceDisclaimer = resolve(resolver, source.balanceDisclaimer);
        balanceHeadingText = resolve(resolver, source.balanceHeadingText);
        balanceTooltip = resolve(resolver, source.balanceTooltip);
        buyBitcoinPanelHeadingText = resolve(resolver, source.buyBitcoinPanelHeadingText);
        buyButtonText = resolve(resolver, source.buyButtonText);
        buyConfirmationText = resolve(resolver, source.buyConfirmationText);
        cancelButtonText = resolve(resolver, source.cancelButtonText);
        continueButtonText = resolve(resolver, source.continueButtonText);
        fiDisclaimer = resolve(resolver, source.fiDisclaimer);
        genericSupportText = resolve(resolver, source.genericSupportText);
        goToAccountsButtonText = resolve(resolver, source.goToAccountsButtonText);
        insufficientFundsErrorText = resolve(resolver, source.insufficientFundsErrorText);
        invalidAccountText = resolve(resolver, source.invalidAccountText);
        invalidAddressText = resolve(resolver, source.invalidAddressText);
        invalidBuySellText = resolve(resolver, source.invalidBuySellText);
        invalidBuyText = resolve(resolver, source.invalidBuyText);
        invalidSellText = resolve(resolver, source.invalidSellText);
        learnMoreText = resolve(resolver, source.learnMoreText);
        loadTransactionErrorText = resolve(resolver, source.loadTransactionErrorText);
        nydigModalText = resolve(resolver, source.nydigModalText);
        nydigModalTitle = resolve(resolver, source.nydigModalTitle);
        priceHeadingText = resolve(resolver, source.priceHeadingText);
        priceTooltip = resolve(resolver, source.priceTooltip);
        pricingDataUnavilableText = resolve(resolver, source.pricingDataUnavilableText);
        quoteProgressBarARIALabelText = resolve(resolver, source.quoteProgressBarARIALabelText);
        receiptDisclaimer = resolve(resolver, source.receiptDisclaimer);
        sellAllButtonText = resolve(resolver, source.sellAllButtonText);
        sellAllCutOffAlertBodyText = resolve(resolver, source.sellAllCutOffAlertBodyText);
        sellAllCutOffAlertHeadingText = resolve(resolver, source.sellAllCutOffAlertHeadingText);
        // Goes through the same template resolution as the display texts, so the stored value is
        // whatever string resolveTemplate returns for it, not a validated number.
        sellAllCutOffPercentage = resolve(resolver, source.sellAllCutOffPercentage);
        sellBitcoinPanelHeadingText = resolve(resolver, source.sellBitcoinPanelHeadingText);
        sellButtonText = resolve(resolver, source.sellButtonText);
        sellConfirmationText = resolve(resolver, source.sellConfirmationText);
        tradeMoreBitcoinButtonText = resolve(resolver, source.tradeMoreBitcoinButtonText);
        transactionReceiptsTitle = resolve(resolver, source.transactionReceiptsTitle);
        transactionsHeadingText = resolve(resolver, source.transactionsHeadingText);
        transactionsEmptyStateTitle = resolve(resolver, source.transactionsEmptyStateTitle);
        nextButtonText = resolve(resolver, source.nextButtonText);
        fromLabelText = resolve(resolver, source.fromLabelText);
        amountLabelText = resolve(resolver, source.amountLabelText);
        // Last of the 43 assignments; a newly declared field needs a line here, or its resolved
        // copy stays null even when the source holds text.
        amountExceedsPortfolioBalanceErrorText = resolve(resolver, source.amountExceedsPortfolioBalanceErrorText);
    }

    /**
     * Guards the resolver against null. Example: text null returns null and resolveTemplate is not
     * called; text "Buy" returns the result of resolver.resolveTemplate("Buy"), which the
     * constructor stores without further checks.
     */
    private static String resolve(TextResolver resolver, String text) {
        return text == null ? null : resolver.resolveTemplate(text);
    }

    /**
     * Like every getter here, returns the stored field directly: null when the source had no such
     * text, with no fallback and no further template resolution.
     */
    public String getActionRestrictedButtonText() {
        return actionRestrictedButtonText;
    }

    public String getAmountExceedsBalanceErrorText() {
        return amountExceedsBalanceErrorText;
    }

    public String getBalanceDisclaimer() {
        return balanceDisclaimer;
    }

    public String getBalanceHeadingText() {
        return balanceHeadingText;
    }

    public String getBalanceTooltip() {
        return balanceTooltip;
    }

    public String getBuyBitcoinPanelHeadingText() {
        return buyBitcoinPanelHeadingText;
    }

    public String getBuyButtonText() {
        return buyButtonText;
    }

    public String getBuyConfirmationText() {
        return buyConfirmationText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public String getContinueButtonText() {
        return continueButtonText;
    }

    public String getFiDisclaimer() {
        return fiDisclaimer;
    }

    public String getGenericSupportText() {
        return genericSupportText;
    }

    public String getGoToAccountsButtonText() {
        return goToAccountsButtonText;
    }

    public String getInsufficientFundsErrorText() {
        return insufficientFundsErrorText;
    }

    public String getInvalidAccountText() {
        return invalidAccountText;
    }

    public String getInvalidAddressText() {
        return invalidAddressText;
    }

    public String getInvalidBuySellText() {
        return invalidBuySellText;
    }

    public String getInvalidBuyText() {
        return invalidBuyText;
    }

    public String getInvalidSellText() {
        return invalidSellText;
    }

    /**
     * Separate from the learnMoreText of the registration model; each model stores its own
     * resolved copy, filled by its own copying constructor.
     */
    public String getLearnMoreText() {
        return learnMoreText;
    }

    public String getLoadTransactionErrorText() {
        return loadTransactionErrorText;
    }

    public String getNydigModalText() {
        return nydigModalText;
    }

    public String getNydigModalTitle() {
        return nydigModalTitle;
    }

    public String getPriceHeadingText() {
        return priceHeadingText;
    }

    public String getPriceTooltip() {
        return priceTooltip;
    }

    public String getPricingDataUnavilableText() {
        return pricingDataUnavilableText;
    }

    public String getQuoteProgressBarARIALabelText() {
        return quoteProgressBarARIALabelText;
    }

    public String getReceiptDisclaimer() {
        return receiptDisclaimer;
    }

    public String getSellAllButtonText() {
        return sellAllButtonText;
    }

    public String getSellAllCutOffAlertBodyText() {
        return sellAllCutOffAlertBodyText;
    }

    public String getSellAllCutOffAlertHeadingText() {
        return sellAllCutOffAlertHeadingText;
    }

    /**
     * Returns the percentage as text, possibly null; parsing and range checks are left to the
     * caller, since this class never interprets the value.
     */
    public String getSellAllCutOffPercentage() {
        return sellAllCutOffPercentage;
    }

    public String getSellBitcoinPanelHeadingText() {
        return sellBitcoinPanelHeadingText;
    }

    public String getSellButtonText() {
        return sellButtonText;
    }

    public String getSellConfirmationText() {
        return sellConfirmationText;
    }

    public String getTradeMoreBitcoinButtonText() {
        return tradeMoreBitcoinButtonText;
    }

    public String getTransactionReceiptsTitle() {
        return transactionReceiptsTitle;
    }

    public String getTransactionsHeadingText() {
        return transactionsHeadingText;
    }

    public String getTransactionsEmptyStateTitle() {
        return transactionsEmptyStateTitle;
    }

    public String getNextButtonText() {
        return nextButtonText;
    }

    public String getFromLabelText() {
        return fromLabelText;
    }

    public String getAmountLabelText() {
        return amountLabelText;
    }

    /**
     * Last of the 43 getters; on an instance made by the no-argument constructor it returns null
     * like the rest.
     */
    public String getAmountExceedsPortfolioBalanceErrorText() {
        return amountExceedsPortfolioBalanceErrorText;
    }
}
