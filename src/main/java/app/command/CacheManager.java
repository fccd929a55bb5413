/*
 * Keeps one process-wide, insertion-ordered map of cached responses, which GetAccountsCommand
 * fills, and a way to empty it completely.
 */
package app.command;

import java.util.LinkedHashMap;

import logging.AppLogger;

public final class CacheManager
{
  public static final CacheManager instance = new CacheManager();
  /**
   * INSTANCE and instance refer to the same object.
   */
  public static final CacheManager INSTANCE = instance;

  public static final LinkedHashMap cache = new LinkedHashMap();

  public static void invalidate()
  {
    AppLogger.logger.debug("Response CacheMap invalidated for all the stored cache!! ");
    cache.clear();
  }
}
