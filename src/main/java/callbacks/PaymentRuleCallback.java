package callbacks;

import app.callbacks.FragmentHost;

/** Host of the payment rules list; PaymentRuleAdapter casts it back to the rules screen. */
public interface PaymentRuleCallback extends FragmentHost {
}
