/*
 * Dialog stage with no actors of its own; any touch calls back() and is consumed by returning
 * true.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.math.Vector2;

public class BuyLifeStage extends DialogStage {

	public BuyLifeStage() {
		this(null);
	}

	public BuyLifeStage(Vector2 vSize) {
		super(vSize);

	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		back();
		return true;
	}

}
