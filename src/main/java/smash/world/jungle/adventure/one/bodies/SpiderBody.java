/*
 * Drives the physics body of a spider enemy: a kinematic box that bobs up and down in a fixed band
 * while active, and drops away spinning after a hit. update runs an integer state machine once per
 * call. beginContact only raises the kicked flag, and update acts on it at its next call, so body
 * type, gravity and sensors change outside the Box2D contact callback. Activation and deactivation
 * switch the body type and report to the linked Spider through requestActive. Every contact is
 * disabled before and after solving, so collisions never push the body.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.Spider;
import smash.world.jungle.adventure.one.audio.SoundManager;

public final class SpiderBody extends PhysicsActor {
    /**
     * Actor told about activation and the fall; update calls it without a null check, so it must
     * be assigned before the body first becomes active or is kicked.
     */
    public Spider spider;
    /**
     * Integer state codes read by update: UP and DOWN accelerate, the two RETURN states brake to a
     * stop, and FALLING leaves the motion to gravity.
     */
    private final static class SpiderState {
        public final static int DOWN = 1;
        public final static int UP = 2;
        public final static int RETURN_FROM_BOTTOM = 3;
        public final static int RETURN_FROM_TOP = 4;
        public final static int FALLING = 5;
    }
    private int state = SpiderState.UP;
    /**
     * Patrol band from 2 units below to 1 unit above the body's position when these fields are
     * set; a spider at y = 10 turns back near 11 and near 8.
     */
    private float maxY = body.getPosition().y + 1;
    private float minY = body.getPosition().y - 2;
    /**
     * Set by beginContact, then consumed and cleared by the next update that runs while active.
     */
    boolean kicked = false;

    public SpiderBody(PhysicsWorld world, final float x, final float y, final float width, final float height) {
        super(world, x, y, width, height);
    }

    @Override
    public final void update() {
        if (active) {
            // Handled before the state dispatch, so the switch to FALLING takes effect in this
            // same update.
            if (kicked) {
                // go into falling state
                for (Fixture fixture : body.getFixtureList()) fixture.setSensor(true);
                // Dynamic with five times gravity so it drops fast; resetMassData recomputes mass
                // for the new body type.
                body.setType(BodyDef.BodyType.DynamicBody);
                body.setGravityScale(5.0f);
                body.resetMassData();
                body.setFixedRotation(false);
                // MathUtils.random(-1, 1) returns -1, 0 or 1, so the spin is -4, 0 or 4 radians
                // per second.
                body.setAngularVelocity(MathUtils.random(-1, 1) * 4.0f);
                kicked = false;
                spider.requestFall();
                state = SpiderState.FALLING;
            }
            if (state == SpiderState.DOWN) {
                // Speeds up downward by 0.1 per update to a cap of 3; from rest that takes 30
                // updates.
                if (body.getLinearVelocity().y > -3.0f) body.setLinearVelocity(0.0f, body.getLinearVelocity().y - 0.1f); else body.setLinearVelocity(0.0f, -3.0f);
                // Braking only starts after minY is crossed, so the body overshoots the band
                // slightly before it stops.
                if (body.getPosition().y <= minY) state = SpiderState.RETURN_FROM_BOTTOM;
            } else if (state == SpiderState.UP) {
                if (body.getLinearVelocity().y < 3.0f) body.setLinearVelocity(0.0f, body.getLinearVelocity().y + 0.1f); else body.setLinearVelocity(0.0f, 3.0f);
                if (body.getPosition().y >= maxY) state = SpiderState.RETURN_FROM_TOP;
            } else if (state == SpiderState.RETURN_FROM_BOTTOM) {
                // Once the velocity is no longer negative the else branch sets it to exactly 0,
                // which is what lets the equality test below pass.
                if (body.getLinearVelocity().y < 0.0f) body.setLinearVelocity(0.0f, body.getLinearVelocity().y + 0.1f); else body.setLinearVelocity(0.0f, 0.0f);
                if (body.getLinearVelocity().y == 0.0f) state = SpiderState.UP;
            } else if (state == SpiderState.RETURN_FROM_TOP) {
                if (body.getLinearVelocity().y > 0.0f) body.setLinearVelocity(0.0f, body.getLinearVelocity().y - 0.1f); else body.setLinearVelocity(0.0f, 0.0f);
                if (body.getLinearVelocity().y == 0.0f) state = SpiderState.DOWN;
            } else if (state == SpiderState.FALLING) {
                // do nothing
            }
            if (shouldDeactivate()) {
                active = false;
                body.setType(BodyDef.BodyType.StaticBody);
                spider.requestActive(false);
            }
        } else if (isOnScreen()) {
            active = true;
            body.setType(BodyDef.BodyType.KinematicBody);
            body.resetMassData();
            spider.requestActive(true);
        }
    }

    @Override
    protected final void init(final float x, final float y, final float width, final float height) {
        BodyUserData userData = new BodyUserData();
        userData.name = BodyUserData.UserDataType.SPIDER;
        userData.name = "spider";
        userData.owner = this;
        this.userData = userData;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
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
        super.beginContact(contact);
        // target is the user data of fixtureA's body; the cast assumes that any non-null user data
        // is a BodyUserData.
        BodyUserData target = (BodyUserData) fixtureA.getBody().getUserData();
        if (target != null) {
            if ("weapon".equals(target.name)) {
                kicked = true;
            } else if ("snail".equals(target.name)) {
                // A snail knocks the spider down only while rising; any other snail contact is
                // switched off so the two pass through each other.
                if (((Snail2)target.owner).isRising()) {
                    kicked = true;
                    SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                } else contact.setEnabled(false);
            } else if ("frame".equals(target.name)) {
                contact.setEnabled(false);
            } else {
                // do nothing
            }
        }
    }

    @Override
    public final void preSolve(final Contact contact, final Manifold oldManifold) {
        // With every contact disabled both before and after solving, the spider gets begin and end
        // events but no collision response.
        contact.setEnabled(false);
    }

    @Override
    public final void postSolve(final Contact contact, final ContactImpulse impulse) {
        contact.setEnabled(false);
    }

    @Override
    public final void endContact(final Contact contact) {
        super.endContact(contact);
    }

    @Override
    public final void dispose() {
        super.dispose();
        body.setType(BodyDef.BodyType.KinematicBody);
    }
}
