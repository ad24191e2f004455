/*
 * Runs a boss spider's physics body as a state machine stepped once per update. It descends to
 * lowerY, waits, climbs to upperY, brakes, then jumps over the player's x and either dips and then
 * plunges, or plunges straight away. Contacts only record hits in flags. takeHit, called from most
 * states, turns a flag into stamina loss, a two-second cooldown and then either a knock-up jump or
 * the final fall. All contacts are disabled before solving, so the boss moves only through the
 * velocities and transforms set in update.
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

import smash.world.jungle.adventure.one.actor.SpiderKing;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.config.PlayerController;

public final class SpiderKingBody extends PhysicsActor {
    /**
     * Actor told through requestFall when stamina runs out; it must be set before a lethal hit
     * lands.
     */
    public SpiderKing spiderKing;
    private final static class SpiderKingState {
        public final static int DESCEND = 1;
        public final static int ASCEND = 2;
        public final static int ATTACK_WAIT = 3;
        public final static int WAIT_AT_CENTER = 4;
        public final static int RECOVER = 5;
        public final static int JUMP_UP = 6;
        public final static int PLUNGE = 7;
        public final static int RISE_TO_CENTER = 8;
        public final static int SLAM_DOWN = 9;
        public final static int DEFEATED = 10;
    }
    private int state = SpiderKingState.DESCEND;
    /**
     * Raised by beginContact and consumed by takeHit. JUMP_UP, ATTACK_WAIT and RECOVER do not call
     * takeHit, so a flag raised there stays set and counts once a later state calls it.
     */
    private boolean hitWeapon = false;
    private boolean hitSnail = false;
    /**
     * Set after a RECOVER dip so that the following ATTACK_WAIT ends in PLUNGE rather than another
     * dip.
     */
    private boolean attackQueued = false;
    /**
     * Seconds before another hit can count; decreasing by 1/60 per update, a value of 2.0 lasts
     * 120 updates.
     */
    public float hitCooldown = 0;
    /**
     * A weapon hit costs 1 and a snail hit costs 3, so 12 weapon hits or 4 snail hits defeat the
     * boss.
     */
    public float stamina = 12;
    /**
     * upperY is where climbing and knock-up jumps stop. lowerY starts at 8 and is moved to 1 above
     * the player's y before each attack.
     */
    private float upperY = 14.5f;
    private float lowerY = 8.0f;
    /**
     * Millisecond clock time at which a wait began, and the random length of that wait, compared
     * in the waiting states.
     */
    private long lastTime;
    private long waitDuration;

    public SpiderKingBody(PhysicsWorld world, final float x, final float y, final float width, final float height) {
        super(world, x, y, width, height);
    }

    /**
     * Applies at most one pending hit per call, and only once the cooldown has run out. If both
     * flags are set, the weapon hit wins and the snail flag waits for the next cooldown to expire.
     */
    private void takeHit() {
        if (hitWeapon || hitSnail) {
            if (hitCooldown <= 0) {
                hitCooldown = 2.0f;
                if (hitWeapon) {
                    hitWeapon = false;
                    stamina -= 1;
                } else {
                    hitSnail = false;
                    stamina -= 3;
                }
                System.out.println("Spider stamina: " + stamina);
                if (stamina <= 0) {
                    // Defeat: sensor fixtures let the body fall through the level as a dynamic
                    // body with gravity scale 5 and a spin of -4, 0 or 4 rad/s; DEFEATED then does
                    // nothing in update.
                    for (Fixture fixture : body.getFixtureList()) fixture.setSensor(true);
                    body.setType(BodyDef.BodyType.DynamicBody);
                    body.setGravityScale(5.0f);
                    body.resetMassData();
                    body.setFixedRotation(false);
                    body.setAngularVelocity(MathUtils.random(-1, 1) * 4.0f);
                    spiderKing.requestFall();
                    state = SpiderKingState.DEFEATED;
                } else {
                    // A non-lethal hit knocks the boss upward at 10 units per second until JUMP_UP
                    // sees it reach upperY.
                    state = SpiderKingState.JUMP_UP;
                    body.setLinearVelocity(0.0f, 10.0f);
                }
            }
        }
    }

    @Override
    public final void update() {
        // fixed time step of 1/60 s
        if (hitCooldown > 0) hitCooldown -= 1.0f / 60.0f;
        // Accelerates downward by 1 per update to a cap of 12, reaching full speed from rest after
        // 12 updates, then hands over to RISE_TO_CENTER at lowerY.
        if (state == SpiderKingState.PLUNGE) {
            if (body.getLinearVelocity().y > -12.0f) {
                body.setLinearVelocity(0.0f, body.getLinearVelocity().y - 1.0f);
            } else {
                body.setLinearVelocity(0.0f, -12.0f);
            }
            if (body.getPosition().y <= lowerY) {
                state = SpiderKingState.RISE_TO_CENTER;
            }
            takeHit();
        } else if (state == SpiderKingState.JUMP_UP) {
            // No velocity is set here; the 10 from takeHit carries the body up, and no hit is
            // applied during the climb.
            if (body.getPosition().y >= upperY) {
                state = SpiderKingState.SLAM_DOWN;
            }
        } else if (state == SpiderKingState.DESCEND) {
            // Speeds up downward by 0.2 per update to a cap of 5, which takes 25 updates from
            // rest.
            if (body.getLinearVelocity().y > -5.0f) {
                body.setLinearVelocity(0.0f, body.getLinearVelocity().y - 0.2f);
            } else {
                body.setLinearVelocity(0.0f, -5.0f);
            }
            if (body.getPosition().y <= lowerY) {
                state = SpiderKingState.RISE_TO_CENTER;
            }
            takeHit();
        } else if (state == SpiderKingState.ASCEND) {
            if (body.getLinearVelocity().y < 5.0f) {
                body.setLinearVelocity(0.0f, body.getLinearVelocity().y + 0.2f);
            } else {
                body.setLinearVelocity(0.0f, 5.0f);
            }
            if (body.getPosition().y >= upperY) {
                state = SpiderKingState.SLAM_DOWN;
            }
            takeHit();
        } else if (state == SpiderKingState.RISE_TO_CENTER) {
            // Brakes by 1 per update and is clamped to exactly 0, so the check below passes; the
            // wait that follows lasts 500 to 1000 ms.
            if (body.getLinearVelocity().y < 0.0f) {
                body.setLinearVelocity(0.0f, body.getLinearVelocity().y + 1.0f);
            } else {
                body.setLinearVelocity(0.0f, 0.0f);
            }
            if (body.getLinearVelocity().y >= 0.0f) {
                state = SpiderKingState.WAIT_AT_CENTER;
                lastTime = System.currentTimeMillis();
                waitDuration = MathUtils.random(500, 1000);
            }
            takeHit();
        } else if (state == SpiderKingState.SLAM_DOWN) {
            // Slows an upward body by 0.2 per update; from 5 that takes 25 updates before it
            // stops.
            if (body.getLinearVelocity().y > 0.0f) {
                body.setLinearVelocity(0.0f, body.getLinearVelocity().y - 0.2f);
            } else {
                body.setLinearVelocity(0.0f, 0.0f);
            }
            if (body.getLinearVelocity().y == 0.0f) {
                state = SpiderKingState.ATTACK_WAIT;
                lastTime = System.currentTimeMillis();
                waitDuration = MathUtils.random(500, 1000);
                // Once stopped, the body is moved to the x reported by the player's body at its
                // current height, and the plunge floor becomes 1 above the player.
                body.setTransform(PlayerController.getInstance().body.getX(), body.getPosition().y, 0.0f);
                lowerY = PlayerController.getInstance().body.getY() + 1.0f;
            }
            takeHit();
        } else if (state == SpiderKingState.ATTACK_WAIT) {
            // With no attack queued, the boss dips at -5 into RECOVER; with one queued, it clears
            // the flag and plunges.
            if (System.currentTimeMillis() - lastTime > waitDuration) {
                if (attackQueued) {
                    attackQueued = false;
                    state = SpiderKingState.PLUNGE;
                } else {
                    body.setLinearVelocity(0.0f, -5.0f);
                    state = SpiderKingState.RECOVER;
                }
            }
        } else if (state == SpiderKingState.WAIT_AT_CENTER) {
            if (System.currentTimeMillis() - lastTime > waitDuration) {
                state = SpiderKingState.ASCEND;
            }
            takeHit();
        } else if (state == SpiderKingState.RECOVER) {
            // From -5, braking by 0.2 per update stops the dip after 25 updates; a shorter 100 to
            // 500 ms wait then comes before the plunge.
            if (body.getLinearVelocity().y < 0.0f) {
                body.setLinearVelocity(0.0f, body.getLinearVelocity().y + 0.2f);
            } else {
                body.setLinearVelocity(0.0f, 0.0f);
            }
            if (body.getLinearVelocity().y >= 0.0f) {
                attackQueued = true;
                state = SpiderKingState.ATTACK_WAIT;
                lastTime = System.currentTimeMillis();
                waitDuration = MathUtils.random(100, 500);
            }
        } else if (state == SpiderKingState.DEFEATED) {

        }
    }

    @Override
    protected final void init(final float x, final float y, final float width, final float height) {
        BodyUserData userData = new BodyUserData();
        userData.name = BodyUserData.UserDataType.SPIDER_KING;
        userData.name = "spider_king";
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
    }

    @Override
    public final void beginContact(final Contact contact) {
        super.beginContact(contact);
        // The cast assumes that any non-null user data on fixtureA's body is a BodyUserData.
        BodyUserData target = (BodyUserData) fixtureA.getBody().getUserData();
        if (target != null) {
            // A weapon touch during cooldown fails this test and the snail test, so it reaches the
            // final else and is disabled like any other contact.
            if ("weapon".equals(target.name) && hitCooldown <= 0) {
                hitWeapon = true;
                SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
            } else if ("snail".equals(target.name)) {
                if (((Snail2)target.owner).isRising() && hitCooldown <= 0) {
                    hitSnail = true;
                    SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
                } else contact.setEnabled(false);
            } else {
                contact.setEnabled(false);
            }
        }
    }

    @Override
    public final void preSolve(final Contact contact, final Manifold oldManifold) {
        // Every contact is disabled, so solving never changes the boss's velocity or position.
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
        // After the base dispose, a boss that is still in the middle of its knock-up jump gets its
        // upward speed of 10 back.
        if (state == SpiderKingState.JUMP_UP) body.setLinearVelocity(0.0f, 10.0f);
    }

    @Override
    public final void onSwitch() {
        super.onSwitch();
        hitWeapon = false;
        hitSnail = false;
        hitCooldown = 0;
    }

}
