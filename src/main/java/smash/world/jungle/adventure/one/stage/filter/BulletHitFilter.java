/*
 * When a bullet hits, marks the hero as hurt unless the player is already dead, hurt or
 * invincible, prints the hit to standard output, and always returns false.
 */
package smash.world.jungle.adventure.one.stage.filter;

import smash.world.jungle.adventure.one.bodies.Hero;
import smash.world.jungle.adventure.one.config.Filter;
import smash.world.jungle.adventure.one.config.PlayerController;

public final class BulletHitFilter implements Filter {

    @Override
    public final boolean accept(final Object o) {
        // The argument must be a Hero; anything else throws ClassCastException.
        final Hero hero = (Hero) o;
        final PlayerController playerController = PlayerController.getInstance();
        if (!playerController.isDead() && !playerController.isHurt() && !playerController.isInvincible()) {
            hero.hurt = true;
        }
        System.out.println("bullet");
        return false;
    }

}
