/*
 * StaticBrick subclass that overrides both contact callbacks again with empty bodies, so contacts
 * have no effect here either.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import smash.world.jungle.adventure.one.config.MapObject;

public class Step extends StaticBrick {
	
	public Step(MapObject stepObject) {
		super(stepObject);
	}
	
	@Override
	public void preSolve(Contact contact, Fixture myFixture,
			Fixture otherFixture) {
	}

	@Override
	public void beginContact(Contact contact, Fixture myFixture,
			Fixture otherFixture) {
	}

}
