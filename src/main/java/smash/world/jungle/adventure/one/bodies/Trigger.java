/*
 * Callback fired by SplittingPlatform, which reads getPosition as an x range [x, y).
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;

public interface Trigger 
{
	public void trigger();
	public Vector2 getPosition();
};
