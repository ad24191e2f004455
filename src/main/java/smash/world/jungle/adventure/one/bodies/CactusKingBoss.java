/*
 * Drives a boss built as a column of kinematic unit boxes topped by a head, run as a state machine
 * on the int codes in BossState. In idle and alert it patrols between two limits, swaying each box
 * by a sine offset and shaking the screen at each wall, moving at 3 or, while the player is below
 * a line one unit above the head, at 7. A weapon or charging-skull contact picks a target box;
 * later updates knock it out, wait a second, sink the column, move it under the player and raise
 * it again. A hit with one box left defeats the boss.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.CactusKing;
import smash.world.jungle.adventure.one.config.PlayerController;

public final class CactusKingBoss extends PhysicsActor
{
    public CactusKingBoss(final PhysicsWorld world, final float x, final float y, final float width, final float height)
    {
        super(world, x, y, width, height);

        this.stunned = false;
        this.state = CactusKingBoss.BossState.idle;
        this.timer = 0f;
    }

    /**
     * Sets each box's horizontal speed to savedVelocity.x + 1.5 * sin(angle_i + phase), keeping
     * its vertical speed. Example: at phase 0 with savedVelocity.x = -3, a box with angle +π/6
     * (0.5235988) gets -3 + 0.75 = -2.25 and a neighbour with -π/6 gets -3.75, so neighbours lean
     * opposite ways.
     */
    private void swingSegments(final float phase)
    {
        for (int i = 0; i < this.segments.size; ++i)
        {
            final float v = this.segments.get(i).getLinearVelocity().y;
            this.segments.get(i).setLinearVelocity(this.savedVelocity.x + MathUtils.sin(this.angles.get(i) + phase) * 1.5f, v);
        }
    }

    /**
     * Puts every box on the same x, keeping heights, so the column is straight again after
     * swaying.
     */
    private void moveSegmentsTo(final float x)
    {
        for (int i = 0; i < this.segments.size; ++i)
        {
            this.segments.get(i).setTransform(x, this.segments.get(i).getPosition().y, 0f);
        }
    }

    /**
     * Reads from bodies, which keeps every body made in init even after a box leaves segments, so
     * an index keeps naming the same box.
     */
    public final Vector2 getSegmentPosition(final int index)
    {
        return this.bodies.get(index).getPosition();
    }

    public CactusKing boss;

    /**
     * Runs one step of the state machine per call; timer and waitTime advance by world.timeStep
     * and are reset on the transitions that need them.
     */
    @Override
    public final void update()
    {
        if(this.state == BossState.idle || this.state == BossState.alert)
        {
            this.timer += world.timeStep; // one 60 Hz step

            if (this.segments.size > 0)
            {
                // Wall checks come before the alert tests, so on a frame the bottom box crosses a
                // limit the state stays as it is. Crossing a limit straightens the column on it
                // and reverses at 7 when alert or 3 when idle.
                if (this.segments.get(0).getPosition().x < this.leftLimit)
                {
                    PlayerController.getInstance().startShake();
                    this.boss.shakeFloor();

                    this.moveSegmentsTo(this.leftLimit);

                    if(this.state == BossState.alert)
                    {
                        this.savedVelocity.set(7f, 0f);
                    }
                    else
                    {
                        this.savedVelocity.set(3f, 0f);
                    }
                }
                else if (this.segments.get(0).getPosition().x > this.rightLimit)
                {
                    PlayerController.getInstance().startShake();
                    this.boss.shakeFloor();

                    this.moveSegmentsTo(this.rightLimit);
                    if(this.state == BossState.alert)
                    {
                        this.savedVelocity.set(-7f, 0f);
                    }
                    else
                    {
                        this.savedVelocity.set(-3f, 0f);
                    }
                }
                else if(this.state == BossState.idle && PlayerController.getInstance().body.getY() < this.head.getPosition().y + 1f)
                {
                    this.state = BossState.alert;
                    if(this.savedVelocity.x < 0f)
                    {
                        this.savedVelocity.set(-7f, 0f);
                    }
                    else
                    {
                        this.savedVelocity.set(7f, 0f);
                    }
                }
                else if(this.state == BossState.alert && PlayerController.getInstance().body.getY() >= this.head.getPosition().y + 1f)
                {
                    this.state = BossState.idle;
                    if(this.savedVelocity.x < 0f)
                    {
                        this.savedVelocity.set(-3f, 0f);
                    }
                    else
                    {
                        this.savedVelocity.set(3f, 0f);
                    }
                }

                // 0.017453292 is π/180, so the phase advances 1000 degrees per second of timer;
                // after 0.09 s it is 90 degrees, or π/2 radians.
                this.swingSegments(0.017453292f * this.timer * 1000f);
            }
        }
        else if (this.state == BossState.hit)
        {
            // stunned marks the first update after onHit, when the target is knocked out; later
            // updates in this state only wait.
            if (this.stunned == true)
            {
                this.stunned = false;
                this.target.setType(BodyDef.BodyType.DynamicBody);
                this.target.setGravityScale(3.0f);
                this.target.resetMassData();
                for (Fixture f : this.target.getFixtureList())
                {
                    f.setSensor(true);
                }
                // The target flies up and away from the player at (4, 10) or (-4, 10) and, as a
                // sensor, passes through everything.
                if(PlayerController.getInstance().body.getX() < this.body.getPosition().x)
                {
                    this.target.setLinearVelocity(4f, 10f);
                }
                else
                {
                    this.target.setLinearVelocity(-4f, 10f);
                }
                System.out.println("remove body : " + this.segments.indexOf(this.target, true) + " size: " + this.segments.size);

                this.waitTime = 0f;
                this.savedVelocity.set(0f, 0f);
                // Boxes above the target turn dynamic and solid with gravity scale 3 so they drop
                // onto the box below and close the gap; the loop needs the target's index, so it
                // runs before removeValue.
                if (this.segments.size > 1)
                {
                    for (int i = this.segments.indexOf(this.target, true) + 1; i < this.segments.size; ++i)
                    {
                        this.segments.get(i).setType(BodyDef.BodyType.DynamicBody);
                        this.segments.get(i).setGravityScale(3f);
                        this.segments.get(i).resetMassData();
                        for (Fixture f : this.segments.get(i).getFixtureList())
                        {
                            f.setSensor(false);
                        }
                    }
                    this.segments.removeValue(this.target, true);
                    // Losing the bottom box promotes the next one to be the reference body.
                    if (this.target == this.body && this.segments.size > 0)
                    {
                        System.out.println("remove foot body");
                        this.body = this.segments.get(0);
                    }
                }
                else
                {
                    // With one box left the hit defeats the boss, and that box stays in segments.
                    this.boss.requestDefeat();
                    this.state = BossState.defeated;
                }
            }
            else
            {
                // After more than one second every remaining box, including those that fell,
                // becomes kinematic again and sinks at 5.
                this.waitTime += world.timeStep;
                if (this.waitTime > 1f)
                {
                    System.out.println("relink body waitTime: " + this.waitTime);
                    for (int i = 0; i < segments.size; ++i)
                    {
                        segments.get(i).setType(BodyDef.BodyType.KinematicBody);
                        segments.get(i).resetMassData();
                        segments.get(i).setLinearVelocity(0f, -5f);
                    }
                    this.timer = 0f;
                    this.state = BossState.lowering;

                    this.boss.generateSmoke();
                }
            }
        }
        else if(this.state == BossState.lowering)
        {
            this.timer += world.timeStep;
            this.swingSegments(0.017453292f * this.timer * 1000f);

            // Sinking stops once the head is below y = -3.
            if (this.head.getPosition().y < -3f)
            {
                for(Body b : segments)
                {
                    b.setLinearVelocity(0f, 0f);
                }
                this.state = BossState.pausing;
                this.waitTime = 0f;
            }
        }
        else if(this.state == BossState.pausing)
        {
            this.waitTime += world.timeStep;
            // After a one-second pause the column is moved to the player's x at its sunken height
            // and rises at 5.
            if (this.waitTime > 1f)
            {
                PlayerController.getInstance().startShake();
                this.boss.shakeFloor();

                for(Body b : segments)
                {
                    b.setTransform(PlayerController.getInstance().body.getX(), b.getPosition().y, 0f);
                    b.setLinearVelocity(0f, 5f);
                }

                this.state = BossState.rising;
                this.timer = 0f;

                this.boss.generateSmoke();
            }
        }
        else if(this.state == BossState.rising)
        {
            this.timer += world.timeStep;
            this.swingSegments(0.017453292f * this.timer * 1000f);

            // Once the bottom box passes y = 3 the boxes are restacked from y = 3.5, box i at 3.5
            // + i, stopped, and the patrol resumes at 3 towards the player.
            if (this.segments.get(0).getPosition().y > 3f)
            {
                for (int i = 0; i < segments.size; ++i)
                {
                    segments.get(i).setTransform(segments.get(i).getPosition().x, 3.5f + i * 1f, 0f);
                    segments.get(i).setLinearVelocity(0f, 0f);
                }

                if(PlayerController.getInstance().body.getX() > this.body.getPosition().x)
                {
                    this.savedVelocity.set(3f, 0f);
                }
                else
                {
                    this.savedVelocity.set(-3f, 0f);
                }

                this.state = BossState.idle;
            }
        }
    }

    /**
     * Live boxes bottom to top with the head last; angles holds one swing phase per index as
     * created and is never shortened.
     */
    private Array<Body> segments;
    private Array<Body> bodies;
    private Array<Float> angles;
    private Body target;
    private Body head;
    private float leftLimit;
    private float rightLimit;
    private boolean stunned;

    /**
     * The left limit is fixed at 1.2 plus half a box and the right one is maxX less half a box;
     * with size (1, 1) from init and maxX 12 that is 1.7 and 11.5.
     */
    public final void setLimits(final float maxX)
    {
        this.leftLimit = 1.2f + this.size.x * 0.5f;
        this.rightLimit = this.size.x * -0.5f + maxX;
    }

    @Override
    protected final void init(final float x, final float y, final float width, final float height)
    {
        // One user data object is shared by every box, so a contact with any of them reports
        // category CACTUS and reaches this actor.
        userData = new BodyUserData();
        ((BodyUserData)this.userData).category = BodyUserData.Category.CACTUS;
        ((BodyUserData)this.userData).name = "cactus";
        ((BodyUserData)this.userData).owner = this;
        this.segments = new Array<Body>();
        this.bodies = new Array<Body>();
        this.angles = new Array<Float>();
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);
        bodyDef.angle = 0f;
        final PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.5f, 0.5f);
        final FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0f;
        fixtureDef.isSensor = false;

        this.body = this.world.world.createBody(bodyDef);
        this.body.createFixture(fixtureDef);
        this.body.setUserData(this.userData);
        this.body.setFixedRotation(true);
        this.bodies.add(this.body);
        this.segments.add(this.body);
        this.angles.add(0.5235988f);
        // alternate the swing phase of neighbouring segments
        for(int i = 1; (float)i < height - 1f; ++i)
        {
            // Example: height 5 runs i = 1, 2, 3, placing boxes at y + 1 to y + 3 with angles -,
            // +, - after the bottom's +.
            bodyDef.position.set(x, (float)i * 1f + y);
            final Body body = this.world.world.createBody(bodyDef);
            body.createFixture(fixtureDef);
            body.setUserData(userData);
            body.setFixedRotation(true);
            body.resetMassData();
            this.segments.add(body);
            this.bodies.add(body);
            if(i % 2 == 0)
            {
                this.angles.add(0.5235988f);
            }
            else
            {
                this.angles.add(-0.5235988f);
            }
        }

        // The head continues the alternation: for height 5, (5 - 1) % 2 is 0, so it gets +π/6.
        if ((height - 1f) % 2f == 0f)
        {
            this.angles.add(0.5235988f);
        }
        else
        {
            this.angles.add(-0.5235988f);
        }

        // The head sits at y + height - 1; for height 5 that is y + 4, one unit above the last
        // box.
        bodyDef.position.set(x, (height - 2f) * 1f + y+ 1f);
        this.head = this.world.world.createBody(bodyDef);
        this.head.createFixture(fixtureDef);
        this.head.setUserData(userData);
        this.head.setFixedRotation(true);
        this.head.resetMassData();
        this.segments.add(this.head);
        this.bodies.add(this.head);

        this.savedVelocity.set(-3f, 0f);
        // Applies the opening sway at once so the boxes move from the first step.
        this.swingSegments(0f);
        shape.dispose();

        this.size.set(1f, 1f);

        this.active = true;
    }

    @Override
    public final void beginContact(final Contact contact)
    {
        // The name on fixtureA's body picks the reaction: "max" passes through, a weapon counts as
        // a hit on fixtureB's body, a skull counts only while charging and otherwise passes
        // through, and a frame is ignored by a dynamic box above y = 3.5.
        super.beginContact(contact);
        BodyUserData userData = (BodyUserData)this.fixtureA.getBody().getUserData();
        if(userData != null)
        {
            if("max".equals(userData.name))
            {
                contact.setEnabled(false);
            }
            else if ("weapon".equals(userData.name))
            {
                this.onHit(this.fixtureB);
            }
            else if ("skull".equals(userData.name))
            {
                if(((SkullEnemy)userData.owner).isCharging())
                {
                    this.onHit(this.fixtureB);
                }
                else
                {
                    contact.setEnabled(false);
                }
            }
            else if("frame".equals(userData.name))
            {
                if(this.fixtureB.getBody().getType() == BodyDef.BodyType.DynamicBody
                        && this.fixtureB.getBody().getPosition().y > 3.5f)
                {
                    contact.setEnabled(false);
                }
            }
        }
    }

    @Override
    public final void preSolve(final Contact contact, final com.badlogic.gdx.physics.box2d.Manifold manifold)
    {
        // These repeat the disabling because Box2D re-enables a contact at every step; a sensor
        // fixtureA is skipped.
        super.preSolve(contact, manifold);
        BodyUserData userData = (BodyUserData)this.fixtureA.getBody().getUserData();
        if(userData != null && this.fixtureA.isSensor() == false)
        {
            if("max".equals(userData.name) == true)
            {
                contact.setEnabled(false);
            }
            else if("frame".equals(userData.name) == true)
            {
                if(this.fixtureB.getBody().getType() == BodyDef.BodyType.DynamicBody &&
                        this.fixtureB.getBody().getPosition().y > 3.5f)
                {
                    contact.setEnabled(false);
                }
            }
        }
    }

    @Override
    public final void postSolve(final com.badlogic.gdx.physics.box2d.Contact contact, final com.badlogic.gdx.physics.box2d.ContactImpulse impulse)
    {
        super.postSolve(contact, impulse);
        BodyUserData userData = (BodyUserData)this.fixtureA.getBody().getUserData();
        if(userData != null && this.fixtureA.isSensor() == false)
        {
            if("max".equals(userData.name) == true)
            {
                contact.setEnabled(false);
            }
            else if ("frame".equals(userData.name))
            {
                if(this.fixtureB.getBody().getType() == BodyDef.BodyType.DynamicBody &&
                        this.fixtureB.getBody().getPosition().y > 3.5f)
                {
                    contact.setEnabled(false);
                }
            }
        }
    }

    public final void onHit(final Fixture fixture)
    {
        // Accepted in idle, or in alert while not already stunned; since the state then becomes
        // hit, further hits are ignored until the boss is back in idle or alert.
        if((this.stunned == false && this.state == BossState.alert) || this.state == BossState.idle)
        {
            this.stunned = true;
            for (int i = 0; i < segments.size; ++i)
            {
                segments.get(i).setLinearVelocity(0f, 0f);
            }
            this.savedVelocity.set(0f, 0f);

            // A head hit takes the box just below the head instead, keeping the head on top.
            // Example: with five boxes the head is index 4 and index 3 becomes the target.
            if (fixture.getBody() == this.head && this.segments.size >= 2)
            {
                this.target = this.segments.get(this.segments.size - 2);
            }
            else
            {
                this.target = fixture.getBody();
            }
            this.state = BossState.hit;
        }
    }

    @Override
    public final void dispose()
    {
        // Undoes onSwitch: boxes become kinematic again, a lowering or rising column gets its
        // vertical speed back, and after defeat the target is made to fall again.
        for (int i = 0; i < this.segments.size; ++i)
        {
            this.segments.get(i).setType(BodyDef.BodyType.KinematicBody);
            this.segments.get(i).resetMassData();
            if (this.state == BossState.lowering)
            {
                this.segments.get(i).setLinearVelocity(0f, -5f);
            }
            else if (this.state == BossState.rising)
            {
                this.segments.get(i).setLinearVelocity(0f, 5f);
            }
            else if (this.state == BossState.defeated)
            {
                this.target.setType(BodyDef.BodyType.DynamicBody);
                this.target.setGravityScale(3.0f);
                this.target.resetMassData();
            }
        }
    }

    /**
     * Holds one of the BossState codes; public so other code can read it.
     */
    public int state;
    private float waitTime;
    private float timer;

    public final boolean isTransitioning()
    {
        // True while the column is sinking or rising.
        return this.state == BossState.lowering || this.state == BossState.rising;
    }

    /**
     * Int codes for the boss states, compared against state.
     */
    public static final class BossState
    {
        public static final int idle = 1;
        public static final int alert = 2;
        public static final int hit = 3;
        public static final int lowering = 4;
        public static final int pausing = 5;
        public static final int rising = 6;
        public static final int defeated = 7;
    }

    @Override
    public final void onSwitch()
    {
        // Freezes every box as static; Box2D zeroes the velocity of a body made static, so dispose
        // sets the motion again.
        for (int i = 0; i < this.segments.size; ++i)
        {
            this.segments.get(i).setType(BodyDef.BodyType.StaticBody);
            this.segments.get(i).resetMassData();
        }
    }
}
