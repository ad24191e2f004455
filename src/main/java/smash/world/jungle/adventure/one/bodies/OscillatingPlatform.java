/*
 * Models a platform that rotates around a pivot. A small sensor circle acts as the hub. A
 * horizontal bar and a vertical bar are kept at the hub's angle on every update. Map data gives
 * the arm lengths left, down, right and up in cells. applyType sets the angle limits, and update
 * runs a two-state cycle: it swings at a fixed angular velocity, then holds for pauseFrames
 * updates. getPoint turns cell offsets into world positions so attached objects can follow the
 * rotation. angle, pauseFrames and jointBrick are public and must be set before applyType or
 * update use them.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.JointBrick;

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
     * The hub body gets the circle sensor. bodyA and bodyB are both created at (x, y) with no
     * velocity, so they only ever rotate, never move.
     */
    public OscillatingPlatform(PhysicsWorld world, float x, float y, float width, float height, int left, int down, int right, int up) {
        super(world, x, y, width, height);
        BodyUserData data = new BodyUserData();
        data.name = BodyUserData.UserDataType.ACTOR;
        data.name = "frame";
        data.owner = this;
        this.userData = data;
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        def.position.set(x, y);
        def.angle = 0;
        CircleShape shape1 = new CircleShape();
        shape1.setRadius(0.25f);
        FixtureDef fix = new FixtureDef();
        fix.isSensor = true;
        fix.shape = shape1;
        fix.density = 1;
        fix.friction = 0.3f;
        this.body = this.world.world.createBody(def);
        this.body.createFixture(fix);
        this.body.setUserData(this.userData);
        // These four corners are reused for both bar shapes.
        Vector2[] verts = new Vector2[]{new Vector2(0, 0),
                new Vector2(0, 0), new Vector2(0, 0),
                new Vector2(0, 0)};
        def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        def.position.set(x, y);
        def.angle = 0;
        // The horizontal bar spans from -0.5 - left cells to 0.5 + right cells. For example, with
        // left 2, right 1 and width 1, it runs from x -2.5 to 1.5. With no arms it shrinks to a
        // half-size box.
        if (left + right > 0) {
            verts[0].set((-0.5f - left) * width, -0.5f * height);
            verts[1].set((-0.5f - left) * width, 0.5f * height);
            verts[2].set((0.5f + right) * width, 0.5f * height);
            verts[3].set((0.5f + right) * width, -0.5f * height);
        } else {
            verts[0].set(-0.25f * width, -0.25f * height);
            verts[1].set(-0.25f * width, 0.25f * height);
            verts[2].set(0.25f * width, 0.25f * height);
            verts[3].set(0.25f * width, -0.25f * height);
        }
        PolygonShape shape2 = new PolygonShape();
        shape2.set(verts);
        fix = new FixtureDef();
        fix.shape = shape2;
        fix.density = 1;
        fix.friction = 0.3f;
        this.bodyA = this.world.world.createBody(def);
        this.bodyA.createFixture(fix);
        this.bodyA.setUserData(this.userData);
        // The vertical bar works the same way. A side with no arm is cut to 0.25 of a cell, so it
        // doesn't stick out past the horizontal bar.
        if (up + down > 0) {
            verts[0].set(-0.5f * width, (-0.5f - down) * height);
            verts[1].set(-0.5f * width, (0.5f + up) * height);
            verts[2].set(0.5f * width, (0.5f + up) * height);
            verts[3].set(0.5f * width, (-0.5f - down) * height);
            if (up == 0) {
                verts[1].set(-0.5f * width, 0.25f * height);
                verts[2].set(0.5f * width, 0.25f * height);
            } else if (down == 0) {
                verts[0].set(-0.5f * width, -0.25f * height);
                verts[3].set(0.5f * width, -0.25f * height);
            }
        } else {
            verts[0].set(-0.25f * width, -0.25f * height);
            verts[1].set(-0.25f * width, 0.25f * height);
            verts[2].set(0.25f * width, 0.25f * height);
            verts[3].set(0.25f * width, -0.25f * height);
        }
        PolygonShape shape3 = new PolygonShape();
        shape3.set(verts);
        fix.shape = shape3;
        fix.density = 1;
        fix.friction = 0.3f;
        this.bodyB = this.world.world.createBody(def);
        this.bodyB.createFixture(fix);
        this.bodyB.setUserData(this.userData);
        shape1.dispose();
        shape2.dispose();
        shape3.dispose();
        pointCache = new Vector2(0, 0);
        // Offset 0 is the hub. After it come the left, down, right and up cells in that order, at
        // one unit per cell and not scaled by width or height.
        offsets = new Array<Vector2>();
        offsets.add(new Vector2(0, 0));
        for (int i = 0; i < left; i++) {
            offsets.add(new Vector2((i + 1) * -1.0f, 0));
        }
        for (int i = 0; i < down; i++) {
            offsets.add(new Vector2(0, (i + 1) * -1.0f));
        }
        for (int i = 0; i < right; i++) {
            offsets.add(new Vector2((i + 1) * 1.0f, 0));
        }
        for (int i = 0; i < up; i++) {
            offsets.add(new Vector2(0, (i + 1) * 1.0f));
        }
        // The size is a square set by the longest arm. For example, left 3 and up 1 give a size of
        // (3, 3).
        float max = Math.max(Math.max(left, right), Math.max(up, down));
        this.size.set(max, max);
        frameCounter = 0;
        phase = OscillationState.STILL;
        lastAngle = 0;
    }

    @Override
    public void init(float x, float y, float width, float height) {

    }

    /**
     * The angle is in degrees. ±180 gives a half turn on one side of zero, and any other value
     * gives a swing of ±|angle|. For example, 45 gives about ±0.785 rad.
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
            // With Loop the upper limit can never be passed, so the platform only stops when it
            // drops below 0.
            maxAngle = Float.MAX_VALUE;
            minAngle = 0;
        }
    }

    /**
     * Rotates the offset by the hub angle and adds the hub position. The same Vector2 is returned
     * on every call, so copy it before calling getPoint again.
     */
    public Vector2 getPoint(int i) {
        pointCache.set(offsets.get(i));
        pointCache.rotateRad(body.getAngle());
        pointCache.x += body.getPosition().x;
        pointCache.y += body.getPosition().y;
        return pointCache;
    }

    /**
     * Converts degrees per second to radians. For example, 90 gives about 1.571.
     */
    public void setAngularSpeed(float f) {
        angularVelocity = 0.017453292f * f;
    }

    @Override
    public void update() {
        // The hub is the only body that spins. Each frame the bars copy its angle while staying at
        // their own positions.
        bodyB.setTransform(bodyB.getPosition(), body.getAngle());
        bodyA.setTransform(bodyA.getPosition(), body.getAngle());
        if (phase == OscillationState.MOVING) {
            // When the range is not one-sided (minAngle is not 0), a swing that started away from
            // zero also stops when it passes near zero. So a swing from max pauses at the centre
            // before going on to min.
            if (((minAngle != 0 && body.getAngle() < 0.001f && body.getAngle() > -0.001f && lastAngle != 0)
                    || (body.getAngle() > maxAngle) || (body.getAngle() < minAngle))) {
                if (body.getAngle() > maxAngle) {
                    body.setTransform(body.getPosition(), maxAngle);
                } else if (body.getAngle() < minAngle) {
                    body.setTransform(body.getPosition(), minAngle);
                }
                phase = OscillationState.STILL;
                frameCounter = 0;
                body.setAngularVelocity(0);
            }
        } else {
            // The swing resumes on the update after the counter passes pauseFrames. For example,
            // with pauseFrames 30 it moves on the 31st idle update.
            ++frameCounter;
            if (frameCounter > pauseFrames) {
                // The direction flips only when the platform rests exactly on a limit. After a
                // centre stop it keeps going the same way. With a 0..180 range it also flips on
                // the first start, because angle 0 equals minAngle.
                if (body.getAngle() == maxAngle || body.getAngle() == minAngle) {
                    angularVelocity = angularVelocity * -1.0f;
                }
                body.setAngularVelocity(angularVelocity);
                phase = OscillationState.MOVING;
                // The start angle is recorded so that a swing beginning at zero is not stopped at
                // once by the zero check.
                lastAngle = body.getAngle();
            }
        }
        // jointBrick must be set, because it is switched active or inactive here every frame.
        if (shouldDeactivate()) {
            jointBrick.requestActive(false);
        } else if (isOnScreen()) {
            jointBrick.requestActive(true);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        body.setAngularVelocity(angularVelocity);
    }

    public float getAngle() {
        return this.body.getAngle();
    }

    private static final class OscillationState {
        public static final int STILL = 1;
        public static final int MOVING = 2;

        protected OscillationState() {
        }
    }
}
