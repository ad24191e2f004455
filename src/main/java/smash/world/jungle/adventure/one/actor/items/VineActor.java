/*
 * Grows a climbable vine upward, one 32 px segment at a time, after pop(). Each segment owns a
 * physics body 16 px wide, offset 8 px right. act moves the rectangle and body up by growSpeed
 * every frame, and when growth reaches exactly 32 it adds a new segment 32 px below, which pops
 * and grows too. Every segment shares the first segment as rootVine, and all stop once the root
 * rises past y 480. The root draws the flower texture and the other segments draw the vine
 * texture.
 */
package smash.world.jungle.adventure.one.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import smash.world.jungle.adventure.one.actor.ItemActor;
import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.bodies.VinePhysics;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public final class VineActor extends ItemActor {
    
    private VinePhysics body;
    private float growSpeed;
    private VineActor rootVine;
    private float growth;
    
    public VineActor(float x, float y) {
        body = WorldUtils.createVine(8+x,y,16,32);
        body.vine = this;
        screenRectangle = new Rectangle(x,y,32,32);
        screenRectangle.x = x;
        screenRectangle.y = y;
        growSpeed = 0;
        // growth starts at y mod 32, so a vine at y 100 starts at 4 and adds its first segment
        // after rising 28 px.
        growth = y%32;
        rootVine = this;
    }
    
    @Override
    public final void act(float delta) {
        if (active) {
            // growSpeed is added once per frame and is not scaled by delta, so growth speed
            // depends on frame rate.
            screenRectangle.y += growSpeed;
            body.setVineY(screenRectangle.y);
            growth += growSpeed;
            // growth is not reset after a spawn, so each segment adds at most one child; exact
            // equality only holds when growth lands on 32, as happens with integer y and a speed
            // of 1.
            if (growth == 32) {
                // The child is placed one segment below so it fills the gap left as this segment
                // rises, and it takes the same z index.
                VineActor v = new VineActor(screenRectangle.x, screenRectangle.y-32);
                v.rootVine = rootVine;
                getStage().addActor(v);
                v.setZIndex(getZIndex());
                v.pop();
            }
            // Checking the root stops every segment together once the root's y passes 480.
            if (rootVine.screenRectangle.y > 480) {
                growth = 0;
                growSpeed = 0;
            }
            super.act(delta);
        }
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if (active) {
            super.draw(batch, parentAlpha);
            if (rootVine == this) {
                batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.deluxFlower), screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
            } else {
                batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.vine), screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
            }
        }
    }
    
    @Override
    public final void eaten() {
        
    }
    
    @Override
    public final void pop() {
        // A speed of 1 px per frame starts growth.
        growSpeed = 1;
    }
    
    @Override
    public final void reset() {
        
    }
    
}
