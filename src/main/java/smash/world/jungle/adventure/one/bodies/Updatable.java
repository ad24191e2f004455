/*
 * A contract for per-frame updated objects, with reset, dispose and switch hooks.
 */
package smash.world.jungle.adventure.one.bodies;

public interface Updatable
{		
	public void update();
	public void reset();
	public void dispose();
	public void onSwitch();
	
}
