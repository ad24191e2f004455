/*
 * Builds a plain static box for level geometry with null user data, so the contact handlers that
 * check for null user data skip it.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public final class StaticBody extends PhysicsActor {

    public StaticBody(final PhysicsWorld world, final float x, final float y, final float width, final float height) {
        super(world, x, y, width, height);
    }

    @Override
    protected final void init(final float x, final float y, final float width, final float height) {
        userData = null;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.5f * width, 0.5f * height);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = false;
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;
        body = world.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(userData);
        body.setFixedRotation(true);
        shape.dispose();
        // Records the full width and height so that other code can read them through size.
        size.set(width, height);
    }
}
