/*
 * Builds a rotating cluster of bricks around one axle brick. The counts come from the map
 * properties Left, Down, Right and Up, and rotation settings fall back to defaults when missing.
 * WorldUtils creates the physics body. After that, each act call copies the body's point positions
 * and angle onto one screen rectangle per brick, and draw renders the axle brick and the rest
 * rotated by that angle.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.bodies.OscillatingPlatform;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class JointBrick extends GameActor
{
    private OscillatingPlatform body;
    private Array<Rectangle> bodyRectangles;
    private int totalBrickNum;
    public JointBrick(MapObject mapObject)
    {
        // Numbers of extra bricks attached to the axle brick in each direction; a missing property
        // means none.
        int left, delta, right, up;
        if (mapObject.properties.containsKey("Left")) {
            left = Integer.parseInt((String) mapObject.properties.get("Left"));
        } else{
            left = 0;
        }
        if (mapObject.properties.containsKey("Down")) {
            delta = Integer.parseInt((String) mapObject.properties.get("Down"));
        } else{
            delta = 0;
        }
        if (mapObject.properties.containsKey("Right")) {
            right = Integer.parseInt((String) mapObject.properties.get("Right"));
        } else{
            right = 0;
        }
        if (mapObject.properties.containsKey("Up")) {
            up = Integer.parseInt((String) mapObject.properties.get("Up"));
        }else {
            up = 0;
        }

        body = WorldUtils.createJointBrick(mapObject.bounds.x, mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height, left, delta, right, up);
        body.jointBrick = this;
        if (mapObject.properties.containsKey("RotationAngle")) {
            body.angle = Float.parseFloat((String) mapObject.properties.get("RotationAngle"));
        } else {
            // With no map property, angle and pauseFrames default to Float.MAX_VALUE, style to
            // Loop and angular speed to 0.
            body.angle = Float.MAX_VALUE;
        }
        if (mapObject.properties.containsKey("RotationStyle")) {
            body.applyType((String) mapObject.properties.get("RotationStyle"));
        } else {
            body.applyType("Loop");
        }
        if (mapObject.properties.containsKey("AngularVelocity")) {
            body.setAngularSpeed(Float.parseFloat((String) mapObject.properties.get("AngularVelocity")));
        } else {
            body.setAngularSpeed(0);
        }
        if (mapObject.properties.containsKey("WaitTicks")) {
            body.pauseFrames = Float.parseFloat((String) mapObject.properties.get("WaitTicks"));
        } else {
            body.pauseFrames = Float.MAX_VALUE;
        }
        screenRectangle.width = mapObject.bounds.width;
        screenRectangle.height = mapObject.bounds.height;
        // The axle rectangle is centred on body point 0.
        screenRectangle.x = transformToScreen(body.getPoint(0).x) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(body.getPoint(0).y) - screenRectangle.height * 0.5f;
        // Order is axle, then left, down, right and up, since act pairs rectangle i with
        // body.getPoint(i).
        bodyRectangles = new Array<Rectangle>();
        bodyRectangles.add(screenRectangle);
        for(int i=0; i < left; i++){
            // These starting positions are placeholders; act repositions every rectangle from the
            // body once the brick is active.
            bodyRectangles.add(new Rectangle(mapObject.bounds.x-mapObject.bounds.width*(i+1), mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height));
        }
        for(int i=0; i < delta; i++){
            bodyRectangles.add(new Rectangle(mapObject.bounds.x, mapObject.bounds.y-mapObject.bounds.height*(i+1), mapObject.bounds.width, mapObject.bounds.height));
        }
        for(int i=0; i < right; i++){
            bodyRectangles.add(new Rectangle(mapObject.bounds.x+mapObject.bounds.width*(i+1), mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height));
        }
        for(int i = 0; i< up; i++){
            bodyRectangles.add(new Rectangle(mapObject.bounds.x, mapObject.bounds.y+mapObject.bounds.height*(i+1), mapObject.bounds.width, mapObject.bounds.height));
        }
        // E.g. Left 2 and Right 1 give 4 bricks: the axle, two to its left and one to its right.
        totalBrickNum = left + 1 + delta + right + up;
    }

    @Override
    public void act(float delta)
    {
        // Rectangles follow the body only while active; an inactive brick neither moves nor draws.
        if (active) {
            for(int i=0;i<totalBrickNum;i++){
                bodyRectangles.get(i).x = transformToScreen(body.getPoint(i).x) - bodyRectangles.get(i).width * 0.5f;
                bodyRectangles.get(i).y = transformToScreen(body.getPoint(i).y) - bodyRectangles.get(i).height * 0.5f;
            }
            // radians to degrees
            setRotation(body.getAngle()*57.295776f);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (active) {
            //Drawing the 1st brick that contains the axel joint
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.jointBrick), bodyRectangles.get(0).x, bodyRectangles.get(0).y, bodyRectangles.get(0).width*0.5f, bodyRectangles.get(0).height*0.5f, bodyRectangles.get(0).width, bodyRectangles.get(0).height, 1f, 1f, getRotation());
            for(int i=1;i < bodyRectangles.size;i++){
                batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.brick), bodyRectangles.get(i).x, bodyRectangles.get(i).y, bodyRectangles.get(i).width*0.5f, bodyRectangles.get(i).height*0.5f, bodyRectangles.get(i).width, bodyRectangles.get(i).height, 1f, 1f, getRotation());
            }

            super.draw(batch, parentAlpha);
        }
    }
}
