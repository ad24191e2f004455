/*
 * Moving rock platform. A MovingPlatform2 body is built from the map rectangle and configured from
 * map properties Speed, Direction, Distance and WaitTime, each with a default. The rock is active
 * from creation. act() keeps the pixel rectangle on the body, and draw() picks a texture by the
 * rectangle's orientation.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import smash.world.jungle.adventure.one.bodies.MovingPlatform2;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class GiantRock extends GameActor {

    private MovingPlatform2 body;

    public GiantRock(MapObject tileObject) {
        super(tileObject);

        body = WorldUtils.createGiantRock(tileObject.bounds.x, tileObject.bounds.y, tileObject.bounds.width, tileObject.bounds.height);

        // read speed config value
        if (tileObject.properties.containsKey("Speed")) {
            float speed = Float.parseFloat((String) tileObject.properties.get("Speed"));
            body.setSpeed(speed);
        } else
            body.setSpeed(0);

        if (tileObject.properties.containsKey("Direction"))
            body.setDirection((String) tileObject.properties.get("Direction"));
        else
            body.setDirection("U_D");

        // set bounds after body direction set
        if (tileObject.properties.containsKey("Distance")) {
            float distance = Float.parseFloat((String) tileObject.properties.get("Distance"));
            body.computeBounds(distance);
        } else
            body.computeBounds(0f);

        if (tileObject.properties.containsKey("WaitTime")) {
            float waitTime = Float.parseFloat((String) tileObject.properties.get("WaitTime"));
            body.waitTime = waitTime;
        } else
            body.waitTime = 0;

        // Active from creation, unlike the GameActor default.
        active = true;
    }

    @Override
    public void act(float delta) {
        if (active) {
            // Converts the body centre to the lower-left pixel corner.
            screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
            screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            // Square and tall rectangles both use giantRock1.
            if (screenRectangle.width > screenRectangle.height) // horizontal rectangle ?
                batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.giantRock2),
                        screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
            else
                batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.giantRock1),
                        screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        }
    }
}
