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

/**
 * Vertical stack of unit square bodies joined by joints; the bottom segment drives the stack
 * sideways between two limits and weapon hits knock single segments out.
 */
public final class CactusChain extends PhysicsActor
{
    public CactusChain(final PhysicsWorld world, final float x, final float y, final float width, final float height)
    {
        super(world, x, y, width, height);

        this.hit = false;
        this.releasing = false;
    }

    /**
     * Deactivating also puts each segment back in a column above startPosition, one unit per
     * index, so a later activation starts from the original layout.
     */
    private void setChainActive(final boolean value)
    {
        if (!value)
        {
            for (int i = 0; i < this.segments.b; ++i)
            {
                this.segments.a(i).a(BodyDef.BodyType.StaticBody);
                this.segments.a(i).h();
                this.segments.a(i).a(this.startPosition.d, this.startPosition.e + i, 0f);
            }
            return;
        }
        for (int i = 0; i < this.segments.b; ++i)
        {
            this.segments.a(i).a(BodyDef.BodyType.DynamicBody);
            this.segments.a(i).h();
        }
    }

    private void linkSegments()
    {
        // Joins each segment to the next one, so n segments give n - 1 joints; fewer than two
        // segments give none.
        for (int i = 0; i < this.segments.b - 1; ++i)
        {
            com.badlogic.gdx.physics.box2d.joints.p jointDef = new com.badlogic.gdx.physics.box2d.joints.p();
            jointDef.b = this.segments.a(i);
            jointDef.c = this.segments.a(i + 1);
            jointDef.d = true;
            jointDef.g = 1f;
            jointDef.e.a(0f, 0f);
            jointDef.f.a(0f, 0f);
            final com.badlogic.gdx.physics.box2d.joints.o joint = (com.badlogic.gdx.physics.box2d.joints.o)this.world.box2dWorld.a(jointDef);
            this.joints.a(joint);
        }
    }

    /**
     * Destroys every joint in the world first, then empties the list so linkSegments can rebuild
     * without holding references to destroyed joints.
     */
    private void detachJoints()
    {
        for (com.badlogic.gdx.physics.box2d.joints.o j : this.joints)
        {
            this.world.box2dWorld.a(j);
        }
        if (this.joints.b > 0)
        {
            this.joints.b(0, this.joints.b - 1);
        }
    }

    public final Vector2 getSegmentPosition(final int index)
    {
        // Reads from links, which keeps every segment created in setup, so indexes stay valid
        // after segments are knocked out of segments.
        return this.links.a(index).b();
    }

    public Cactus cactus;

    @Override
    public final void update()
    {
        if (this.active == true)
        {
            // Releasing takes priority over a pending hit: the whole chain falls apart and
            // segments is emptied.
            if (this.releasing)
            {
                this.detachJoints();
                for (int i = 0; i < this.segments.b; ++i)
                {
                    final com.badlogic.gdx.physics.box2d.Body b = this.segments.a(i);
                    // Lower segments get a larger value (10 for index 0, 9 for index 1, and so
                    // on).
                    b.b(10 - i);
                    b.a(0f, 0f);
                    for (Fixture f : b.b)
                    {
                        f.a(true);
                    }
                }
                // Removes indexes 0 to size - 1, leaving segments empty so the movement branch
                // below stops running.
                this.segments.b(0, this.segments.b - 1);
                this.releasing = false;
            }
            else if (this.hit)
            {
                // The flag is cleared before the joints are rebuilt so each hit is handled exactly
                // once.
                this.hit = false;
                this.detachJoints();
                for (Fixture f : this.hitBody.b)
                {
                    f.a(true);
                }
                // Knocks the hit segment away from the player: to the right when the player is to
                // its left, otherwise to the left.
                if(PlayerController.getInstance().body.h() < this.body.b().d)
                {
                    this.hitBody.a(10f, 10f);
                }
                else
                {
                    this.hitBody.a(-10f, 10f);
                }
                this.segments.c(this.hitBody, true);
                // If the driving bottom body was hit, the next remaining segment becomes the body
                // so limits and velocity keep applying to a live segment.
                if (this.hitBody == this.body && this.segments.b > 0)
                {
                    this.body = this.segments.a(0);
                    this.hitBody = null;
                }
                // Rebuilds the joints over the remaining segments, closing the gap left by the
                // removed one.
                this.linkSegments();
            }
            else if(this.segments.b > 0)
            {
                // The limit is enforced only while moving toward it, so the reversed velocity is
                // not cancelled on the next step while the segment is still past the edge.
                if (this.segments.a(0).b().d < this.leftLimit && this.body.e().d < 0f)
                {
                    this.segments.a(0).a(this.leftLimit, this.segments.a(0).b().e, 0f);
                    this.savedVelocity.a(2f, 0f);
                }
                else if(this.segments.a(0).b().d > this.rightLimit && this.body.e().d > 0f)
                {
                    this.segments.a(0).a(this.rightLimit, this.segments.a(0).b().e, 0f);
                    this.savedVelocity.a(-2f, 0f);
                }

                // Velocity is applied to the bottom segment only; the joints pull the rest of the
                // stack along.
                this.segments.a(0).a(this.savedVelocity);
            }
            if(this.shouldDeactivate())
            {
                this.active = false;
                this.cactus.requestActive(false);
                this.setChainActive(false);
            }
            return;
        }
        // Inactive chains wake up once on screen and always start moving left at 2 units per
        // second.
        if(this.isOnScreen())
        {
            this.active = true;
            this.cactus.requestActive(true);
            this.setChainActive(true);
            this.savedVelocity.a(-2f, 0f);
        }
    }

    Array<com.badlogic.gdx.physics.box2d.Body> segments;
    private Array<com.badlogic.gdx.physics.box2d.joints.o> joints;
    private Array<com.badlogic.gdx.physics.box2d.Body> links;
    private float leftLimit;
    private float rightLimit;
    private Vector2 startPosition;
    private boolean hit;
    boolean releasing;

    private Body hitBody;

    /**
     * Limits are inset by half the actor width so the segment edge, not its centre, stops at minX
     * and maxX; size is still the setup value of 1, giving an inset of 0.5.
     */
    public final void setLimits(final float minX, final float maxX)
    {
        this.leftLimit = this.size.d * 0.5f + minX;
        this.rightLimit = this.size.d * -0.5f + maxX;
    }

    @Override
    protected final void setup(final float x, final float y, final float width, final float height)
    {
        userData = new BodyUserData();
        ((BodyUserData)this.userData).category = BodyUserData.Category.CACTUS;
        ((BodyUserData)this.userData).name = "cactus";
        ((BodyUserData)this.userData).owner = this;
        this.segments = new Array<com.badlogic.gdx.physics.box2d.Body>();
        this.links = new Array<com.badlogic.gdx.physics.box2d.Body>();
        this.joints = new Array<com.badlogic.gdx.physics.box2d.joints.o>();
        BodyDef bodyDef = new BodyDef();

        bodyDef.a = BodyDef.BodyType.DynamicBody;
        bodyDef.b.a(x, y);
        bodyDef.c = 0f;

        PolygonShape shape = new PolygonShape();
        shape.a(0.5f, 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.a = shape;
        fixtureDef.d = 1f;
        fixtureDef.b = 0f;

        final com.badlogic.gdx.physics.box2d.Body body = this.world.box2dWorld.a(bodyDef);
        body.a(fixtureDef);
        body.d = userData;
        body.a(true);
        body.b(20f);
        this.links.a(body);
        this.segments.a(body);
        this.body = body;

        // one unit-sized segment per unit of height, stacked upwards
        for(int i = 1; (float)i < height; ++i)
        {
            bodyDef.b.a(x, (float)i * 1f + y);
            final com.badlogic.gdx.physics.box2d.Body body2 = this.world.box2dWorld.a(bodyDef);
            body2.a(fixtureDef);
            body2.d = userData;
            body2.a(true);
            body2.b(20f);
            // Segments are made with the same dynamic BodyDef; this call runs on each stacked
            // segment but not on the first one.
            body2.h();
            this.segments.a(body2);
            this.links.a(body2);
        }

        shape.c();
        // Forces a one-unit width whatever width was passed in; setLimits depends on this.
        this.size.a(1f, 1f);
        linkSegments();
        this.savedVelocity.a(-2f, 0f);
        this.startPosition = new Vector2(x, y);

        this.active = false; // body begins inactive
    }

    @Override
    public final void beginContact(final Contact contact)
    {
        super.beginContact(contact);
        // Only fixtureA's body name is checked, so a weapon or cannon bullet in fixtureB is not
        // noticed here.
        BodyUserData userData = (BodyUserData)this.fixtureA.a.d;
        if(userData != null)
        {
            if("weapon".equals(userData.name))
            {
                onHit(this.fixtureB);
            }
            else if("cannon_bullet".equals(userData.name))
            {
                // Disabling the contact lets cannon bullets pass through without a collision
                // response.
                contact.a(false);
            }
        }
    }

    @Override
    public final void preSolve(final Contact contact, final com.badlogic.gdx.physics.box2d.d manifold)
    {
        super.preSolve(contact, manifold);
        BodyUserData userData = (BodyUserData)this.fixtureA.a.d;
        // Repeated for every step because box2d turns contacts back on each step.
        if(userData != null && this.fixtureA.c() == false)
        {
            if("cannon_bullet".equals(userData.name) == true)
            {
                contact.a(false);
            }
        }
    }

    @Override
    public final void postSolve(final com.badlogic.gdx.physics.box2d.Contact contact, final com.badlogic.gdx.physics.box2d.j contactImpulse)
    {
        super.postSolve(contact, contactImpulse);
        BodyUserData userData = (BodyUserData)this.fixtureA.a.d;
        if(userData != null && this.fixtureA.c() == false)
        {
            if("cannon_bullet".equals(userData.name) == true)
            {
                contact.a(false);
            }
        }
    }

    /**
     * Only records the hit; the body changes wait for update, because the world is locked during
     * contact callbacks.
     */
    public final void onHit(final Fixture fixture)
    {
        this.hit = true;
        this.hitBody = fixture.a;
    }

    @Override
    public final void dispose()
    {
        for (int i = 0; i < this.segments.b; ++i)
        {
            this.segments.a(i).a(BodyDef.BodyType.DynamicBody);
            this.segments.a(i).h();
        }
        // Reapplies the velocity stored by onSwitch to the driving body after the segments become
        // dynamic again.
        this.body.a(this.savedVelocity); // restore body with original velocity
    }

    @Override
    public final void onSwitch()
    {
        // Stores the current velocity before freezing, so dispose can restore it.
        this.savedVelocity.a(this.body.e());
        for (int i = 0; i < this.segments.b; ++i)
        {
            this.segments.a(i).a(BodyDef.BodyType.StaticBody);
            this.segments.a(i).h();
        }
    }
}
