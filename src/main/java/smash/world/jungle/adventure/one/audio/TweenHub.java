/*
 * Tweens started against this static manager advance only when something calls its update.
 */
package smash.world.jungle.adventure.one.audio;

import aurelienribon.tweenengine.TweenManager;

// The one manager the world map's tweens run in
public final class TweenHub
{
  public static final TweenManager manager = new TweenManager();
}
