package app.crypto.state;

/** Load state of the crypto balance widget: nothing asked yet, loading, or the loaded balance. */
public abstract class BalanceState {
    private BalanceState() {
    }

    public static final class Idle extends BalanceState {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }

    public static final class Pending extends BalanceState {
        public static final Pending INSTANCE = new Pending();

        private Pending() {
        }
    }

    /** The balance that was loaded. */
    public static final class Result extends BalanceState {
        public final Object value;

        public Result(Object value) {
            this.value = value;
        }
    }
}
