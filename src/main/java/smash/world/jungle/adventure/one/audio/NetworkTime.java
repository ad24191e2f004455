/*
 * Holds a settable timestamp and compares millisecond instants by calendar day in the JVM's
 * default time zone.
 */
package smash.world.jungle.adventure.one.audio;

import java.util.TimeZone;

public final class NetworkTime
{
  public static long time;

  public static long getTime()
  {
    return time > 0L ? time : -1L;
  }

  // Day number counted in the default time zone
  public static long dayOf(long millis)
  {
    return (TimeZone.getDefault().getOffset(millis) + millis) / 86400000L;
  }

  public static boolean isSameDay(long first, long second)
  {
    long diff = first - second;
    // Instants a full day or more apart are rejected before their day numbers are compared.
    return (diff < 86400000L) && (diff > -86400000L) && (dayOf(first) == dayOf(second));
  }
}
