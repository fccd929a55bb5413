/*
 * Holds one cached response together with its absolute expiry time in milliseconds, the cache
 * policy it was stored under, and whether it was stored during a forced refresh. equals and
 * hashCode cover all four fields, so two entries match only when every field matches.
 */
package app.command;


import com.banking.core.commands.CachePolicy;

import kotlin.jvm.internal.Intrinsics;

public final class CacheData
{
  /**
   * This is the only field that can change after construction, and it still takes part in equals
   * and hashCode.
   */
  public boolean cacheRefreshed;
  public final long expirationTimeStamp;
  public final CachePolicy policy;
  public final Object response;

  public CacheData(long expirationTimeStamp, CachePolicy cachePolicy, Object response, boolean cacheRefreshed)
  {
    this.expirationTimeStamp = expirationTimeStamp;
    policy = cachePolicy;
    this.response = response;
    this.cacheRefreshed = cacheRefreshed;
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (!(obj instanceof CacheData))
    {
      return false;
    }
    CacheData cacheData = (CacheData) obj;
    if (expirationTimeStamp != cacheData.expirationTimeStamp)
    {
      return false;
    }
    // Policies are compared by reference here, not with equals.
    if (policy != cacheData.policy)
    {
      return false;
    }
    if (!Intrinsics.areEqual(response, cacheData.response))
    {
      return false;
    }
    return cacheRefreshed == cacheData.cacheRefreshed;
  }

  @Override
  public final int hashCode()
  {
    // Combines the fields with multiplier 31 as ((hash(expiry)*31 + policy hash)*31 + response
    // hash)*31, then adds 1 when refreshed. With expiry 0, a policy hashing to 2, a null response
    // and refreshed true, the result is ((0+2)*31+0)*31+1 = 1923. Only the response is
    // null-checked, so a null policy makes this throw.
    int hashCode = ((response == null ? 0 : response.hashCode()) + (policy.hashCode() + (Long.hashCode(expirationTimeStamp) * 31)) * 31) * 31;
    boolean refreshed = cacheRefreshed;
    int i = refreshed ? 1 : 0;
    return hashCode + i;
  }

  @Override
  public final String toString()
  {
    StringBuilder builder = new StringBuilder("CacheData(expirationTimeStamp=");
    builder.append(expirationTimeStamp);
    builder.append(", policy=");
    builder.append(policy);
    builder.append(", response=");
    builder.append(response);
    builder.append(", cacheRefreshed=");
    return builder.append(cacheRefreshed).append(')').toString();
  }
}
