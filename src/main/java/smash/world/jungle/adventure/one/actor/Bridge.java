/*
 * A StaticBrick whose beginContact and preSolve callbacks have empty bodies, so contacts with it
 * run none of the inherited handling in those two callbacks.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import smash.world.jungle.adventure.one.config.MapObject;

public class Bridge extends StaticBrick {

    public Bridge(final MapObject mapObject) {
        super(mapObject);
    }

    @Override
    public void beginContact(Contact contact, Fixture current, Fixture other) {
    }

    @Override
    public void preSolve(Contact contact, Fixture current, Fixture other) {
    }
}
