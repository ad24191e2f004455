/*
 * Drives a pulley lift frame as a kinematic box whose vertical velocity is stepped by 0.1 per
 * update according to phase. A touch by a body named max starts LOWERING and the end of that touch
 * starts SETTLING, each also telling the PulleyLift actor. RISING and HOLDING_HIGH switch to
 * FALLING once the frame passes fallLimit, and launch does the same directly. While FALLING the
 * body is dynamic under four times gravity, and below y = -5 it becomes static and removes the
 * lift. dispose puts it back at its starting height.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.PulleyLift;

public final class PulleyFrameBody extends PhysicsActor {
    public PulleyLift lift;
    public int phase = PulleyState.STILL;

    /**
     * The height above which RISING or HOLDING_HIGH makes the frame fall; it is set from outside
     * and stays 0 until assigned.
     */
    public float fallLimit;
    /**
     * The height from init that dispose returns the frame to.
     */
    private float startY;

    public static final class PulleyState {
        public final static int RISING = 1;
        public final static int LOWERING = 2;
        public final static int HOLDING_HIGH = 3;
        public final static int SETTLING = 4;
        public final static int STILL = 5;
        public final static int FALLING = 6;

        protected PulleyState() {
        }
    }

    public PulleyFrameBody(PhysicsWorld world, float x, float y, float qw, float qh) {
        super(world, x, y, qw, qh);
    }

    private void startFalling() {
        // Kinematic bodies ignore gravity and have no mass, so the type change and resetMassData
        // let gravity, scaled by 4, act on the density-1 fixture.
        body.setType(BodyDef.BodyType.DynamicBody);
        body.setGravityScale(4);
        body.resetMassData();
        body.setLinearVelocity(0, 0);
        phase = PulleyState.FALLING;
    }

    @Override
    public final void update() {
        if (active) {
            if (phase != PulleyState.STILL) {
                if (phase == PulleyState.LOWERING) {
                    // Each update adds 0.1 downward up to a cap of 8, so from rest it takes about
                    // 80 updates to reach full speed. The last step can pass -8 for one update
                    // before the cap sets it back.
                    if (body.getLinearVelocity().y > -8F) {
                        body.setLinearVelocity(0, body.getLinearVelocity().y - 0.1F);
                    } else {
                        body.setLinearVelocity(0, -8F);
                    }
                } else if (phase == PulleyState.RISING) {
                    if (body.getLinearVelocity().y < 8F) {
                        body.setLinearVelocity(0, body.getLinearVelocity().y + 0.1F);
                    } else {
                        body.setLinearVelocity(0, 8F);
                    }

                    if (body.getPosition().y > fallLimit) {
                        startFalling();
                        lift.requestFreeFall();
                    }
                } else if (phase == PulleyState.HOLDING_HIGH) {
                    if (body.getLinearVelocity().y > 0F) {
                        body.setLinearVelocity(0, body.getLinearVelocity().y - 0.1F);
                    } else {
                        body.setLinearVelocity(0, 0F);
                    }

                    if (body.getPosition().y > fallLimit) {
                        startFalling();
                        lift.requestFreeFall();
                    }

                } else if (phase == PulleyState.SETTLING) {
                    if (body.getLinearVelocity().y < 0F) {
                        body.setLinearVelocity(0, body.getLinearVelocity().y + 0.1F);
                    } else {
                        body.setLinearVelocity(0, 0F);
                    }
                } else if (phase == PulleyState.FALLING) {
                    // Once vertical velocity falls in the window from 0 down to -2, the fixtures
                    // become sensors, so from then on the falling frame passes through whatever it
                    // meets. After launch's upward 6, this happens only once the speed has dropped
                    // into that range.
                    if (body.getLinearVelocity().y <= 0F && body.getLinearVelocity().y > -2F) {
                        System.out.println("velocity: " + body.getLinearVelocity().y);
                        for (Fixture fixture : body.getFixtureList()) {
                            fixture.setSensor(true);
                        }
                    }

                    // Below y = -5 the fall ends: the frame stops as a static body, the lift actor
                    // is removed, and the phase becomes STILL, so none of the branches above run
                    // again.
                    if (body.getPosition().y < -5F) {
                        phase = PulleyState.STILL;
                        body.setType(BodyDef.BodyType.StaticBody);
                        body.resetMassData();
                        lift.remove();
                    }
                }
            }

            if (shouldDeactivate()) {
                active = false;
                lift.requestActive(false);
            }
        } else {
            if (isOnScreen()) {
                active = true;
                lift.requestActive(true);
            }
        }
    }

    @Override
    protected final void init(float x, float y, float qw, float qh) {
        BodyUserData frameData = new BodyUserData();
        frameData.name = BodyUserData.UserDataType.FRAME;
        frameData.name = "frame";
        frameData.owner = this;
        userData = frameData;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);

        PolygonShape sensorBox = new PolygonShape();
        sensorBox.setAsBox(qw * 0.5F, 0.5F * qh);

        FixtureDef frameFixtureDef = new FixtureDef();
        frameFixtureDef.shape = sensorBox;
        frameFixtureDef.density = 1;
        frameFixtureDef.friction = 0.3F;

        body = world.world.createBody(bodyDef);
        body.createFixture(frameFixtureDef);
        body.setUserData(frameData);
        body.setFixedRotation(true);
        sensorBox.dispose();
        startY = y;
    }

    @Override
    public final void beginContact(Contact contact) {
        super.beginContact(contact);
        BodyUserData data = (BodyUserData) fixtureA.getBody().getUserData();
        if (data != null) {
            // Ignored while FALLING, so a touch cannot pull a dropping frame back into LOWERING.
            if ("max".equals(data.name) && phase != PulleyState.FALLING) {
                phase = PulleyState.LOWERING;
                lift.requestMoveDown();
            }
        }
    }

    /**
     * Does nothing; the frame is put back by dispose instead.
     */
    @Override
    public final void reset() {

    }

    @Override
    public final void endContact(Contact contact) {
        super.endContact(contact);

        BodyUserData data = (BodyUserData) fixtureA.getBody().getUserData();
        if (data != null) {
            if ("max".equals(data.name) && phase != PulleyState.FALLING) {
                phase = PulleyState.SETTLING;
                lift.requestDampDown();
            }
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Restores only the height, keeping the current x, and zeroes the velocity before
        // switching the body back to kinematic.
        body.setTransform(body.getPosition().x, startY, 0F);
        body.setLinearVelocity(0, 0F);
        body.setType(BodyDef.BodyType.KinematicBody);
        body.resetMassData();
        disablePhysics();
        phase = PulleyState.STILL;
        lift.resetActorState();
    }

    public final void launch() {
        startFalling();
        // Set after startFalling, which zeroes the velocity, so the frame starts its fall moving
        // upward at 6.
        body.setLinearVelocity(0, 6);
    }
}
