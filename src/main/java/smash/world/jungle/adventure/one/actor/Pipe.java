/*
 * Tile actor for a pipe segment that draws its map sprite over screenRectangle. Its contact
 * callbacks and reset are empty, so contacts with it trigger nothing here.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import smash.world.jungle.adventure.one.config.MapObject;

public class Pipe extends TileActor {
	MapObject mapObject;

	/** 构造函数 */
	public Pipe(MapObject mapObject) {
		super(mapObject);
		// Kept so that draw can reach the map object's sprite.
		this.mapObject = mapObject;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	public void setBodyUserData() {
	}

	@Override
	public void beginContact(Contact contact, Fixture self, Fixture other) {
	}

	@Override
	public void preSolve(Contact contact, Fixture self, Fixture other) {
	}

	@Override
	public void reset() {
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(mapObject.sprite, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
	}
}
