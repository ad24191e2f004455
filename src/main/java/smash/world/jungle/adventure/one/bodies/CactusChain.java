/*
 * Runs a cactus enemy built as a vertical column of unit boxes, bottom first, joined by rope
 * joints, whose bottom box patrols between two limits. Contact callbacks only record a weapon hit;
 * the next update does the physics work, throwing the struck box away, removing it and relinking
 * the rest. The chain waits idle until it comes on screen, then turns dynamic, and when
 * shouldDeactivate reports true it is frozen and restacked at its start. onSwitch freezes it and
 * saves its velocity; dispose unfreezes it and restores that velocity.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.Cactus;
import smash.world.jungle.adventure.one.config.PlayerController;

public final class CactusChain extends PhysicsActor
{
    public CactusChain(final PhysicsWorld world, final float x, final float y, final float width, final float height)
    {
        super(world, x, y, width, height);

        this.hit = false;
        this.releasing = false;
    }

    /**
     * Switching off makes every segment static and restacks it one unit apart above startPosition,
     * segment i at y + i; switching on only makes them dynamic again, leaving positions as they
     * are.
     */
    private void setChainActive(final boolean value)
    {
        if (!value)
        {
            for (int i = 0; i < this.segments.size; ++i)
            {
                this.segments.get(i).setType(BodyDef.BodyType.StaticBody);
                this.segments.get(i).resetMassData();
                this.segments.get(i).setTransform(this.startPosition.x, this.startPosition.y + i, 0f);
            }
            return;
        }
        for (int i = 0; i < this.segments.size; ++i)
        {
            this.segments.get(i).setType(BodyDef.BodyType.DynamicBody);
            this.segments.get(i).resetMassData();
        }
    }

    /**
     * Joins each neighbouring pair with a rope joint between box centres; n segments give n - 1
     * joints, and zero or one segment gives none.
     */
    private void linkSegments()
    {
        for (int i = 0; i < this.segments.size - 1; ++i)
        {
            com.badlogic.gdx.physics.box2d.joints.RopeJointDef jointDef = new com.badlogic.gdx.physics.box2d.joints.RopeJointDef();
            jointDef.bodyA = this.segments.get(i);
            jointDef.bodyB = this.segments.get(i + 1);
            jointDef.collideConnected = true;
            // A maximum length of one unit matches the stacking spacing, so linked boxes can close
            // up but not drift further apart.
            jointDef.maxLength = 1f;
            jointDef.localAnchorA.set(0f, 0f);
            jointDef.localAnchorB.set(0f, 0f);
            final com.badlogic.gdx.physics.box2d.joints.RopeJoint joint = (com.badlogic.gdx.physics.box2d.joints.RopeJoint)this.world.world.createJoint(jointDef);
            this.joints.add(joint);
        }
    }

    private void detachJoints()
    {
        for (com.badlogic.gdx.physics.box2d.joints.RopeJoint j : this.joints)
        {
            this.world.world.destroyJoint(j);
        }
        // The guard avoids calling removeRange with an end index of -1 when there are no joints.
        if (this.joints.size > 0)
        {
            this.joints.removeRange(0, this.joints.size - 1);
        }
    }

    /**
     * Reads from links, which keeps every body made in init even after it leaves segments, so an
     * index keeps naming the same box.
     */
    public final Vector2 getSegmentPosition(final int index)
    {
        return this.links.get(index).getPosition();
    }

    /**
     * Enemy actor told through requestActive whenever the chain switches on or off.
     */
    public Cactus cactus;

    /**
     * While active, each call handles exactly one of the release, a pending hit or the patrol
     * step, in that priority, then checks shouldDeactivate; while inactive it only waits for the
     * chain to come on screen.
     */
    @Override
    public final void update()
    {
        if (this.active == true)
        {
            if (this.releasing)
            {
                // Releasing drops the whole chain as sensors with gravity scale 10 - i, so the
                // bottom box gets 10, the next 9, and so on.
                this.detachJoints();
                for (int i = 0; i < this.segments.size; ++i)
                {
                    final com.badlogic.gdx.physics.box2d.Body b = this.segments.get(i);
                    b.setGravityScale(10 - i);
                    b.setLinearVelocity(0f, 0f);
                    for (Fixture f : b.getFixtureList())
                    {
                        f.setSensor(true);
                    }
                }
                this.segments.removeRange(0, this.segments.size - 1);
                this.releasing = false;
            }
            else if (this.hit)
            {
                // The hit is handled here rather than in beginContact because Box2D locks the
                // world during a step, so joints cannot be destroyed or created from a contact
                // callback.
                this.hit = false;
                this.detachJoints();
                for (Fixture f : this.hitBody.getFixtureList())
                {
                    f.setSensor(true);
                }
                // The struck box flies up and away from the player: with the player left of the
                // chain it gets (10, 10), otherwise (-10, 10); as a sensor it falls through
                // everything.
                if(PlayerController.getInstance().body.getX() < this.body.getPosition().x)
                {
                    this.hitBody.setLinearVelocity(10f, 10f);
                }
                else
                {
                    this.hitBody.setLinearVelocity(-10f, 10f);
                }
                this.segments.removeValue(this.hitBody, true);
                // If the bottom box was struck, the next one up becomes the driven body so the
                // patrol continues from it.
                if (this.hitBody == this.body && this.segments.size > 0)
                {
                    this.body = this.segments.get(0);
                    this.hitBody = null;
                }
                this.linkSegments();
            }
            else if(this.segments.size > 0)
            {
                // Limits apply only while the box moves outward, so a box just snapped to a limit
                // and now heading back does not trigger again. Example: past leftLimit while
                // moving left, it is placed on leftLimit and savedVelocity becomes (2, 0).
                if (this.segments.get(0).getPosition().x < this.leftLimit && this.body.getLinearVelocity().x < 0f)
                {
                    this.segments.get(0).setTransform(this.leftLimit, this.segments.get(0).getPosition().y, 0f);
                    this.savedVelocity.set(2f, 0f);
                }
                else if(this.segments.get(0).getPosition().x > this.rightLimit && this.body.getLinearVelocity().x > 0f)
                {
                    this.segments.get(0).setTransform(this.rightLimit, this.segments.get(0).getPosition().y, 0f);
                    this.savedVelocity.set(-2f, 0f);
                }

                // Reapplied every frame, so the bottom box moves at exactly savedVelocity with its
                // vertical speed held at zero.
                this.segments.get(0).setLinearVelocity(this.savedVelocity);
            }
            if(this.shouldDeactivate())
            {
                this.active = false;
                this.cactus.requestActive(false);
                this.setChainActive(false);
            }
            return;
        }
        if(this.isOnScreen())
        {
            this.active = true;
            this.cactus.requestActive(true);
            this.setChainActive(true);
            this.savedVelocity.set(-2f, 0f);
        }
    }

    /**
     * Live chain with the driven bottom box at index 0; links keeps every box ever created.
     */
    Array<com.badlogic.gdx.physics.box2d.Body> segments;
    private Array<com.badlogic.gdx.physics.box2d.joints.RopeJoint> joints;
    private Array<com.badlogic.gdx.physics.box2d.Body> links;
    private float leftLimit;
    private float rightLimit;
    private Vector2 startPosition;
    private boolean hit;
    /**
     * Package-visible so other code in this package can request a release, acted on at the next
     * active update.
     */
    boolean releasing;

    private Body hitBody;

    /**
     * Insets the patrol range by half a box so the bottom box stays inside minX to maxX; with size
     * (1, 1) from init, minX 0 and maxX 10 give limits 0.5 and 9.5.
     */
    public final void setLimits(final float minX, final float maxX)
    {
        this.leftLimit = this.size.x * 0.5f + minX;
        this.rightLimit = this.size.x * -0.5f + maxX;
    }

    @Override
    protected final void init(final float x, final float y, final float width, final float height)
    {
        // One user data object is shared by every segment, so a contact with any box reports
        // category CACTUS and reaches this actor.
        userData = new BodyUserData();
        ((BodyUserData)this.userData).category = BodyUserData.Category.CACTUS;
        ((BodyUserData)this.userData).name = "cactus";
        ((BodyUserData)this.userData).owner = this;
        this.segments = new Array<com.badlogic.gdx.physics.box2d.Body>();
        this.links = new Array<com.badlogic.gdx.physics.box2d.Body>();
        this.joints = new Array<com.badlogic.gdx.physics.box2d.joints.RopeJoint>();
        BodyDef bodyDef = new BodyDef();

        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        bodyDef.angle = 0f;

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.5f, 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0f;

        final com.badlogic.gdx.physics.box2d.Body body = this.world.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(userData);
        body.setFixedRotation(true);
        body.setGravityScale(20f);
        this.links.add(body);
        this.segments.add(body);
        this.body = body;

        // one unit-sized segment per unit of height, stacked upwards
        for(int i = 1; (float)i < height; ++i)
        {
            // Example: height 4 runs i = 1, 2, 3, adding boxes at y + 1, y + 2 and y + 3 for four
            // in all; height 3.5 gives the same four.
            bodyDef.position.set(x, (float)i * 1f + y);
            final com.badlogic.gdx.physics.box2d.Body body2 = this.world.world.createBody(bodyDef);
            body2.createFixture(fixtureDef);
            body2.setUserData(userData);
            body2.setFixedRotation(true);
            body2.setGravityScale(20f);
            body2.resetMassData();
            this.segments.add(body2);
            this.links.add(body2);
        }

        shape.dispose();
        // Size is one box whatever width and height were passed; setLimits uses it for its inset.
        this.size.set(1f, 1f);
        linkSegments();
        this.savedVelocity.set(-2f, 0f);
        this.startPosition = new Vector2(x, y);

        this.active = false; // body begins inactive
    }

    @Override
    public final void beginContact(final Contact contact)
    {
        // The name on fixtureA's body picks the reaction: a weapon records fixtureB's body as the
        // struck box, and a cannon bullet has its contact turned off.
        super.beginContact(contact);
        BodyUserData userData = (BodyUserData)this.fixtureA.getBody().getUserData();
        if(userData != null)
        {
            if("weapon".equals(userData.name))
            {
                onHit(this.fixtureB);
            }
            else if("cannon_bullet".equals(userData.name))
            {
                contact.setEnabled(false);
            }
        }
    }

    @Override
    public final void preSolve(final Contact contact, final com.badlogic.gdx.physics.box2d.Manifold manifold)
    {
        // Disabling is repeated here because Box2D re-enables a contact at every step; a sensor
        // fixtureA is skipped.
        super.preSolve(contact, manifold);
        BodyUserData userData = (BodyUserData)this.fixtureA.getBody().getUserData();
        if(userData != null && this.fixtureA.isSensor() == false)
        {
            if("cannon_bullet".equals(userData.name) == true)
            {
                contact.setEnabled(false);
            }
        }
    }

    @Override
    public final void postSolve(final com.badlogic.gdx.physics.box2d.Contact contact, final com.badlogic.gdx.physics.box2d.ContactImpulse contactImpulse)
    {
        super.postSolve(contact, contactImpulse);
        BodyUserData userData = (BodyUserData)this.fixtureA.getBody().getUserData();
        if(userData != null && this.fixtureA.isSensor() == false)
        {
            if("cannon_bullet".equals(userData.name) == true)
            {
                contact.setEnabled(false);
            }
        }
    }

    /**
     * Only remembers the body; if several hits arrive in one step the last one wins.
     */
    public final void onHit(final Fixture fixture)
    {
        this.hit = true;
        this.hitBody = fixture.getBody();
    }

    @Override
    public final void dispose()
    {
        // Undoes onSwitch: segments become dynamic again and the bottom box resumes the velocity
        // saved there; no body is destroyed.
        for (int i = 0; i < this.segments.size; ++i)
        {
            this.segments.get(i).setType(BodyDef.BodyType.DynamicBody);
            this.segments.get(i).resetMassData();
        }
        this.body.setLinearVelocity(this.savedVelocity); // restore body with original velocity
    }

    @Override
    public final void onSwitch()
    {
        // Saves the velocity first because Box2D zeroes a body's velocity when it becomes static.
        this.savedVelocity.set(this.body.getLinearVelocity());
        for (int i = 0; i < this.segments.size; ++i)
        {
            this.segments.get(i).setType(BodyDef.BodyType.StaticBody);
            this.segments.get(i).resetMassData();
        }
    }
}
