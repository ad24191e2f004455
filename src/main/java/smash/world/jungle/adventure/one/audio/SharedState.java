/*
 * Keeps one GlobalState, created at class load, in a public static field.
 */
package smash.world.jungle.adventure.one.audio;

import shared.state.GlobalState;

public final class SharedState
{
  public static GlobalState state = new GlobalState();
}
