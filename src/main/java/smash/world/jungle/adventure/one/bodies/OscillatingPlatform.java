package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.JointBrick;

/**
 * Kinematic pivot that swings or spins two cross-shaped arms attached at its position, pausing
 * between swings.
 */
public final class OscillatingPlatform extends PhysicsActor {

    public JointBrick jointBrick;
    public float pauseFrames;
    public float angle;

    private Vector2 pointCache;
    private float lastAngle;
    private Body bodyA;
    private Body bodyB;
    private float maxAngle;
    private float minAngle;
    private float frameCounter;
    private int phase;
    private float angularVelocity;
    private Array<Vector2> offsets;


    /**
     * left, down, right and up are arm lengths in tiles; each extends a bar by whole multiples of
     * width or height.
     */
    public OscillatingPlatform(PhysicsWorld world, float x, float y, float width, float height, int left, int down, int right, int up) {
        super(world, x, y, width, height);
        BodyUserData data = new BodyUserData();
        data.type = BodyUserData.UserDataType.ACTOR;
        data.name = "frame";
        data.owner = this;
        this.userData = data;
        BodyDef def = new BodyDef();
        // The pivot is a small sensor circle, so it carries angle and velocity without colliding.
        def.a = BodyDef.BodyType.KinematicBody;
        def.b.a(x, y);
        def.c = 0;
        CircleShape shape1 = new CircleShape();
        shape1.a(0.25f);
        FixtureDef fix = new FixtureDef();
        fix.e = true;
        fix.a = shape1;
        fix.d = 1;
        fix.b = 0.3f;
        this.body = this.world.world.a(def);
        this.body.a(fix);
        this.body.d = this.userData;
        Vector2[] verts = new Vector2[]{new Vector2(0, 0),
                new Vector2(0, 0), new Vector2(0, 0),
                new Vector2(0, 0)};
        def = new BodyDef();
        def.a = BodyDef.BodyType.KinematicBody;
        def.b.a(x, y);
        def.c = 0;
        // With no horizontal arms the bar shrinks to a half-size square, e.g. width 1 gives
        // -0.25..0.25.
        if (left + right > 0) {
            verts[0].a((-0.5f - left) * width, -0.5f * height);
            verts[1].a((-0.5f - left) * width, 0.5f * height);
            verts[2].a((0.5f + right) * width, 0.5f * height);
            verts[3].a((0.5f + right) * width, -0.5f * height);
        } else {
            verts[0].a(-0.25f * width, -0.25f * height);
            verts[1].a(-0.25f * width, 0.25f * height);
            verts[2].a(0.25f * width, 0.25f * height);
            verts[3].a(0.25f * width, -0.25f * height);
        }
        PolygonShape shape2 = new PolygonShape();
        shape2.a(verts);
        fix = new FixtureDef();
        fix.a = shape2;
        fix.d = 1;
        fix.b = 0.3f;
        this.bodyA = this.world.world.a(def);
        this.bodyA.a(fix);
        this.bodyA.d = this.userData;
        // With arms on one side only, the far end is trimmed to a quarter height so the stub does
        // not reach past the hub.
        if (up + down > 0) {
            verts[0].a(-0.5f * width, (-0.5f - down) * height);
            verts[1].a(-0.5f * width, (0.5f + up) * height);
            verts[2].a(0.5f * width, (0.5f + up) * height);
            verts[3].a(0.5f * width, (-0.5f - down) * height);
            if (up == 0) {
                verts[1].a(-0.5f * width, 0.25f * height);
                verts[2].a(0.5f * width, 0.25f * height);
            } else if (down == 0) {
                verts[0].a(-0.5f * width, -0.25f * height);
                verts[3].a(0.5f * width, -0.25f * height);
            }
        } else {
            verts[0].a(-0.25f * width, -0.25f * height);
            verts[1].a(-0.25f * width, 0.25f * height);
            verts[2].a(0.25f * width, 0.25f * height);
            verts[3].a(0.25f * width, -0.25f * height);
        }
        PolygonShape shape3 = new PolygonShape();
        shape3.a(verts);
        // The previous fixture def is reused, keeping its density and friction.
        fix.a = shape3;
        fix.d = 1;
        fix.b = 0.3f;
        this.bodyB = this.world.world.a(def);
        this.bodyB.a(fix);
        this.bodyB.d = this.userData;
        // Shapes are copied into fixtures, so they are freed once all three bodies exist.
        shape1.c();
        shape2.c();
        shape3.c();
        pointCache = new Vector2(0, 0);
        offsets = new Array<Vector2>();
        // Offset 0 is the hub; later entries list one unit per tile, left, down, right then up,
        // e.g. left 2 adds (-1,0),(-2,0).
        offsets.a(new Vector2(0, 0));
        for (int i = 0; i < left; i++) {
            offsets.a(new Vector2((i + 1) * -1.0f, 0));
        }
        for (int i = 0; i < down; i++) {
            offsets.a(new Vector2(0, (i + 1) * -1.0f));
        }
        for (int i = 0; i < right; i++) {
            offsets.a(new Vector2((i + 1) * 1.0f, 0));
        }
        for (int i = 0; i < up; i++) {
            offsets.a(new Vector2(0, (i + 1) * 1.0f));
        }
        // Size is the longest arm, used as a square extent.
        float max = Math.max(Math.max(left, right), Math.max(up, down));
        this.size.a(max, max);
        frameCounter = 0;
        phase = OscillationState.STILL;
        lastAngle = 0;
    }

    @Override
    public void initBody(float x, float y, float width, float height) {

    }

    /**
     * Oscillation swings ±angle degrees, with ±180 pinned to a half turn on one side; Loop sets an
     * unreachable max so rotation never stops.
     */
    public void applyType(String type) {
        if ("Oscillation".equals(type)) {
            if (angle == 180) {
                minAngle = 0;
                maxAngle = 3.1415926953125f;
            } else if (angle == -180) {
                minAngle = -3.1415926953125f;
                maxAngle = 0;
            } else {
                minAngle = -1 * Math.abs(angle) * 0.017453292f;
                maxAngle = Math.abs(angle) * 0.017453292f;
            }
        } else if ("Loop".equals(type)) {
            maxAngle = Float.MAX_VALUE;
            minAngle = 0;
        }
    }

    /**
     * Rotates the offset by the pivot angle and adds the pivot position; returns a shared vector
     * that the next call overwrites.
     */
    public Vector2 getPoint(int i) {
        pointCache.a(offsets.a(i));
        pointCache.b(body.c());
        pointCache.d += body.b().d;
        pointCache.e += body.b().e;
        return pointCache;
    }

    /**
     * Converts degrees per second to radians.
     */
    public void setAngularSpeed(float f) {
        angularVelocity = 0.017453292f * f;
    }

    @Override
    public void update() {
        // The arm bodies copy the pivot angle each frame, keeping them aligned.
        bodyB.a(bodyB.b(), body.c());
        bodyA.a(bodyA.b(), body.c());
        if (phase == OscillationState.MOVING) {
            // A swing also ends when it crosses zero from a non-zero start, provided minAngle is
            // non-zero.
            if (((minAngle != 0 && body.c() < 0.001f && body.c() > -0.001f && lastAngle != 0)
                    || (body.c() > maxAngle) || (body.c() < minAngle))) {
                // Overshoot is clamped to the limit, so the equality test when restarting can
                // match and flip direction.
                if (body.c() > maxAngle) {
                    body.a(body.b(), maxAngle);
                } else if (body.c() < minAngle) {
                    body.a(body.b(), minAngle);
                }
                phase = OscillationState.STILL;
                frameCounter = 0;
                body.a(0);
            }
        } else {
            ++frameCounter;
            // Waits pauseFrames updates before starting the next swing.
            if (frameCounter > pauseFrames) {
                if (body.c() == maxAngle || body.c() == minAngle) {
                    angularVelocity = angularVelocity * -1.0f;
                }
                body.a(angularVelocity);
                phase = OscillationState.MOVING;
                lastAngle = body.c();
            }
        }
        // The attached brick is switched off when out of range and back on once visible.
        if (shouldDeactivate()) {
            jointBrick.requestActive(false);
        } else if (isOnScreen()) {
            jointBrick.requestActive(true);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        body.a(angularVelocity);
    }

    public float getAngle() {
        return this.body.c();
    }

    private static final class OscillationState {
        public static final int STILL = 1;
        public static final int MOVING = 2;

        protected OscillationState() {
        }
    }
}
