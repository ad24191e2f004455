/*
 * Abstract base for map actors that must rebuild their state through reset and react to Box2D
 * contacts, where each callback receives the actor's own fixture and the other fixture.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import smash.world.jungle.adventure.one.config.MapObject;

public abstract class TileActor extends GameActor {

	public TileActor(MapObject mapObject) {
		super(mapObject);
	}

	public abstract void reset();
	
	public abstract void beginContact(Contact contact, Fixture whoAmI, Fixture theOther);
	
	public abstract void preSolve(Contact contact, Fixture whoAmI, Fixture theOther);
}
