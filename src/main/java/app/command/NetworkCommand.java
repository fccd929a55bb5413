/*
 * Base for commands that call the banking API. At construction it checks its arguments and
 * resolves a BankingApiService from the context through ServiceLocator's ApiEntryPoint, which
 * subclasses then call in onExecute.
 */
package app.command;

import android.content.Context;

import app.bridge.util.ServiceLocator;
import app.network.BankingApiService;

import com.banking.core.commands.BaseNetworkCommand;

import di.ApiEntryPoint;
import kotlin.jvm.internal.Intrinsics;

public abstract class NetworkCommand<T> extends BaseNetworkCommand<T>
{
  public BankingApiService apiService;

  public NetworkCommand(BaseCommand.CommandListener commandListener, Context context)
  {
    super(commandListener, context);
    Intrinsics.checkNotNullParameter(commandListener, "commandListener");
    Intrinsics.checkNotNullParameter(context, "context");
    // The service is looked up once per command, when the command is constructed, and not again
    // when it executes.
    apiService = ((ApiEntryPoint) ServiceLocator.getEntryPoint(context, ApiEntryPoint.class)).apiService();
  }
}
