/*
 * Requests the offers for one zone, optionally limited by a count, and passes the response or the
 * error to a GetSegmintZoneListener. zoneId and the listener are required; count is not.
 */
package app.command;

import android.content.Context;

import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.SegmintZoneResponseModel;

import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class GetSegmintZoneCommand extends NetworkCommand
{
  /**
   * May be null; it is passed through unchanged, since the constructor checks only context, zoneId
   * and the listener.
   */
  public final Integer count;
  public final GetSegmintZoneListener listener;
  public final String zoneId;

  public GetSegmintZoneCommand(Context context, String zoneId, Integer count, GetSegmintZoneListener getSegmintZoneCommandListener)
  {
    super(getSegmintZoneCommandListener, context);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(zoneId, "zoneId");
    Intrinsics.checkNotNullParameter(getSegmintZoneCommandListener, "getSegmintZoneCommandListener");
    this.zoneId = zoneId;
    this.count = count;
    listener = getSegmintZoneCommandListener;
  }

  @Override
  public void onExecute()
  {
    AppLogger.logger.debug("Segmint Executing GetOffers request!");
    // The literal "segmint" is sent first, ahead of the zone id and the count.
    apiService.getSegmintOffers("segmint", zoneId, count).enqueue(this);
  }

  @Override
  public void onFailure(ErrorResponse errorResponse)
  {
    Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
    // This is logged at error level but without the error details, unlike the debug logs of the
    // sibling commands.
    AppLogger.logger.error("Segmint Error response received!");
    listener.onSegmintZoneError(errorResponse);
  }

  @Override
  public void onSuccess(Object response)
  {
    // The response is forwarded as it is, even when null.
    SegmintZoneResponseModel segmintZoneResponseModel = (SegmintZoneResponseModel) response;
    AppLogger.logger.debug("Segmint Offers Response data received!");
    listener.onSegmintZoneLoaded(segmintZoneResponseModel);
  }

  public interface GetSegmintZoneListener extends BaseCommand.CommandListener
  {
    void onSegmintZoneError(ErrorResponse errorResponse);

    void onSegmintZoneLoaded(SegmintZoneResponseModel segmintZoneResponseModel);
  }
}
