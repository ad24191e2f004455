/*
 * An empty class with no state. StoreDialog passes a new instance to PlatformBridge.recordValue.
 */
package smash.world.jungle.adventure.one.config2;

public final class FallbackHandler {
}
