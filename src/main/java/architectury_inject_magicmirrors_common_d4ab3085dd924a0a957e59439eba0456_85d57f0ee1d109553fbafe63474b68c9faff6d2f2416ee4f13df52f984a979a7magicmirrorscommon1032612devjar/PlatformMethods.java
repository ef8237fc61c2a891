/*
 * Reports "neoforge" as the current target platform; the method takes no input and keeps no state.
 */
package architectury_inject_magicmirrors_common_d4ab3085dd924a0a957e59439eba0456_85d57f0ee1d109553fbafe63474b68c9faff6d2f2416ee4f13df52f984a979a7magicmirrorscommon1032612devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() { return "neoforge"; }
}
