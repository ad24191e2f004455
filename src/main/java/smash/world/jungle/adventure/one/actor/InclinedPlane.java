/*
 * A static brick whose beginContact and preSolve do nothing, so contacts with it skip whatever
 * StaticBrick does in those two callbacks.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import smash.world.jungle.adventure.one.config.MapObject;

public class InclinedPlane extends StaticBrick {

    public InclinedPlane(MapObject bnd)
    {
        super(bnd);
    }

    @Override
    public void beginContact(Contact contact, Fixture fixture, Fixture fixture2)
    {

    }

    @Override
    public void preSolve(Contact contact, Fixture fixture, Fixture fixture2)
    {

    }
}
