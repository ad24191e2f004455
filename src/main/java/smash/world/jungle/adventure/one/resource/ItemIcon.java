/*
 * An item button for one consumable type. It draws the item's picture and, when the saved count
 * for that type is zero, a shadow and a plus sign over it. The constructor chooses the icon region
 * from the type. The overlay regions load on the first draw, and the count is looked up in
 * PlayDataManager by the enum's name on every frame.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import smash.world.jungle.adventure.one.audio.PlayDataManager;

public final class ItemIcon extends Actor{
    private TextureRegion shadowRegion;
    private TextureRegion plusRegion;
    private TextureRegion iconRegion;

    /**
     * Constant names double as item keys: toString gives, for example, "burger", which
     * PlayDataManager lookups and BuyItemDialog purchases both use.
     */
    public enum  ItemType{
        burger,
        ball,
        cola,
        speedboots,
    }

    private ItemType itemType;
    public ItemIcon(ItemType type){
        itemType = type;
        switch(type){
            case burger:
                iconRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.burgerIcon);
                break;
            case ball:
                iconRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.baseballIcon);
                break;
            case cola:
                iconRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.coleIcon);
                break;
            case speedboots:
                iconRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.speedbootsitem);
                break;
        }
        // Fixed 54 by 50 bounds set the hit area whatever the region size, while draw uses the
        // region's own size.
        this.setSize(54, 50);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(this.shadowRegion == null){
            this.shadowRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyShadow);
        }

        if(this.plusRegion == null){
            this.plusRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.itemPlus);
        }

        batch.draw(iconRegion, getX(), getY());
        // Only a count of exactly 0 shows the overlay.
        if(PlayDataManager.getInstance().getItemCount(this.itemType.toString()) == 0) {
            batch.draw(this.shadowRegion, getX(),getY());
            batch.draw(this.plusRegion, getX(), getY());
        }
    }
}
