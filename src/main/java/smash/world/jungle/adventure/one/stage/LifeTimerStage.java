/*
 * Shows a life board dialog that zooms out of a given point and holds a stamina bar, a blank label
 * and a close button image. A touch anywhere on the stage closes it through the parent's animated
 * back().
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import smash.world.jungle.adventure.one.resource.BlankLabel;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.StaminaBar;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class LifeTimerStage extends DialogStage {

    public LifeTimerStage(Vector2 origin) {
        super(origin);
        Image dialog = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.lifeBoard));
        // Child coordinates are relative to the parent's zoom group, whose origin is the given
        // point, and are written as offsets from fixed reference heights.
        dialog.setPosition(223, 280 - 131);
        addActor(dialog);


        StaminaBar staminaBar = new StaminaBar();
        staminaBar.setPosition(330, 251 - 52);
        addActor(staminaBar);

        BlankLabel blankLabel = new BlankLabel();
        blankLabel.setPosition(296, 251 - 61);
        addActor(blankLabel);


        Image closeBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
        closeBtn.setPosition(547,480-164);
        closeBtn.setSize(25, 28);
        // The close button has no listener of its own; closing comes from touchDown below.
        addActor(closeBtn);



    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        back();
        return true;
    }
}
