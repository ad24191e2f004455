/*
 * A single-method predicate that decides whether to accept an arbitrary object.
 */
package smash.world.jungle.adventure.one.config;

public interface Filter {

	public boolean accept(Object object);

}
