/*
 * Builds a market URI for any package name by plain concatenation, with no encoding.
 */
package smash.world.jungle.adventure.one.audio;

public final class StoreLinks
{
  // Store page of a package, in the form of StringResource.rateURL
  public static String getStoreUrl(String pkg)
  {
    return "market://details?id=" + pkg;
  }
}
