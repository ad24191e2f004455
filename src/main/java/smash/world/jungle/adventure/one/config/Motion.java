/*
 * Groups movement values as plain fields; it has no methods of its own.
 */
package smash.world.jungle.adventure.one.config;

import java.util.Random;

public final class Motion {

    public float speed = 0;
    float offsetX = 0;
    float offsetY = 0;

    float range = 0;
    float strength, remaining, elapsed;
    Random random;
}
