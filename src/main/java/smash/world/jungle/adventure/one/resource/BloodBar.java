/*
 * Draws a horizontal health bar: the outer frame region at full size, then the inner region
 * cropped from the left to the fraction fill of its width, both multiplied by scale.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class BloodBar extends Actor{
    private TextureRegion bloodOutRegion;
    private TextureRegion bloodInRegion;
    public float fill;

    private float scale = 1;

    public BloodBar() {
        bloodOutRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bloodOut);
        bloodInRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bloodIn);
        this.setScale(1);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureRegion region = bloodOutRegion;
        batch.draw(region, getX(), getY(), scale*bloodOutRegion.getRegionWidth(), scale*bloodOutRegion.getRegionHeight());
        region = new TextureRegion();
        // fill is read as a 0..1 fraction: with an inner width of 100 and fill 0.37, the crop is
        // (int)37.0 = 37 pixels.
        region.setRegion(bloodInRegion, 0, 0, (int)(fill*bloodInRegion.getRegionWidth()), bloodInRegion.getRegionHeight());
        batch.draw(region, getX(), getY(), scale*region.getRegionWidth(), scale*region.getRegionHeight());
    }

    @Override
    public void setScale(float scale) {
        // Stores a single factor that draw applies and does not call the Actor version, so the
        // actor's own scale fields stay unchanged.
        this.scale = scale;
    }
}
