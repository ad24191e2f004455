/*
 * Debug overlay stage that draws a screen-pixel grid, the frame rate and the last touch
 * coordinates, and forwards every input event to screen.peekInput(). draw() replaces the stage's
 * own drawing with its ShapeRenderer and SpriteBatch passes. touchDown and touchDragged record
 * coordinates before forwarding, so the next draw shows them.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public class DeveloperStage extends StackStage {
	// Settings
	private static final float GRID_SIZE_X = 32;
	private static final float GRID_SIZE_Y = 32;

	private BitmapFont font;
	private SpriteBatch batch;
	private ShapeRenderer shapeRenderer = new ShapeRenderer();

	private int x;
	private int y;
	private long startTime = System.nanoTime();

	public DeveloperStage() {
		batch = new SpriteBatch();
		font = NewAssetsManager.getInstance().getFont("font/font.fnt");
		setAttribute(1).setAttribute(2);
	}

	@Override
	public void draw() {
		// Draw Grid
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(0.3f, 0.3f, 0.0f, 1);
		// Lines start one cell in, so none lie on the screen edge; for example, a width of 800
		// gives vertical lines at 32 through 768, 24 in all.
		for (float px = GRID_SIZE_X; px < Gdx.graphics.getWidth(); px += GRID_SIZE_X) {
			shapeRenderer.line(px, 0, px, Gdx.graphics.getHeight());
		}
		for (float py = GRID_SIZE_Y; py < Gdx.graphics.getHeight(); py += GRID_SIZE_Y) {
			shapeRenderer.line(0, py, Gdx.graphics.getWidth(), py);
		}
		shapeRenderer.end();
		// Draw Fonts
		batch.begin();
		// FPS Color
		final int FPS_TARGET = 30;
		int fps = Gdx.graphics.getFramesPerSecond();
		// Below 30 frames per second the counter turns red.
		if (fps < FPS_TARGET)
			font.setColor(Color.RED);
		else
			font.setColor(Color.BLACK);

		// %04d pads to four digits, so 60 prints as FPS: 0060.
		String fpsconfig = String.format("FPS: %04d",
				Gdx.graphics.getFramesPerSecond());
		font.draw(batch, fpsconfig, Gdx.graphics.getWidth() - 180,
				Gdx.graphics.getHeight() - 20);

		// x and y are raw screen coordinates from the last touch, with the origin at the top left,
		// not stage coordinates.
		String msg = String.format("Screen coords (%d %d)", x, y);
		font.draw(batch, msg, Gdx.graphics.getWidth() - 450, 30);
		batch.end();
	}

	@Override
	public boolean keyDown(int keycode) {
		// The forwarded result is discarded and false is always returned.
		screen.peekInput().keyDown(keycode);
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return screen.peekInput().keyTyped(character);
	}

	@Override
	public boolean keyUp(int keycode) {
		return screen.peekInput().keyUp(keycode);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return screen.peekInput().mouseMoved(screenX, screenY);
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return screen.peekInput().scrolled(amountX, amountY);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		this.x = x;
		this.y = y;
		return screen.peekInput().touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		this.x = x;
		this.y = y;
		return screen.peekInput().touchDragged(x, y, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return screen.peekInput().touchUp(screenX, screenY, pointer, button);
	}

}
