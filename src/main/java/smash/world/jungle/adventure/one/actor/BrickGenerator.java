package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.e;
import com.badlogic.gdx.math.l;

import smash.world.jungle.adventure.one.bodies.SlidingPlatform;
import smash.world.jungle.adventure.one.config.MapObject;

/**
 * Invisible spawner: when a delay armed by generateBrick has passed, it drops one broken brick at
 * its current position, then waits to be armed again.
 */
public class BrickGenerator extends GameActor {

    private BrokenBrick brick;
    private SlidingPlatform   body;
    private long startMillis;
    private long deltaMillis;

    public BrickGenerator(final MapObject mapObject) {
        super(mapObject);
        this.body = WorldUtils.createDebugBody(mapObject.bounds.c, mapObject.bounds.d, mapObject.bounds.e, mapObject.bounds.f);
        this.active = false;
        this.startMillis = System.currentTimeMillis();
        // Long.MAX_VALUE keeps canGenerateBrick false until generateBrick arms a real delay.
        this.deltaMillis = Long.MAX_VALUE;
    }

    @Override
    public void act(float delta) {
        this.screenRectangle.c = this.transformToScreen(this.body.getX()) - this.screenRectangle.e * 0.5f;
        this.screenRectangle.d = this.transformToScreen(this.body.getY()) - this.screenRectangle.f * 0.5f;
        if (this.canGenerateBrick()) {
            this.brick = new BrokenBrick(new MapObject(new l(this.screenRectangle.c, this.screenRectangle.d), new l(32.0f, 32.0f), "broken_brick"));
            this.getStage().addActor(this.brick);
            // Disarms after one spawn so each generateBrick call yields at most one brick.
            this.deltaMillis = Long.MAX_VALUE;
        }
    }

    @Override
    public void draw(b_2 batch, float parentAlpha) {

    }

    public boolean canGenerateBrick() {
        final long currentStart = this.startMillis;
        return System.currentTimeMillis() - currentStart > this.deltaMillis;
    }

    public void generateBrick() {
        this.startMillis = System.currentTimeMillis();
        // Picks a random wait of 200 to 1000 ms, bounds inclusive.
        this.deltaMillis = e.a(200, 1000);
    }
}
