/*
 * Spawns CoinBodyActor coins at its own position on a timer, until maxNumOnScreen coins exist.
 * Each coin gets a random upward speed and a sideways speed whose sign alternates. eatAllCoins
 * reports whether every spawned coin is flagged removed. setNumCoins must be called first, because
 * the limit defaults to 0 and then nothing spawns.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.items.CoinBodyActor;
import smash.world.jungle.adventure.one.config.MapObject;

public class CoinGenerator extends Actor {

    private float maxHorizontalVelocity = 4f;
    private float minHorizontalVelocity = 2f;
    private float maxVerticalVelocity = 35f;
    private float minVerticalVelocity = 20f;
    private int maxNumOnScreen;
    private Array<CoinBodyActor> coinsOnScreen = new Array<CoinBodyActor>();
    private float direction;
    private Vector2 coinSize;
    private long startMillis = System.currentTimeMillis();
    /**
     * Minimum wall-clock gap between spawns, in milliseconds.
     */
    private long deltaMillis = 100L;

    public CoinGenerator() {
        coinSize = new Vector2(40, 40);
        direction = 1;
    }

    @Override
    public void act(float delta) {

        // Uses the system clock instead of delta, so spawning does not slow down or pause with the
        // stage.
        if (System.currentTimeMillis() - startMillis > deltaMillis && coinsOnScreen.size < maxNumOnScreen) {
            MapObject mapObject = new MapObject(new Vector2(getX(), getY()), coinSize, "Coin");

            CoinBodyActor newCoin = new CoinBodyActor(mapObject);

            // set initial speed
            float hvel = direction * MathUtils.random(minHorizontalVelocity, maxHorizontalVelocity);
            float vvel = MathUtils.random(minVerticalVelocity, maxVerticalVelocity);
            // Flipping the sign makes successive coins go right, left, right, and so on.
            direction *= -1;

            newCoin.setPosition(mapObject.bounds.x, mapObject.bounds.y);
            newCoin.itemBody.moveBy(hvel, vvel);

            // The list only grows, so its size counts every coin spawned so far.
            coinsOnScreen.add(newCoin);
            getStage().addActor(newCoin);

            startMillis = System.currentTimeMillis();
        }
    }

    public boolean eatAllCoins() {
        // True only once all coins have been spawned and each one is flagged removed; while
        // spawning is unfinished the result is false.
        if (coinsOnScreen.size >= maxNumOnScreen) {
            for (CoinBodyActor coinBodyActor : coinsOnScreen)
                if (!coinBodyActor.removed)
                    return false;

            return true;
        } else
            return false;
    }

    public void setNumCoins(int num) {
        maxNumOnScreen = num;
    }

}
