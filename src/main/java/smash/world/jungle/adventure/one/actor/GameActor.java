/*
 * Base actor for level objects. It holds a pixel rectangle, a type string taken from the map
 * object and an active flag. Converting world units to screen pixels uses a fixed 32 pixels per
 * unit.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

import smash.world.jungle.adventure.one.actor.group.Group;
import smash.world.jungle.adventure.one.config.MapObject;

public abstract class GameActor extends Actor {

    public String type;
    public Rectangle screenRectangle; // including position and size in screen coordinate
    /**
     * Starts false; subclasses that check this skip their act and draw until something activates
     * them.
     */
    public boolean active = false;
    protected Group group;

    public GameActor() {
        screenRectangle = new Rectangle();
    }

    public GameActor(MapObject selectedMapObject) {
        // Shares the map object's bounds rectangle instead of copying it, so later changes to
        // either one show in both.
        screenRectangle = selectedMapObject.bounds;
        type = selectedMapObject.getType();
    }

    public void destroy() {
    }

    public Rectangle getRect() {
        return screenRectangle;
    }

    public void requestActive(boolean active) {
        this.active = active;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * transform world position to screen position
     *
     * @param w world position
     * @return screen position
     */
    public float transformToScreen(float w) {
        // For example, 2.5 world units become 80 pixels.
        return 32.0f * w;
    }

}
