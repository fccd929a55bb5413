/*
 * Wraps the HTML container of a cross-sell card, exposing its HTML under several names with "" for
 * missing content, plus the card's height-to-width ratio.
 */
package app.common;

import com.banking.bankinglibrary.model.datacontainer.MessageDataContainer;
import com.banking.core.models.response.HtmlContainer;

/** The HTML of a cross-sell card and how tall it is drawn relative to its width. */
public class AccountDataSource {
    public final HtmlContainer xSellConfig;
    public final boolean valid;
    public boolean showXSell;

    public AccountDataSource(HtmlContainer container) {
        this.xSellConfig = container;
        // Valid only when a container exists and its HTML is non-null and non-empty.
        this.valid = container != null && container.getHtml() != null && !container.getHtml().isEmpty();
    }

    public String getHtml() {
        return xSellConfig == null || xSellConfig.getHtml() == null ? "" : xSellConfig.getHtml();
    }

    public String getContent() {
        return getHtml();
    }

    public String getXSellHtml() {
        return getHtml();
    }

    public double getHeightRatio() {
        // A MessageDataContainer supplies its own ratio; any other container, or none, gets 0.5.
        return xSellConfig instanceof MessageDataContainer ? ((MessageDataContainer) xSellConfig).getHeightRatio() : 0.5d;
    }

    public double getXSellScale() {
        return getHeightRatio();
    }
}
