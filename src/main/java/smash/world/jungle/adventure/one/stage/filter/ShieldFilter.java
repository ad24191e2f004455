/*
 * Marks the hero as hurt whenever the player is not dead, regardless of hurt or invincible state,
 * and always returns false.
 */
package smash.world.jungle.adventure.one.stage.filter;

import smash.world.jungle.adventure.one.bodies.Hero;
import smash.world.jungle.adventure.one.config.Filter;
import smash.world.jungle.adventure.one.config.PlayerController;

public final class ShieldFilter implements Filter {

	@Override
	public final boolean accept(final Object o) {
		final Hero hero = (Hero) o;
		if (!PlayerController.getInstance().isDead()) {
			hero.hurt = true;
		}
		return false;
	}

}
