/*
 * Builds a spinning paddle: a kinematic hub, four dynamic tip bodies held by distance joints at
 * its left, right, top and bottom, and four solid kinematic pin bodies that each active update
 * moves onto their tips. The contact callbacks rate a touch by a body named max on one of the
 * kinematic bodies as HIT when it comes from above and MISS otherwise. A HIT sets the hub turning
 * and sliding toward Max's side. update also measures velocity and stops the hub after an idle
 * spell. onSwitch freezes the hub as static until dispose restores the body types that init set.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.Paddle;
import smash.world.jungle.adventure.one.config.PlayerController;

public final class PaddleBody extends PhysicsActor {
    public Body hubBody;
    public Paddle paddle;
    Vector2 velocity;

    /**
     * The state is IDLE at start and after a contact ends, HIT for a touch from above, and MISS
     * for any other touch by Max.
     */
    private static final class PaddleState {
        public final static int HIT = 1;
        public final static int MISS = 2;
        public final static int IDLE = 3;

        protected PaddleState() {
        }
    }

    private Body leftPinBody;
    private Body topPinBody;
    private Body rightPinBody;
    private Body bottomPinBody;
    private Vector2 lastPosition;
    private Array<Body>
            pinBodies;
    private Vector2 anchorPos;
    private Body leftTipBody;
    private Body topTipBody;
    private Body rightTipBody;
    private Body bottomTipBody;
    private Array<com.badlogic.gdx.physics.box2d.joints.DistanceJoint> joints;
    private int state = PaddleState.IDLE;
    /**
     * Counts updates from 0 up to 11 and then wraps. The post-increment in update compares the old
     * value, so at 11 the test passes, the counter becomes 12 and is then zeroed; as a result,
     * idleTicks > 10 holds on only one update in twelve.
     */
    private int idleTicks = 0;

    public PaddleBody(PhysicsWorld world, float x, float y, float qw, float qh) {
        super(world, x, y, qw, qh);
    }

    /**
     * Index 0 is the left pin, 1 the right, 2 the top and 3 the bottom, the order in which init
     * adds them.
     */
    public final Vector2 getPinPosition(int pinIdx) {
        return pinBodies.get(pinIdx).getPosition();
    }

    @Override
    public final void update() {
        // While inactive, or frozen static by onSwitch, the paddle only checks whether it is on
        // screen and skips all the motion code below. Coming on screen marks it active, but a
        // static hub keeps skipping.
        if (!active || hubBody.getType() == BodyDef.BodyType.StaticBody) {
            if (isOnScreen()) {
                active = true;
                paddle.requestActive(true);
            }
            return;
        }
        // Kinematic pins follow their dynamic tips.
        leftPinBody.setTransform(leftTipBody.getPosition(), leftTipBody.getAngle());
        rightPinBody.setTransform(rightTipBody.getPosition(), rightTipBody.getAngle());
        topPinBody.setTransform(topTipBody.getPosition(), topTipBody.getAngle());
        bottomPinBody.setTransform(bottomTipBody.getPosition(), bottomTipBody.getAngle());

        // De-facto velocity state update.
        if (body != null) {
            // Velocity is displacement over world.timeStep: a move of 0.05 in x with a timeStep of
            // 0.02 gives 2.5. body may be a pin after beginContact reassigns it, and the sample
            // then follows that pin.
            velocity.set(
                    (body.getPosition().x - lastPosition.x) / world.timeStep,
                    (body.getPosition().y - lastPosition.y) / world.timeStep
            );
            lastPosition.set(body.getPosition());
        }

        // In IDLE the hub keeps its last velocity until idleTicks reaches 11 and is then stopped,
        // and in MISS nothing changes. In HIT the spin is reapplied on every update from the
        // player's side: a player right of the hub gives a turn of -0.5236 rad/s and a slide of +2
        // in x.
        if (state == PaddleState.IDLE && idleTicks > 10) {
            hubBody.setAngularVelocity(0);
            hubBody.setLinearVelocity(0, 0);
        } else {
            if (state == PaddleState.HIT) {
                if (PlayerController.getInstance().body.getX() > hubBody.getPosition().x) {
                    hubBody.setAngularVelocity(-0.523598775F);
                    hubBody.setLinearVelocity(2, 0);
                } else {
                    hubBody.setAngularVelocity(0.523598775F);
                    hubBody.setLinearVelocity(-2, 0);
                }
            }
        }

        if (idleTicks++ > 10) {
            idleTicks = 0;
        }

        if (shouldDeactivate()) {
            active = false;
            paddle.requestActive(false);
        }
    }

    @Override
    protected final void init(float x, float y, float qw, float qh) {
        BodyUserData paddleData = new BodyUserData();
        paddleData.name = "paddle";
        paddleData.owner = this;
        userData = paddleData;
        joints = new Array<com.badlogic.gdx.physics.box2d.joints.DistanceJoint>();

        anchorPos = new Vector2(0, 0);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);
        bodyDef.angle = 0;

        CircleShape anchorShape = new CircleShape();
        anchorShape.setRadius(0.1F);

        FixtureDef circleFixture = new FixtureDef();
        circleFixture.isSensor = true;
        circleFixture.shape = anchorShape;
        circleFixture.density = 1;
        circleFixture.friction = 0.4F;

        hubBody = world.world.createBody(bodyDef);
        hubBody.createFixture(circleFixture);
        hubBody.setUserData(paddleData);
        anchorShape.dispose();
        // anchorPos keeps the hub's starting position so that dispose can return it there.
        anchorPos.set(hubBody.getPosition());
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Each of the four arms repeats one pattern: a dynamic 0.2 by 0.2 sensor box as the tip,
        // then a kinematic pin at the same spot with a solid box of half-size 26.5/32 by 12/32.
        // bodyDef, the fixture def and the shape are all reused, so the type, position, isSensor
        // and box size are reset before each body.
        bodyDef.position.set(x - qw * 0.5F, y);

        PolygonShape chainShape = new PolygonShape();
        chainShape.setAsBox(0.1F, 0.1F);
        circleFixture.isSensor = true;
        circleFixture.shape = chainShape;
        leftTipBody = world.world.createBody(bodyDef);
        leftTipBody.createFixture(circleFixture);
        leftTipBody.setUserData(paddleData);
        leftTipBody.setFixedRotation(true);
        chainShape.setAsBox(26.5F / 32f, (32f - 20f) / 32f);

        bodyDef.type = BodyDef.BodyType.KinematicBody;
        circleFixture.isSensor = false;
        leftPinBody = world.world.createBody(bodyDef);
        leftPinBody.createFixture(circleFixture);
        leftPinBody.setUserData(paddleData);
        leftPinBody.setFixedRotation(true);

        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(qw * 0.5F + x, y);
        chainShape.setAsBox(0.1F, 0.1F);
        circleFixture.isSensor = true;
        rightTipBody = world.world.createBody(bodyDef);
        rightTipBody.createFixture(circleFixture);
        rightTipBody.setUserData(paddleData);
        rightTipBody.setFixedRotation(true);
        chainShape.setAsBox(26.5F / 32f, (32f - 20f) / 32f);

        bodyDef.type = BodyDef.BodyType.KinematicBody;
        circleFixture.isSensor = false;

        rightPinBody = world.world.createBody(bodyDef);
        rightPinBody.createFixture(circleFixture);
        rightPinBody.setUserData(paddleData);
        rightPinBody.setFixedRotation(true);

        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, qh * 0.5F + y);
        chainShape.setAsBox(0.1F, 0.1F);
        circleFixture.isSensor = true;
        topTipBody = world.world.createBody(bodyDef);
        topTipBody.createFixture(circleFixture);
        topTipBody.setUserData(paddleData);
        topTipBody.setFixedRotation(true);
        chainShape.setAsBox(26.5F / 32f, (32f - 20f) / 32f);

        bodyDef.type = BodyDef.BodyType.KinematicBody;
        circleFixture.isSensor = false;
        topPinBody = world.world.createBody(bodyDef);
        topPinBody.createFixture(circleFixture);
        topPinBody.setUserData(paddleData);
        topPinBody.setFixedRotation(true);

        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y - qh * 0.5F);

        chainShape.setAsBox(0.1F, 0.1F);
        circleFixture.isSensor = true;
        bottomTipBody = world.world.createBody(bodyDef);
        bottomTipBody.createFixture(circleFixture);
        bottomTipBody.setUserData(paddleData);
        bottomTipBody.setFixedRotation(true);
        chainShape.setAsBox(26.5F / 32f, (32f - 20f) / 32f);

        bodyDef.type = BodyDef.BodyType.KinematicBody;
        circleFixture.isSensor = false;

        bottomPinBody = world.world.createBody(bodyDef);
        bottomPinBody.createFixture(circleFixture);
        bottomPinBody.setUserData(paddleData);
        bottomPinBody.setFixedRotation(true);
        chainShape.dispose();

        com.badlogic.gdx.physics.box2d.joints.DistanceJointDef
                hingeDef = new com.badlogic.gdx.physics.box2d.joints.DistanceJointDef();
        // Both anchors are the tip's own position, so the rest length is zero and the joint holds
        // the tip on that point of the hub as the hub moves and turns.
        hingeDef.initialize(leftTipBody, hubBody, leftTipBody.getPosition(), leftTipBody.getPosition());
        joints.add((com.badlogic.gdx.physics.box2d.joints.DistanceJoint) world.world.createJoint(hingeDef));
        hingeDef.initialize(rightTipBody, hubBody, rightTipBody.getPosition(), rightTipBody.getPosition());
        joints.add((com.badlogic.gdx.physics.box2d.joints.DistanceJoint) world.world.createJoint(hingeDef));
        hingeDef.initialize(topTipBody, hubBody, topTipBody.getPosition(), topTipBody.getPosition());
        joints.add((com.badlogic.gdx.physics.box2d.joints.DistanceJoint) world.world.createJoint(hingeDef));
        hingeDef.initialize(bottomTipBody, hubBody, bottomTipBody.getPosition(), bottomTipBody.getPosition());
        joints.add((com.badlogic.gdx.physics.box2d.joints.DistanceJoint) world.world.createJoint(hingeDef));

        velocity = new Vector2();
        lastPosition = new Vector2();
        // size is fixed here rather than taken from qw and qh, and beginContact uses its
        // half-height of 12/32 as the top edge.
        size.set(53f / 32f, 24f / 32f);
        pinBodies = new Array<Body>();
        pinBodies.add(leftPinBody);
        pinBodies.add(rightPinBody);
        pinBodies.add(topPinBody);
        pinBodies.add(bottomPinBody);
        // body starts as the hub, but beginContact may switch it to the kinematic body that was
        // touched.
        body = hubBody;
    }

    @Override
    public final void beginContact(Contact contact) {
        // Called first because the checks below read fixtureA, fixtureB and isBodyA, which this
        // class never sets itself.
        super.beginContact(contact);

        BodyUserData data = (BodyUserData) fixtureA.getBody().getUserData();
        if (data == null || fixtureB.isSensor()) {
            return;
        }
        if ("max".equals(data.name) && fixtureB.getBody().getType()
                .equals(BodyDef.BodyType.KinematicBody)) {
            body = fixtureB.getBody();

            WorldManifold
                    manifold = contact.getWorldManifold();
            Vector2 normal = manifold.getNormal();

            if (!isBodyA) {
                // Flipped so the normal has the same sense whichever of the pair Box2D listed as
                // fixture A.
                normal.scl(-1);
            }

            // Leftmost and rightmost contact points.
            Vector2[] edges = manifold.getPoints();

            // Only the manifold's valid contact points are used. Points are compared only by
            // x.
            int pointCount = manifold.getNumberOfContactPoints();
            // Only the leftmost and rightmost points by x are kept, so points (1, 2) and (3, 2.2)
            // give a midpoint of (2, 2.1) below.
            Vector2 min = edges[0];
            Vector2 max = edges[0];

            for (int e = 1; e < pointCount; e++) {
                if (edges[e].x > max.x) {
                    max = edges[e];
                }
                if (edges[e].x < min.x) {
                    min = edges[e];
                }
            }

            // Midpoint of the contact points.
            Vector2 center = new Vector2(min).add(max).scl(0.5F);

            // A touch is a HIT when the normal's y is exactly 1 or the midpoint is at or above the
            // body's top. For a body at y = 5 the top is 5.375, so a side touch at y = 5.2 with
            // normal (1, 0) is a MISS.
            if (normal.y != 1 && !(center.y >= body.getPosition().y + size.y * 0.5F)) {
                // Contact not from above the paddle.
                state = PaddleState.MISS;
                contact.setEnabled(false);
            } else {
                state = PaddleState.HIT;
                contact.setEnabled(true);
                // The hub turns and slides toward Max's side. When their x values are equal no
                // velocity is set, and the hub keeps its current motion.
                if (fixtureA.getBody().getPosition().x > hubBody.getPosition().x) {
                    hubBody.setAngularVelocity(-0.523598775F);
                    hubBody.setLinearVelocity(2, 0);
                } else if (fixtureA.getBody().getPosition().x < hubBody.getPosition().x) {
                    hubBody.setAngularVelocity(0.523598775F);
                    hubBody.setLinearVelocity(-2, 0);
                }
                // With the counter at 0, IDLE cannot stop the hub until the twelfth update after
                // this hit.
                idleTicks = 0;
            }
        } else {
            contact.setEnabled(false);
        }
    }

    @Override
    public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold oldManifold) {
        super.preSolve(contact, oldManifold);

        BodyUserData data = (BodyUserData) fixtureA.getBody().getUserData();
        if (data == null || fixtureB.isSensor()) {
            return;
        }
        if ("max".equals(data.name) && fixtureB.getBody().getType()
                .equals(BodyDef.BodyType.KinematicBody)) {
            // Box2D re-enables every contact at each step, so the HIT or MISS decision is applied
            // again here. In IDLE the flag is left as Box2D set it.
            if (state == PaddleState.HIT) {
                contact.setEnabled(true);
            } else if (state == PaddleState.MISS) {
                contact.setEnabled(false);
            }
        } else {
            contact.setEnabled(false);
        }
    }

    @Override
    public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse impulse) {
        super.postSolve(contact, impulse);

        BodyUserData data = (BodyUserData) fixtureA.getBody().getUserData();
        if (data == null || fixtureB.isSensor()) {
            return;
        }
        if ("max".equals(data.name) && fixtureB.getBody().getType().equals(BodyDef.BodyType.KinematicBody)) {
            if (state == PaddleState.HIT) {
                contact.setEnabled(true);
            } else if (state == PaddleState.MISS) {
                contact.setEnabled(false);
            }
        } else {
            contact.setEnabled(false);
        }
    }

    @Override
    public final void endContact(Contact contact) {
        super.endContact(contact);

        BodyUserData data = (BodyUserData) fixtureA.getBody().getUserData();
        if (data == null) {
            return;
        }
        if ("max".equals(data.name) && fixtureB.getBody().getType()
                .equals(BodyDef.BodyType.KinematicBody)) {
            // When Max's touch ends the state returns to IDLE. The hub stops here only if the
            // counter is already at 11; otherwise update stops it later.
            state = PaddleState.IDLE;
            if (idleTicks > 10) {
                hubBody.setAngularVelocity(0);
                hubBody.setLinearVelocity(0, 0);
            }
        }

        contact.setEnabled(false);
    }

    @Override
    public final void dispose() {
        // Returns the hub to its start position at angle 0 and restores the body types set by
        // init, which also undoes the static hub from onSwitch. The bodies and joints are kept.
        hubBody.setTransform(anchorPos, 0);
        hubBody.setType(BodyDef.BodyType.KinematicBody);
        leftPinBody.setType(BodyDef.BodyType.KinematicBody);
        topPinBody.setType(BodyDef.BodyType.KinematicBody);
        rightPinBody.setType(BodyDef.BodyType.KinematicBody);
        bottomPinBody.setType(BodyDef.BodyType.KinematicBody);

        leftTipBody.setType(BodyDef.BodyType.DynamicBody);
        topTipBody.setType(BodyDef.BodyType.DynamicBody);
        rightTipBody.setType(BodyDef.BodyType.DynamicBody);
        bottomTipBody.setType(BodyDef.BodyType.DynamicBody);
    }

    @Override
    public final void onSwitch() {
        // Velocity is cleared before the switch to static, and update skips all motion while the
        // hub is static, so the paddle stays frozen until dispose.
        hubBody.setLinearVelocity(0, 0);
        hubBody.setAngularVelocity(0);
        hubBody.setType(BodyDef.BodyType.StaticBody);
    }
}
