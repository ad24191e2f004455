/*
 * Makes a falling rock: a dynamic sensor body shaped as a six-sided polygon, falling at twice
 * normal gravity and passing through everything while still reporting contacts. Once it drops
 * below y = -2, update tells the linked BrokenBrick to deactivate and freezes the body as static.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.BrokenBrick;

public final class FallingBrick extends PhysicsActor
{
    public FallingBrick(final PhysicsWorld world, final float x, final float y, final float width, final float height)
    {
        super(world, x, y, width, height);
    }

    @Override
    public final void update()
    {
        // The check repeats on every later update, since a frozen body stays below the line.
        if(this.body.getPosition().y < -2f)
        {
            this.brick.requestActive(false);
            this.body.setType(BodyDef.BodyType.StaticBody);
            this.body.resetMassData();
        }
    }

    public BrokenBrick brick;

    @Override
    public final void init(final float x, final float y, final float width, final float height)
    {
        this.userData = new BodyUserData();
        ((BodyUserData)this.userData).category = BodyUserData.Category.HORNET;
        ((BodyUserData)this.userData).name = "rock";
        ((BodyUserData)this.userData).owner = this;

        final BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        bodyDef.angle = 0f;

        // Flat top, straight sides down to 0.1 of the height below centre, then tapering to a
        // bottom edge 0.4 of the width across. Example: width 1, height 1 gives (-0.5, 0.5),
        // (-0.5, -0.1), (-0.2, -0.5), (0.2, -0.5), (0.5, -0.1), (0.5, 0.5).
        Vector2[] vs =
        {
            new Vector2(-0.5f * width, 0.5f * height),
            new Vector2(-0.5f * width, -0.1f * height),
            new Vector2(-0.2f * width, -0.5f * height),
            new Vector2(0.2f * width, -0.5f * height),
            new Vector2(0.5f * width, -0.1f * height),
            new Vector2(0.5f * width, 0.5f * height)
         };

        final PolygonShape shape = new PolygonShape();
        shape.set(vs);
        final FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0f;
        this.body = this.world.world.createBody(bodyDef);
        this.body.createFixture(fixtureDef);
        this.body.setUserData(this.userData);
        this.body.setGravityScale(2.0f);
    }
}
