/*
 * Draws a spinning debris fragment whose screen rectangle follows its physics body each frame. The
 * caller supplies a texture name. The body is spun at creation, and push() forwards a force to the
 * body. eaten, pop and reset are empty, so the piece cannot be collected. It only flags itself
 * removed once it falls below the bottom of the screen.
 */
package smash.world.jungle.adventure.one.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import smash.world.jungle.adventure.one.actor.ItemActor;
import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.bodies.ItemBody;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public final class PieceActor extends ItemActor {
    
    ItemBody body;
    private String textureName;
    
    public PieceActor(String textureName, float x, float y, float width, float height) {
        type = "Piece";
        screenRectangle = new Rectangle(x, y, width, height);
        this.textureName = textureName;
        screenRectangle.width = width;
        screenRectangle.height = height;
        // The origin at the centre makes draw rotate and scale the texture about the middle of the
        // piece.
        setOrigin(width*0.5f,0.5f*height);
        //spawn physics body
        body = WorldUtils.createPiece(x, y, width, height);
        body.item = this;
        body.enableFixtures();
        // The body is reset before the spin is set, so the angular velocity of -20 applies to a
        // freshly reset body.
        body.resetBody();
        body.getBody().setAngularVelocity(-20.0f);
    }
    
    public final void push(float x, float y) {
        // The arguments are passed straight to the body's pushRight, with no conversion from
        // pixels.
        body.pushRight(x, y);
    }
    
    @Override
    public final void act(float delta) {
        if (active) {
            screenRectangle.x = transformToScreen(body.getX())-screenRectangle.width*0.5f;
            screenRectangle.y = transformToScreen(body.getY())-screenRectangle.height*0.5f;
            // Falling below y 0 only sets the removed flag; the actor stays on the stage and keeps
            // acting while active.
            if (screenRectangle.y<0) removed = true;
            // The rotation is set to the body's current angular velocity value, not its angle, so
            // at -20 the piece is drawn tilted -20 degrees for as long as that spin rate holds.
            setRotation(body.getBody().getAngularVelocity());
            super.act(delta);
        }
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if (active) {
            super.draw(batch, parentAlpha);
            // This overload applies origin, scale and rotation, so setOrigin and setRotation take
            // effect when drawing.
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(textureName),
                    screenRectangle.x,
                    screenRectangle.y,
                    getOriginX(),
                    getOriginY(),
                    screenRectangle.width,
                    screenRectangle.height,
                    getScaleX(),
                    getScaleY(),
                    getRotation()
            );
        }
    }
    
    @Override
    public final void eaten() {
        
    }
    
    @Override
    public final void pop() {
        
    }
    
    @Override
    public final void reset() {
        
    }
    
}
