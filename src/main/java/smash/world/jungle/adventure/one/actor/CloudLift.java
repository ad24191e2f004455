package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.b_2;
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

        body = WorldUtils.createCloudLift(cfg.bounds.c, cfg.bounds.d, cfg.bounds.e, cfg.bounds.f);
        body.attachActor(this);
        
        // Body position is centred, so half its size is subtracted to get the lower-left screen
        // corner.
        screenRectangle.c = transformToScreen(body.getX() - body.getWidth() * 0.5f);
        screenRectangle.d = transformToScreen(body.getY() - body.getHeight() * 0.5f);
        
        if (cfg.properties.a("Speed")) {
            body.speed = Float.parseFloat((String) cfg.properties.b("Speed"));
        }
        
        body.applyProperties(cfg.properties);
        
        region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.cloudTile);
        // Whole tiles only; a width not divisible by the tile width leaves the remainder undrawn.
        cloudNumber = (int)(cfg.bounds.e / region.regionWidth);
        
        cloudPosition = new Array<Vector2>();
        for (int ix = 0; ix < cloudNumber; ++ix) {
            cloudPosition.add(new Vector2(screenRectangle.c + region.regionWidth * ix, screenRectangle.d));
        }
        
        if (cfg.properties.a("ForRevive")) {
            forRevive = Boolean.parseBoolean((String) cfg.properties.b("ForRevive"));
        }
        else {
            forRevive = false;
        }
    }
    
    @Override
    public void act(float deltaTime) {
        // Inactive lifts neither move their tiles nor draw.
        if (active) {
            super.act(deltaTime);
            
            screenRectangle.c = transformToScreen(body.getX() - body.getWidth() * 0.5f);
            screenRectangle.d = transformToScreen(body.getY() - body.getHeight() * 0.5f);
            
            for (int ix = 0; ix < cloudNumber; ++ix) {
                cloudPosition.get(ix).set(screenRectangle.c + region.regionWidth * ix, screenRectangle.d);
            }
        }
    }
    
    @Override
    public void draw(b_2 batch, float parentAlpha) {
        if (active) {
            super.draw(batch, parentAlpha);
            
            for (int ix = 0; ix < cloudNumber; ++ix) {
                batch.a(region, cloudPosition.get(ix).x, 
                        cloudPosition.get(ix).y, region.regionWidth, region.regionHeight);   
            }
        }
    }
    
    public boolean isForRevive() {
        return forRevive;
    }
}
