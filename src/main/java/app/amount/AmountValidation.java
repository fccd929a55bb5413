package app.amount;

/**
 * Represents the validation result of amount, used to represent the current input amount validity
 */
public abstract class AmountValidation {

    /**
     * Indicates the amount is valid
     */
    public static final class Valid extends AmountValidation {
        /**
         * Each result has one shared instance, so results can be compared by identity.
         */
        public static final Valid instance = new Valid();
    }

    /**
     * Indicates AmountValidation are below minimum value
     */
    public static final class BelowMinimum extends AmountValidation {
        public static final BelowMinimum instance = new BelowMinimum();
    }

    /**
     * Indicates AmountValidation are above maximum value
     */
    public static final class AboveMaximum extends AmountValidation {
        /**
         * Posted only for buys. A sell above the balance posts ExceedsLimit instead.
         */
        public static final AboveMaximum instance = new AboveMaximum();
    }

    /**
     * Indicates AmountValidation the amount is at the same value provided by the base amount
     */
    public static final class AtBaseAmount extends AmountValidation {
        public static final AtBaseAmount instance = new AtBaseAmount();
    }

    /**
     * Indicates the amount exceeds the base amount or the available balance
     */
    public static final class ExceedsLimit extends AmountValidation {
        public static final ExceedsLimit instance = new ExceedsLimit();
    }

    /**
     * Indicates there are not enough funds for the amount
     */
    public static final class InsufficientFunds extends AmountValidation {
        public static final InsufficientFunds instance = new InsufficientFunds();
    }
}
