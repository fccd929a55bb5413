package tradedashboard;

import com.banking.nydig.flow.tradedashboard.model.CryptoHistoricalValueResponse;

/** Receives the price history and loading state of the trade dashboard. */
public interface DashboardStateSetter {
    void setCryptoHistoricalValueResponse(CryptoHistoricalValueResponse cryptoHistoricalValueResponse);

    void setLoading(boolean isLoading);
}
