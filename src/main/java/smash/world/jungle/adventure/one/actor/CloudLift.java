/*
 * A moving platform drawn as a horizontal row of cloud tiles. The constructor builds a
 * MovingPlatform body from the map bounds and applies the Speed and other map properties to it.
 * Each active frame, act reads the body's centre, converts it to the lower-left screen corner and
 * lays the tiles out side by side from there. Inactive lifts neither follow their body nor draw.
 * The ForRevive property is exposed through isForRevive.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.bodies.MovingPlatform;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class CloudLift extends GameActor {
    private Array<Vector2> cloudPosition;
    private TextureRegion region;
    
    private MovingPlatform body;
    private int cloudNumber;
    
    private boolean forRevive;
    
    public CloudLift(MapObject cfg) {
        super(cfg);

        body = WorldUtils.createCloudLift(cfg.bounds.x, cfg.bounds.y, cfg.bounds.width, cfg.bounds.height);
        body.attachActor(this);
        
        // The body position is its centre, so half the width and height are subtracted to get the
        // lower-left corner.
        screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
        screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
        
        if (cfg.properties.containsKey("Speed")) {
            // Speed is set directly before applyProperties receives the full property map.
            body.speed = Float.parseFloat((String) cfg.properties.get("Speed"));
        }
        
        body.applyProperties(cfg.properties);
        
        region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.cloudTile);
        // The tile count truncates: a 100-wide bound with a 32-wide tile gives 3 tiles, covering
        // only 96 px.
        cloudNumber = (int)(cfg.bounds.width / region.getRegionWidth());
        
        cloudPosition = new Array<Vector2>();
        for (int ix = 0; ix < cloudNumber; ++ix) {
            cloudPosition.add(new Vector2(screenRectangle.x + region.getRegionWidth() * ix, screenRectangle.y));
        }
        
        if (cfg.properties.containsKey("ForRevive")) {
            forRevive = Boolean.parseBoolean((String) cfg.properties.get("ForRevive"));
        }
        else {
            // With no ForRevive property, the flag defaults to false.
            forRevive = false;
        }
    }
    
    @Override
    public void act(float deltaTime) {
        if (active) {
            super.act(deltaTime);
            
            screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
            screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
            
            for (int ix = 0; ix < cloudNumber; ++ix) {
                // Tiles sit one region width apart along a single row at the platform's bottom
                // edge.
                cloudPosition.get(ix).set(screenRectangle.x + region.getRegionWidth() * ix, screenRectangle.y);
            }
        }
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            super.draw(batch, parentAlpha);
            
            for (int ix = 0; ix < cloudNumber; ++ix) {
                batch.draw(region, cloudPosition.get(ix).x, 
                        cloudPosition.get(ix).y, region.getRegionWidth(), region.getRegionHeight());   
            }
        }
    }
    
    public boolean isForRevive() {
        return forRevive;
    }
}
