/*
 * Shows a fixed background panel with a close icon on top. touchDown never checks where the tap
 * landed, so a touch anywhere, on the icon or not, calls back() and returns true.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class CommingDialog extends DialogStage {

	public CommingDialog() {
		this(null);
	}

	public CommingDialog(Vector2 vSize) {
		super(vSize);

		Image commingBg = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.commingBg));
		commingBg.setPosition(223, 149);
		addActor(commingBg);

		Image closeBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.closeBtn));
		closeBtn.setPosition(547, 316);
		closeBtn.setSize(25, 28);
		addActor(closeBtn);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		back();
		return true;
	}

}
