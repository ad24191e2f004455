/*
 * Keeps a static box that passes bounce and rest requests to its Spring actor and tells that actor
 * when to be active. update checks screen visibility each call, while the contact callbacks only
 * forward requests and never change the body.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.Spring;

public final class SpringBody extends PhysicsActor {
    public Spring spring;

    public SpringBody(final PhysicsWorld world, final float x, final float y, final float width, final float height) {
        super(world, x, y, width, height);
    }

    @Override
    public final void update() {
        // While on screen the actor is asked to be active on every update; off screen it is
        // switched off only once shouldDeactivate agrees.
        if (isOnScreen()) {
            spring.requestActive(true);
        } else {
            if (shouldDeactivate()) {
                spring.requestActive(false);
            }
        }
    }

    @Override
    public final void init(final float x, final float y, final float width, final float height) {
        BodyUserData userData = new BodyUserData();
        userData.name = BodyUserData.UserDataType.SPRING;
        userData.name = "spring";
        userData.owner = this;
        this.userData = userData;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.5f * width, 0.5f * height);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;
        body = world.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(userData);
        body.setFixedRotation(true);
        shape.dispose();
    }

    @Override
    public final void beginContact(final Contact contact) {
        // Only a contact whose world normal points down, with negative y, asks for a bounce; any
        // other begin event is ignored.
        if (contact.getWorldManifold().getNormal().y < 0.0f) spring.requestBounce();
    }

    @Override
    public final void endContact(final Contact contact) {
        // Every ending contact asks the actor to return to rest, whatever its direction was.
        spring.requestStatic();
    }
}
