/*
 * A single static, mutable unit index shared by every caller; it starts at 1.
 */
package smash.world.jungle.adventure.one.audio;

public final class TimeConfig
{
  // 1-based index into days, hours, minutes, seconds, milliseconds
  public static final class TimeUnit
  {
    public static int index = 1;
  }
}
