/*
 * Holds a position, state code and timer; update copies in a new position, resets the state to
 * idle-right and takes the timer from the player body's gravity scale.
 */
package smash.world.jungle.adventure.one.config;

import com.badlogic.gdx.math.Vector2;

public final class BodyState {

    public int state;
    public Vector2 position = new Vector2();
    public float timer;

    public PlayerController world = PlayerController.getInstance();

    public final void update(Vector2 newPosition) {
        this.position.set(newPosition);

        this.state = PlayerController.MoveState.IDLE_RIGHT;
        this.timer = world.body.getBody().getGravityScale();
    }
}
