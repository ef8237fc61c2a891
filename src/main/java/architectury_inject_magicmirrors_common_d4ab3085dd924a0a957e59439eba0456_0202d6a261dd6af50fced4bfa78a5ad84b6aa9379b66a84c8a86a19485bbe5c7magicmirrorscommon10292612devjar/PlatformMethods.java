/*
 * Reports the platform target as a fixed string: the method always returns "fabric".
 */
package architectury_inject_magicmirrors_common_d4ab3085dd924a0a957e59439eba0456_0202d6a261dd6af50fced4bfa78a5ad84b6aa9379b66a84c8a86a19485bbe5c7magicmirrorscommon10292612devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
