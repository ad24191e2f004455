package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import smash.world.jungle.adventure.one.config.MapObject;

/**
 * A StaticBrick whose beginContact and preSolve do nothing, replacing the StaticBrick versions of
 * those hooks.
 */
public class Grass extends StaticBrick {

    public Grass(MapObject selectedMapObject) {
        super(selectedMapObject);
    }

    @Override
    public void beginContact(Contact contact, Fixture a, Fixture b) {
        // do nothing
    }

    @Override
    public void preSolve(Contact contact, Fixture a, Fixture b) {
        // do nothing
    }

}
