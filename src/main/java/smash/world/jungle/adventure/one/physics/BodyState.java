/*
 * Pairs a map object with a position. Both fields start null.
 */
package smash.world.jungle.adventure.one.physics;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;

public final class BodyState {

	public MapObject body;
	public Vector2 position;

}
