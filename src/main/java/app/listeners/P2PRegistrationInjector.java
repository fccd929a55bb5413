package app.listeners;

import com.banking.bankinglibrary.activities.fragment.P2PRegistrationFragment;

/**
 * HiltP2PRegistrationFragment.inject casts its component manager to this type and calls it once per
 * fragment instance.
 */
public interface P2PRegistrationInjector {
    void injectP2PRegistration(P2PRegistrationFragment p2PRegistrationFragment);
}
