/*
 * Loads the accounts from one of two endpoints, caches a successful response under this command's
 * cache key using the FIVE_MINUTES policy, and passes the response to a GetAccountsListener.
 * execute picks between the base class's forced and normal execution paths based on forceRefresh,
 * and the same flag is recorded in the stored CacheData. Errors are logged and forwarded without
 * touching the cache.
 */
package app.command;

import android.content.Context;


import com.banking.core.commands.CachePolicy;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.ErrorResponse;

import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class GetAccountsCommand extends NetworkCommand
{
  /**
   * accountsFilter and cacheFlag are both sent as the text "true" on every request, whichever
   * endpoint is used.
   */
  public String accountsFilter = "true";
  public boolean forceRefresh;
  public GetAccountsListener listener;
  public boolean useSecondaryEndpoint;
  public final String cacheFlag = "true";

  public GetAccountsCommand(Context context, boolean doLongRefresh, boolean useSecondaryEndpoint, GetAccountsListener getAccountsCommandListener)
  {
    super(getAccountsCommandListener, context);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(getAccountsCommandListener, "getAccountsCommandListener");
    forceRefresh = doLongRefresh;
    this.useSecondaryEndpoint = useSecondaryEndpoint;
    listener = getAccountsCommandListener;
  }

  @Override
  public void execute()
  {
    AppLogger.logger.debug("Executing the get Accounts execute method!");
    // The boolean overload of the base execute is used only when a forced refresh was requested.
    if (forceRefresh)
    {
      super.execute(true);
    }
    else
    {
      super.execute();
    }
  }

  @Override
  public CachePolicy getCachePolicy()
  {
    return CachePolicy.FIVE_MINUTES;
  }

  @Override
  public void onExecute()
  {
    AppLogger.logger.debug("Executing the get Accounts page api");
    if (useSecondaryEndpoint)
    {
      // The secondary endpoint takes the same two arguments, in the same order.
      apiService.getAccountsNoCache(accountsFilter, cacheFlag).enqueue(this);
    }
    else
    {
      apiService.getAccounts(accountsFilter, cacheFlag).enqueue(this);
    }
  }

  @Override
  public void onFailure(ErrorResponse errorResponse)
  {
    Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
    StringBuilder builder = new StringBuilder("Accounts Error response received! : ");
    AppLogger.logger.debug(builder.append(errorResponse).toString());
    listener.onAccountsError(errorResponse);
  }

  @Override
  public void onSuccess(Object response)
  {
    AccountsResponseModel accountsResponseModel = (AccountsResponseModel) response;
    AppLogger.logger.debug("Epoxy Accounts Response!");
    CacheManager cacheManager = getCacheManager();
    CachePolicy policy = CachePolicy.FIVE_MINUTES;
    String cacheKey = getCacheKey();
    boolean forceRefresh = this.forceRefresh;
    // getClass() only dereferences the manager, so a null manager fails here before anything is
    // stored.
    cacheManager.getClass();
    Intrinsics.checkNotNullParameter(policy, "cachePolicy");
    Intrinsics.checkNotNullParameter(cacheKey, "key");
    // An entry is stored only when the key is non-empty, the response is non-null, and the policy
    // is not NO_CACHE and has a positive duration. Otherwise nothing is cached, but the listener
    // still receives the response.
    if (cacheKey.length() > 0 && accountsResponseModel != null && policy != CachePolicy.NO_CACHE && policy.getMs() > 0L)
    {
      AppLogger.logger.debug("Storing Response To Cache!, %s", cacheKey);
      long currentTimeMillis = System.currentTimeMillis();
      // Expiry is an absolute time: with getMs() at 300000 and a clock reading of 1000000, the
      // entry expires at 1300000.
      long expirationTime = policy.getMs() + currentTimeMillis;
      // The entry goes into the static shared map and replaces any earlier entry under the same
      // key.
      CacheManager.cache.put(cacheKey, new CacheData(expirationTime, policy, accountsResponseModel, forceRefresh));
    }
    listener.onAccountsLoaded(accountsResponseModel);
  }

  public interface GetAccountsListener extends BaseCommand.CommandListener
  {
    void onAccountsLoaded(AccountsResponseModel accountsResponseModel);

    void onAccountsError(ErrorResponse errorResponse);
  }
}
