/*
 * Builds the physics body for a bullet when the actor is initialised: a box sized from the given
 * width and height, made a sensor, and tagged with user data named "bullet" whose owner is this
 * actor, so contact handlers can reach it.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public final class Bullet extends PhysicsActor
{
    public Bullet(final PhysicsWorld world, final float x, final float y, final float width, final float height)
    {
        super(world, x, y, width, height);
    }

    @Override
    public final void init(final float x, final float y, final float width, final float height)
    {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        // This later assignment wins, so the body is kinematic: it moves only by the velocity it
        // is given and is not pulled by gravity.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        final PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * 0.5f, 0.5f * height);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0f;
        // A sensor reports contacts but gives no collision response, so the bullet never pushes or
        // is pushed.
        fixtureDef.isSensor = true;
        this.body = this.world.world.createBody(bodyDef);
        this.body.isAwake();
        this.body.resetMassData();
        this.body.createFixture(fixtureDef);
        this.userData = new BodyUserData();
        ((BodyUserData)this.userData).name = "bullet";
        ((BodyUserData)this.userData).owner = this;
        this.body.setUserData(this.userData);
        shape.dispose();
    }
}
