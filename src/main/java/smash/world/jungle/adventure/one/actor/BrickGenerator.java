/*
 * Spawns a BrokenBrick at a debug body's screen position after a random delay that generateBrick
 * arms. startMillis and deltaMillis form a one-shot timer. The constructor sets deltaMillis to
 * Long.MAX_VALUE so nothing spawns, generateBrick sets it to 200–1000 ms, and act disarms it again
 * after each spawn. The generator itself draws nothing.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import smash.world.jungle.adventure.one.bodies.SlidingPlatform;
import smash.world.jungle.adventure.one.config.MapObject;

public class BrickGenerator extends GameActor {

    private BrokenBrick brick;
    private SlidingPlatform   body;
    private long startMillis;
    private long deltaMillis;

    public BrickGenerator(final MapObject mapObject) {
        super(mapObject);
        this.body = WorldUtils.createDebugBody(mapObject.bounds.x, mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);
        this.active = false;
        this.startMillis = System.currentTimeMillis();
        this.deltaMillis = Long.MAX_VALUE;
    }

    @Override
    public void act(float delta) {
        this.screenRectangle.x = this.transformToScreen(this.body.getX()) - this.screenRectangle.width * 0.5f;
        this.screenRectangle.y = this.transformToScreen(this.body.getY()) - this.screenRectangle.height * 0.5f;
        if (this.canGenerateBrick()) {
            // act must run while the generator is on a stage, because getStage receives the brick.
            // The map object asks for 32x32, but BrokenBrick resizes its screen rectangle to
            // 32x55.
            this.brick = new BrokenBrick(new MapObject(new Vector2(this.screenRectangle.x, this.screenRectangle.y), new Vector2(32.0f, 32.0f), "broken_brick"));
            this.getStage().addActor(this.brick);
            this.deltaMillis = Long.MAX_VALUE;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

    }

    public boolean canGenerateBrick() {
        final long currentStart = this.startMillis;
        // While deltaMillis is Long.MAX_VALUE the elapsed time can never exceed it, so this stays
        // false until generateBrick re-arms the timer.
        return System.currentTimeMillis() - currentStart > this.deltaMillis;
    }

    public void generateBrick() {
        this.startMillis = System.currentTimeMillis();
        // Both bounds are inclusive, so the next brick appears 200 to 1000 ms after this call.
        this.deltaMillis = MathUtils.random(200, 1000);
    }
}
