/*
 * An image centered on an ItemInfo's map coordinates that draws the item's live count over itself
 * with a digit bitmap font.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public final class DigitLabel extends Image {
    ItemInfo info;
    private BitmapFont font;
    private String text;

    public DigitLabel(TextureRegion region, ItemInfo info, String text) {

        super(region);
        this.setName(text);
        this.info = info;
        float wid = region.getRegionWidth();
        float hei = region.getRegionHeight();
        // info.x and info.y mark the center: a 40 by 30 region at (100, 50) gets bounds starting
        // at (80, 35).
        this.setBounds(info.x - wid / 2, info.y - hei / 2, wid, hei);
        this.text = text;
        this.setOrigin(Align.center);
        this.font = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Counts of two or more digits start 5 pixels further left to stay roughly centered. The
        // count is read on each draw, so changes show without updating the label.
        if(info.count >= 10){
            font.draw(batch, info.count+"", this.getX()+15, this.getY()+32);
        }else{
            font.draw(batch, info.count+"", this.getX()+20, this.getY()+32);
        }
    }
}
