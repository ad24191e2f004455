/*
 * A StaticBrick whose beginContact and preSolve are overridden with empty bodies, so contacts with
 * this tile trigger nothing in those two callbacks.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import smash.world.jungle.adventure.one.config.MapObject;

public class Cloud extends StaticBrick {

    public Cloud(MapObject cfg) {
        super(cfg);
        
    }

    @Override
    public void beginContact(Contact contact, Fixture self, Fixture other) {
       
    }

    @Override
    public void preSolve(Contact contact, Fixture self, Fixture other) {
      
    }
}
