/*
 * Builds a swinging mace hazard from two bodies: a small static circle that serves as the pivot,
 * and a dynamic polygon hinged to it by a motorised revolute joint that keeps it turning. Both
 * fixtures are sensors, so the trap reports overlaps but never pushes anything. init must run
 * before setReversed, because setReversed acts on the joint that init creates.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import smash.world.jungle.adventure.one.actor.Mace;

public final class MaceTrap extends PhysicsActor {
    public Body maceBody;
    public Mace mace;

    private Body anchorBody;
    private RevoluteJoint hinge;

    public MaceTrap(PhysicsWorld world, float x, float y, float qw,
                    float qh) {
        super(world, x, y, qw, qh);
    }

    @Override
    public final void update() {
        // The actor's activity follows visibility on every update, so it switches back on as soon
        // as the trap is on screen again.
        if (isOnScreen()) {
            mace.requestActive(true);
        } else {
            mace.requestActive(false);
        }
    }

    @Override
    public final void init(float x, float y, float qw, float qh) {
        BodyUserData maceData = new BodyUserData();
        maceData.name = BodyUserData.UserDataType.TRAP;
        maceData.name = "trap";
        maceData.owner = this;
        this.userData = maceData;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);
        bodyDef.angle = 0;

        CircleShape anchorShape = new CircleShape();
        anchorShape.setRadius(0.25F);

        FixtureDef circleFixture = new FixtureDef();
        circleFixture.isSensor = true;
        circleFixture.shape = anchorShape;
        circleFixture.density = 1;
        circleFixture.friction = 0.3F;

        anchorBody = world.world.createBody(bodyDef);
        anchorBody.createFixture(circleFixture);

        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        bodyDef.angle = 0;

        // The points are scaled by qw and qh, so with qw = 2 the shape spans x from -1 to 1 around
        // the body's centre.
        Vector2 vertices[] = new Vector2[8];
        vertices[0] = new Vector2(-0.5F * qw, 0.1F * qh);
        vertices[1] = new Vector2(-0.5F * qw, -0.1F * qh);
        vertices[2] = new Vector2(0.2F * qw, -0.15F * qh);
        vertices[3] = new Vector2(0.2F * qw, -0.35F * qh);
        vertices[4] = new Vector2(0.5F * qw, -0.35F * qh);
        vertices[5] = new Vector2(0.5F * qw, 0.35F * qh);
        vertices[6] = new Vector2(0.2F * qw, 0.35F * qh);
        vertices[7] = new Vector2(0.2F * qw, 0.15F * qh);

        PolygonShape chainShape = new PolygonShape();
        chainShape.set(vertices);

        FixtureDef maceFixture = new FixtureDef();
        maceFixture.isSensor = true;
        maceFixture.shape = chainShape;
        maceFixture.density = 1;
        maceFixture.friction = 0.3F;

        maceBody = world.world.createBody(bodyDef);
        maceBody.createFixture(maceFixture);
        maceBody.setUserData(maceData);
        // The base class's body is the swinging part, not the pivot, and only this body carries
        // the trap's user data.
        body = maceBody;
        anchorShape.dispose();
        chainShape.dispose();

        RevoluteJointDef mace_hinge = new RevoluteJointDef();
        mace_hinge.bodyA = anchorBody;
        mace_hinge.bodyB = maceBody;
        mace_hinge.collideConnected = false;
        mace_hinge.localAnchorA.set(0, 0);
        // The hinge point sits at -0.42 of the width, just inside the mace's left end at -0.5.
        // With qw = 2 the mace turns about a point 0.84 units left of its middle, and the joint
        // pulls that point onto the pivot's centre.
        mace_hinge.localAnchorB.set(-0.42F * qw, 0);
        mace_hinge.enableMotor = true;
        mace_hinge.maxMotorTorque = 360;
        // Box2D reads motorSpeed in radians per second, and the torque cap of 360 limits how hard
        // the motor may push to hold that speed.
        mace_hinge.motorSpeed = 1.745329251994329576923690768489F;
        hinge = (RevoluteJoint) world.world.createJoint(mace_hinge);
    }

    public final void setReversed(boolean reversed) {
        // Passing true negates whatever speed the motor has now, so two calls with true restore
        // the first direction; passing false leaves the speed unchanged.
        hinge.setMotorSpeed(reversed ? hinge.getMotorSpeed() * -1f : hinge.getMotorSpeed());
    }
}
