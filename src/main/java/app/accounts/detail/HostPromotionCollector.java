/*
 * Serves as a forEach consumer. Each call appends one new DTO built from the eight promotion
 * fields, so the target grows by one per promotion and duplicates are kept.
 */
package app.accounts.detail;

import com.banking.bankinglibrary.model.datacontainer.account.HostPromotion;

import java.util.List;
import java.util.function.Consumer;

/** Adds each account host promotion, as the native accounts DTO's HostPromotion, to a list. */
public final class HostPromotionCollector implements Consumer<HostPromotion> {
    public final AccountMapper mapper;
    public final List<com.di.cmf.accounts.HostPromotion> target;

    public HostPromotionCollector(AccountMapper mapper, List<com.di.cmf.accounts.HostPromotion> target) {
        this.mapper = mapper;
        this.target = target;
    }

    @Override
    public void accept(HostPromotion promotion) {
        // The argument order must match the DTO constructor: sequence number, name, type, balance
        // and rate, then the effective, expiry and termination dates.
        target.add(new com.di.cmf.accounts.HostPromotion(
                promotion.getSequenceNumber(),
                promotion.getName(),
                promotion.getType(),
                promotion.getBalance(),
                promotion.getRate(),
                promotion.getEffectiveDate(),
                promotion.getExpiredDate(),
                promotion.getTerminationDate()));
    }
}
