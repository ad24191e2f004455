/*
 * Static brick whose beginContact and preSolve overrides do nothing, so this bridge ignores those
 * two contact events instead of running the StaticBrick handling.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import smash.world.jungle.adventure.one.config.MapObject;

public class SandBridge extends StaticBrick {
	public SandBridge(MapObject object) {
		super(object);
	}

	@Override public void beginContact(Contact contact, Fixture self_fixture, Fixture other_fixture) {
	}

	@Override public void preSolve(Contact contact, Fixture self_fixture, Fixture other_fixture) {
	}
}
