/*
 * Creates a box-shaped trigger zone: one kinematic body with fixed rotation and a single sensor
 * fixture, so Box2D reports contacts with it but never pushes anything away.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.PipeSensor;

public final class PipeSensorBody extends PhysicsActor {
    public PipeSensor sensor;

    public PipeSensorBody(PhysicsWorld world, float x, float y, float qw,
                          float qh) {
        super(world, x, y, qw, qh);
    }

    @Override
    public final void init(float x, float y, float qw, float qh) {
        BodyUserData pipeSensorData = new BodyUserData();
        pipeSensorData.name = BodyUserData.UserDataType.PIPE_SENSOR;
        pipeSensorData.name = "pipe_sensor";
        pipeSensorData.owner = this;
        userData = pipeSensorData;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);

        PolygonShape sensorBox = new PolygonShape();
        // setAsBox takes half-extents, so the box spans the full qw by qh; qw = 4 and qh = 2 give
        // half-sizes of 2 and 1.
        sensorBox.setAsBox(qw * 0.5F, 0.5F * qh);

        FixtureDef frameFixtureDef = new FixtureDef();
        frameFixtureDef.shape = sensorBox;
        frameFixtureDef.density = 1;
        frameFixtureDef.friction = 0.3F;
        frameFixtureDef.isSensor = true;

        body = world.world.createBody(bodyDef);
        body.createFixture(frameFixtureDef);
        body.setUserData(pipeSensorData);
        body.setFixedRotation(true);
        sensorBox.dispose();
    }
}
