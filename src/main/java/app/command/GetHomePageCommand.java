/*
 * Requests the home page configuration for a channel, filter and page type taken from a string
 * map, and passes the model or the error to a HomePageListener. On success the response is
 * forwarded without any checks, even when null.
 */
package app.command;

import android.content.Context;


import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.HomePageResponseModel;

import java.util.Map;

import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class GetHomePageCommand extends NetworkCommand
{
  /**
   * This map must be non-null by the time onExecute runs, because the constructor does not check
   * it; any missing key is sent as a null value.
   */
  public Map<String, String> homePageParams;
  public HomePageListener listener;

  public GetHomePageCommand(Context context, Map<String, String> homePageParams, HomePageListener getHomePageCommandListener)
  {
    super(getHomePageCommandListener, context);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(getHomePageCommandListener, "getHomePageCommandListener");
    this.homePageParams = homePageParams;
    listener = getHomePageCommandListener;
  }

  @Override
  public void onExecute()
  {
    AppLogger.logger.debug("Executing the get home page api");
    // The arguments go in the order channel, filter, pageType.
    apiService.getHomePageConfig(homePageParams.get("channel"), homePageParams.get("filter"), homePageParams.get("pageType")).enqueue(this);
  }

  @Override
  public void onFailure(ErrorResponse errorResponse)
  {
    Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
    StringBuilder builder = new StringBuilder("HomePage Error response received! : ");
    AppLogger.logger.debug(builder.append(errorResponse).toString());
    listener.onHomePageError(errorResponse);
  }

  @Override
  public void onSuccess(Object response)
  {
    // A non-null body of any other type makes this cast throw before the listener is called.
    HomePageResponseModel homePageResponseModel = (HomePageResponseModel) response;
    AppLogger.logger.debug("Home Page Response!");
    listener.onHomePageLoaded(homePageResponseModel);
  }

  public interface HomePageListener extends BaseCommand.CommandListener
  {
    void onHomePageError(ErrorResponse errorResponse);

    void onHomePageLoaded(HomePageResponseModel homePageResponseModel);
  }
}
