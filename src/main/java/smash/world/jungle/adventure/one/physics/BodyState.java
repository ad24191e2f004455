package smash.world.jungle.adventure.one.physics;

import com.badlogic.gdx.d.e;
import com.badlogic.gdx.math.Vector2;

/**
 * Pairs a body with a position value.
 */
public final class BodyState {

	public e body;
	public Vector2 position;

}
