package app.injection;

import app.listeners.AccountDetailsFragmentInjector;
import app.listeners.CheckDepositConfirmationInjector;
import app.listeners.DispAttributionFragmentInjector;
import app.listeners.BaseLoginFragmentInjector;
import app.listeners.P2PFragmentInjector;
import app.listeners.P2PRegistrationInjector;
import app.listeners.P2PErrorFragmentInjector;
import app.listeners.PRListFragmentInjector;
import app.listeners.SRTViewFragmentInjector;
import app.listeners.ScreenFragmentInjector;
import app.listeners.SettingsFragmentInjector;
import app.listeners.TransferDetailFragmentInjector;
import app.p2p.screens.BaseFragmentInjector;
import app.crypto.dashboard.DashboardCallback;
import app.banking.transactions.TransactionsCallback;
import app.viewmodel.FragmentFactorySource;
import app.component.InjectorComponent;

/**
 * FragmentInjector implements every interface listed here. If any declared method has no override,
 * the concrete subclass fails to compile.
 */
public abstract class FragmentComponentBase implements AccountDetailsFragmentInjector, CheckDepositConfirmationInjector, DispAttributionFragmentInjector, BaseLoginFragmentInjector, P2PFragmentInjector, P2PRegistrationInjector, P2PErrorFragmentInjector, PRListFragmentInjector, SRTViewFragmentInjector, ScreenFragmentInjector, SettingsFragmentInjector, TransferDetailFragmentInjector, BaseFragmentInjector, DashboardCallback, TransactionsCallback, FragmentFactorySource, dagger.hilt.android.components.FragmentComponent, InjectorComponent
{
}
