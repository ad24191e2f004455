/*
 * Drives a worm body that is launched as a dynamic object and then moves along frame and sand
 * surfaces, reversing at walls and turning into a worm when it first lands. beginContact reads the
 * contact normal and raises pending flags. update handles at most one flag per call, in the order
 * left, right, turn around, become worm, and only there changes velocity, gravity and sensors. A
 * weapon hit or a SplittingPlatform trigger starts the fall once per activation, and a rising
 * snail can start it too. When the body should deactivate, all flags are reset, the body turns
 * static and the actor is asked to remove it.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.SpineWorm;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.config.PlayerController;

public final class SpineWormBody extends PhysicsActor implements Trigger {
    /**
     * Actor told about turns, falls and removal; it must be set before update runs on an active
     * body.
     */
    public SpineWorm spineWorm;
    /**
     * Pending-action flags raised in contact callbacks and cleared by update after it applies
     * them.
     */
    private boolean turnLeftPending;
    private boolean turnRightPending;
    boolean turnAround;
    private boolean becomeWormPending;
    /**
     * Makes weapon hits and trigger start the fall only once until the flags are reset.
     */
    private boolean kicked;
    /**
     * True until the first landing turns the body into a worm, so that change happens only once
     * per activation.
     */
    private boolean wormEnabled;
    /**
     * Ground fixtures of platforms currently being touched; indexOf keeps the list free of
     * duplicates.
     */
    private Array<Fixture> touchingFixtures = new Array<Fixture>();

    public SpineWormBody(PhysicsWorld world, final float x, final float y, final float width, final float height) {
        super(world, x, y, width, height);
        resetState();
    }

    /**
     * Searches by identity and returns the position of f, or -1 if it is absent.
     */
    private int indexOf(final Fixture f) {
        for (int i = 0, n = touchingFixtures.size; i < n; i++) {
            if (f == touchingFixtures.get(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void update() {
        if (active) {
            // Only the first raised flag is handled in each call; the rest stay set for later
            // updates.
            if (turnLeftPending) {
                turnLeftPending = false;
                // A wall on the negative x side sends the worm at +3 along x.
                body.setLinearVelocity(3.0f, 0);
                spineWorm.turnLeft();
            } else if (turnRightPending) {
                turnRightPending = false;
                body.setLinearVelocity(-3.0f, 0);
                spineWorm.turnRight();
            } else if (turnAround) {
                turnAround = false;
                // Falling away: sensors let it pass through the ground, while the upward velocity
                // of 6 and gravity scale 5 give a short hop before the drop.
                for (Fixture fixture : body.getFixtureList()) fixture.setSensor(true);
                body.setGravityScale(5.0f);
                body.resetMassData();
                body.setLinearVelocity(0, 6.0f);
                spineWorm.requestFallDown();
            } else if (becomeWormPending) {
                wormEnabled = false;
                becomeWormPending = false;
                // After landing the worm heads toward the player: +3 if the player's x is greater,
                // otherwise -3.
                if (body.getPosition().x < PlayerController.getInstance().body.getX()) {
                    body.setLinearVelocity(3.0f, 0);
                    spineWorm.turnLeft();
                } else {
                    body.setLinearVelocity(-3.0f, 0);
                    spineWorm.turnRight();
                }
                // Solid fixtures and gravity scale 6 keep the walking worm pressed onto the
                // ground.
                for (Fixture fixture : body.getFixtureList()) fixture.setSensor(false);
                spineWorm.requestBecomeWorm();
                body.setGravityScale(6.0f);
                body.resetMassData();
            }
            // Resets the same flags as resetState and also restores a static, solid body with
            // normal gravity before the actor is asked to remove it.
            if (shouldDeactivate()) {
                active = false;
                wormEnabled = true;
                turnLeftPending = false;
                turnRightPending = false;
                turnAround = false;
                becomeWormPending = false;
                kicked = false;
                wormEnabled = true;
                touchingFixtures.clear();
                body.setType(BodyDef.BodyType.StaticBody);
                body.setGravityScale(1.0f);
                body.resetMassData();
                for (Fixture fixture : body.getFixtureList()) fixture.setSensor(false);
                spineWorm.requestRemove();
            }
        }
    }

    @Override
    public final void init(final float x, final float y, final float width, final float height) {
        BodyUserData userData = new BodyUserData();
        userData.name = BodyUserData.UserDataType.SPINE_WORM;
        userData.name = "spine_worm";
        userData.owner = this;
        this.userData = userData;
        BodyDef bodyDef = new BodyDef();
        // Starts static and inert until launch makes it dynamic.
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.5f * width, 0.5f * height);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = false;
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        // Zero friction keeps the set horizontal speed from being lost while sliding along the
        // ground.
        fixtureDef.friction = 0.0f;
        body = world.world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(userData);
        body.setFixedRotation(true);
        shape.dispose();
    }

    /**
     * Turns the body dynamic with the given velocity and marks it active; update does nothing
     * before this.
     */
    public final void launch(final Vector2 direction) {
        body.setType(BodyDef.BodyType.DynamicBody);
        body.resetMassData();
        body.setLinearVelocity(direction);
        active = true;
    }

    @Override
    public final void beginContact(final Contact contact) {
        super.beginContact(contact);
        BodyUserData target = (BodyUserData) fixtureA.getBody().getUserData();
        // Contacts in which fixtureB is a sensor are ignored.
        if (target != null && !fixtureB.isSensor()) {
            if ("snake".equals(target.name)) {
                contact.setEnabled(false);
            } else if ("snail".equals(target.name)) {
                if (((Snail2)target.owner).isRising()) {
                    turnAround = true;
                    SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                } else contact.setEnabled(false);
            } else if ("item".equals(target.name)) {
                contact.setEnabled(false);
            } else if ("frame".equals(target.name) || "sand".equals(target.name)) {
                // The normal is negated when isBodyA is false, so the sign tests below see the
                // same direction whichever side of the contact the worm is on.
                Vector2 worldNormal = contact.getWorldManifold().getNormal();
                if (!isBodyA) worldNormal.scl(-1.0f);
                // x is tested before y, so any normal with a horizontal part counts as a wall; for
                // example (-0.7, -0.7) sets turnLeftPending and is not treated as a landing.
                if (worldNormal.x < 0.0f) {
                    turnLeftPending = true;
                } else if (worldNormal.x > 0.0f) {
                    turnRightPending = true;
                } else if (worldNormal.y > 0.0f) {
                    turnAround = true;
                } else if (worldNormal.y < 0.0f) {
                    // A downward normal means ground: the first landing queues the worm change,
                    // and on a SplittingPlatform the fixture is recorded once and this body
                    // registers as its trigger.
                    if (wormEnabled) becomeWormPending = true;
                    if (target.owner instanceof SplittingPlatform) {
                        int index = indexOf(fixtureA);
                        if (index == -1) touchingFixtures.add(fixtureA);
                        ((SplittingPlatform) target.owner).addTrigger(this);
                    }
                }
            } else if ("weapon".equals(target.name)) {
                // Only the first weapon touch counts until the flags are reset.
                if (!kicked) {
                    kicked = true;
                    turnAround = true;
                    SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                }
            } else {
                // do nothing
            }
        }
    }

    @Override
    public final void preSolve(final Contact contact, final Manifold oldManifold) {
        // Each step disables every non-sensor contact other than frame or sand, so the worm
        // collides physically only with those surfaces.
        super.preSolve(contact, oldManifold);
        BodyUserData target = (BodyUserData) fixtureA.getBody().getUserData();
        if (target != null && !fixtureB.isSensor()) {
            if ("frame".equals(target.name) || "sand".equals(target.name)) {
                // do nothing
            } else {
                contact.setEnabled(false);
            }
        }
    }

    @Override
    public final void postSolve(final Contact contact, final ContactImpulse impulse) {
        super.postSolve(contact, impulse);
        BodyUserData target = (BodyUserData) fixtureA.getBody().getUserData();
        if (target != null && !fixtureB.isSensor()) {
            if ("frame".equals(target.name)  || "sand".equals(target.name)) {
                // do nothing
            } else {
                contact.setEnabled(false);
            }
        }
    }

    @Override
    public final void reset() {
    }

    /**
     * Puts the body's origin at the given point with angle 0 and leaves its velocity unchanged.
     */
    public final void push(final Vector2 force) {
        body.setTransform(force, 0.0f);
    }

    @Override
    public final void endContact(final Contact contact) {
        super.endContact(contact);
        BodyUserData target = (BodyUserData) fixtureA.getBody().getUserData();
        if (target != null && !fixtureB.isSensor()) {
            // Only frame fixtures are removed from touchingFixtures when a contact ends.
            if ("frame".equals(target.name)) {
                int index = indexOf(fixtureA);
                if (index >= 0) touchingFixtures.removeIndex(index);
            }
        }
    }

    @Override
    public final void trigger() {
        if (!kicked) {
            kicked = true;
            turnAround = true;
        }
    }

    @Override
    public final Vector2 getPosition() {
        return new Vector2(body.getPosition().x - size.x * 0.5f,
                     body.getPosition().y - size.y * 0.5f);
    }

    /**
     * Clears the flags and touched fixtures and leaves the body inactive until launch is called.
     */
    public final void resetState() {
        active = false;
        turnLeftPending = false;
        turnRightPending = false;
        turnAround = false;
        becomeWormPending = false;
        kicked = false;
        wormEnabled = true;
        if (touchingFixtures.size > 0) touchingFixtures.removeRange(0, touchingFixtures.size - 1);
    }
}
