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

/**
 * Worm that walks on terrain, turns at walls, becomes a worm when landing, and falls away once
 * kicked.
 */
public final class SpineWormBody extends PhysicsActor implements Trigger {
    public SpineWorm spineWorm;
    private boolean turnLeftPending;
    private boolean turnRightPending;
    boolean turnAround;
    private boolean becomeWormPending;
    private boolean kicked;
    private boolean wormEnabled;
    /**
     * Fixtures of a splitting platform currently under the worm; duplicates are kept out through
     * indexOf.
     */
    private Array<Fixture> touchingFixtures = new Array<Fixture>();

    public SpineWormBody(PhysicsWorld world, final float x, final float y, final float width, final float height) {
        super(world, x, y, width, height);
        resetState();
    }

    /**
     * Identity search, since the same fixture object must be matched rather than an equal one.
     */
    private int indexOf(final Fixture f) {
        for (int i = 0, n = touchingFixtures.b; i < n; i++) {
            if (f == touchingFixtures.a(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void update() {
        if (active) {
            // Only one pending action is handled per update, in this priority order; the others
            // wait for later updates.
            if (turnLeftPending) {
                turnLeftPending = false;
                body.a(3.0f, 0);
                spineWorm.turnLeft();
            } else if (turnRightPending) {
                turnRightPending = false;
                body.a(-3.0f, 0);
                spineWorm.turnRight();
            } else if (turnAround) {
                turnAround = false;
                // Falling away: sensors so it drops through the ground, with an upward kick of 6
                // before falling.
                for (Fixture fixture : body.b) fixture.setSensor(true);
                body.b(5.0f);
                body.h();
                body.a(0, 6.0f);
                spineWorm.requestFallDown();
            } else if (becomeWormPending) {
                wormEnabled = false;
                becomeWormPending = false;
                // Starts walking toward the player: rightward at 3 when the player is to its
                // right.
                if (body.b().d < PlayerController.getInstance().body.getX()) {
                    body.a(3.0f, 0);
                    spineWorm.turnLeft();
                } else {
                    body.a(-3.0f, 0);
                    spineWorm.turnRight();
                }
                // Solid fixtures again so the worm rests on the ground it just landed on.
                for (Fixture fixture : body.b) fixture.setSensor(false);
                spineWorm.requestBecomeWorm();
                body.b(6.0f);
                body.h();
            }
            if (shouldDeactivate()) {
                active = false;
                // Resets all flags and parks it as a static solid body so it can be launched again
                // from a clean state.
                wormEnabled = true;
                turnLeftPending = false;
                turnRightPending = false;
                turnAround = false;
                becomeWormPending = false;
                kicked = false;
                wormEnabled = true;
                touchingFixtures.c();
                body.a(BodyDef.BodyType.StaticBody);
                body.b(1.0f);
                body.h();
                for (Fixture fixture : body.b) fixture.setSensor(false);
                spineWorm.requestRemove();
            }
        }
    }

    @Override
    public final void createBody(final float x, final float y, final float width, final float height) {
        BodyUserData userData = new BodyUserData();
        userData.type = BodyUserData.UserDataType.SPINE_WORM;
        userData.name = "spine_worm";
        userData.owner = this;
        this.userData = userData;
        BodyDef bodyDef = new BodyDef();
        bodyDef.a = BodyDef.BodyType.StaticBody;
        bodyDef.b.a(x, y);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.5f * width, 0.5f * height);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.e = false;
        fixtureDef.a = shape;
        fixtureDef.d = 1.0f;
        fixtureDef.b = 0.0f;
        body = world.world.a(bodyDef);
        body.a(fixtureDef);
        body.d = userData;
        body.a(true);
        shape.c();
    }

    public final void launch(final Vector2 direction) {
        body.a(BodyDef.BodyType.DynamicBody);
        body.h();
        body.a(direction);
        active = true;
    }

    @Override
    public final void beginContact(final Contact contact) {
        super.beginContact(contact);
        BodyUserData target = (BodyUserData) fixtureA.a.d;
        // Contacts with sensor fixtures are ignored throughout, so a fallen worm reacts to
        // nothing.
        if (target != null && !fixtureB.c()) {
            if ("snake".equals(target.name)) {
                contact.setEnabled(false);
            } else if ("snail".equals(target.name)) {
                if (((Snail2)target.owner).isRising()) {
                    turnAround = true;
                    SoundManager.getInstance().play("audio/kick.wav", 1.0f);
                } else contact.setEnabled(false);
            } else if ("item".equals(target.name)) {
                contact.setEnabled(false);
            } else if ("frame".equals(target.name) || "sand".equals(target.name)) {
                Vector2 worldNormal = contact.a().a();
                // The manifold normal points from fixture A to B; it is flipped so it always
                // points away from this body.
                if (!isBodyA) worldNormal.a(-1.0f);
                // A horizontal normal means a side wall: a wall on the left sends it walking
                // right, and the reverse.
                if (worldNormal.d < 0.0f) {
                    turnLeftPending = true;
                } else if (worldNormal.d > 0.0f) {
                    turnRightPending = true;
                } else if (worldNormal.e > 0.0f) {
                    turnAround = true;
                } else if (worldNormal.e < 0.0f) {
                    if (wormEnabled) becomeWormPending = true;
                    if (target.owner instanceof SplittingPlatform) {
                        int index = indexOf(fixtureA);
                        if (index == -1) touchingFixtures.a(fixtureA);
                        ((SplittingPlatform) target.owner).addRock(this);
                    }
                }
            } else if ("weapon".equals(target.name)) {
                // The kicked flag makes weapon hits and triggers count once until the next reset.
                if (!kicked) {
                    kicked = true;
                    turnAround = true;
                    SoundManager.getInstance().play("audio/kick.wav", 1.0f);
                }
            } else {
                // do nothing
            }
        }
    }

    @Override
    public final void preSolve(final Contact contact, final Manifold oldManifold) {
        super.preSolve(contact, oldManifold);
        BodyUserData target = (BodyUserData) fixtureA.a.d;
        if (target != null && !fixtureB.c()) {
            // Only frame and sand are solid to the worm; every other contact has its response
            // turned off each step.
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
        BodyUserData target = (BodyUserData) fixtureA.a.d;
        if (target != null && !fixtureB.c()) {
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

    public final void push(final Vector2 force) {
        body.a(force, 0.0f);
    }

    @Override
    public final void endContact(final Contact contact) {
        super.endContact(contact);
        BodyUserData target = (BodyUserData) fixtureA.a.d;
        if (target != null && !fixtureB.c()) {
            if ("frame".equals(target.name)) {
                int index = indexOf(fixtureA);
                if (index >= 0) touchingFixtures.b(index);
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
        return new Vector2(body.b().d - size.d * 0.5f,
                     body.b().d + size.d);
    }

    public final void resetState() {
        active = false;
        turnLeftPending = false;
        turnRightPending = false;
        turnAround = false;
        becomeWormPending = false;
        kicked = false;
        wormEnabled = true;
        // Clears every entry; a no-op when the list is empty.
        if (touchingFixtures.b > 0) touchingFixtures.b(0, touchingFixtures.b - 1);
    }
}
