package smash.world.jungle.adventure.one.config2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.StoreLinks;
import smash.world.jungle.adventure.one.stage.DialogStage;

/**
 * Dialog offering a store link; appId must be set before "go" is touched.
 */
public class StoreDialog extends DialogStage {

	public String appId = null;

	public StoreDialog() {
		super(null);
	}

	/**
	 * Opens the store page when "go" is touched, otherwise closes the dialog.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Screen coordinates are unprojected into stage space before hit testing.
		Vector3 tmp = new Vector3(screenX, screenY, 0);
		getViewport().getCamera().unproject(tmp);
		com.badlogic.gdx.scenes.scene2d.Actor actor = hit(tmp.x, tmp.y, true);
		if (actor != null && "go".equals(actor.getName())) {
			if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
				String link = StoreLinks.getStoreUrl(appId);
				PlatformBridge.getInstance().recordValue(link,
						new FallbackHandler());
			} else {
				// Non-Android platforms open the store link with the app id appended.
				String url = "itms-apps://itunes.apple.com/app/id" + appId;
				Gdx.net.openURI(url);
			}
		} else
			back();
		// Always consumes the touch so nothing behind the dialog receives it.
		return true;
	}
}
