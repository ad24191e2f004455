/*
 * Tile brick whose act and draw only delegate to TileActor, while its reset, preSolve and
 * beginContact are empty.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import smash.world.jungle.adventure.one.config.MapObject;

/**
 * Static brick with no contact logic.
 */
public class StaticBrick extends TileActor {

	public StaticBrick(MapObject brickObject) {
		super(brickObject);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void reset() {
	}

	/**
	 * Empty contact callbacks: touching this brick has no effect from this class.
	 */
	@Override
	public void preSolve(Contact contact, Fixture myFixture,
			Fixture otherFixture) {
	}

	@Override
	public void beginContact(Contact contact, Fixture myFixture,
			Fixture otherFixture) {
	}


}
