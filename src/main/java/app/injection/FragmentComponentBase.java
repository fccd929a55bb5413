/*
 * Gathers the fragment injector and callback interfaces, the fragment view-model factory source
 * and Hilt's fragment component into one abstract base. The fragment component can then be handed
 * to any of them. It adds no state or code, so a subclass must implement every method these
 * interfaces declare.
 */
package app.injection;

import app.listeners.ResultCallback;
import app.listeners.CheckDepositCallback;
import app.listeners.DispAttributionCallback;
import app.listeners.BaseLoginFragmentInjector;
import app.listeners.P2PFragmentCallback;
import app.listeners.P2PRegistrationInjector;
import app.listeners.P2PErrorFragmentInjector;
import app.listeners.PRListCallback;
import app.listeners.SRTViewListener;
import app.listeners.ScreenFragmentInjector;
import app.listeners.SettingsCallback;
import app.listeners.TransferDetailCallback;
import app.p2p.screens.BaseFragmentInjector;
import app.crypto.dashboard.DashboardCallback;
import app.banking.transactions.TransactionsCallback;
import app.viewmodel.FragmentFactorySource;
import app.component.InjectorComponent;

public abstract class FragmentComponentBase implements ResultCallback, CheckDepositCallback, DispAttributionCallback, BaseLoginFragmentInjector, P2PFragmentCallback, P2PRegistrationInjector, P2PErrorFragmentInjector, PRListCallback, SRTViewListener, ScreenFragmentInjector, SettingsCallback, TransferDetailCallback, BaseFragmentInjector, DashboardCallback, TransactionsCallback, FragmentFactorySource, dagger.hilt.android.components.FragmentComponent, InjectorComponent
{
}
