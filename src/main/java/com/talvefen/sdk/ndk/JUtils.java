package com.talvefen.sdk.ndk;

/**
 * Declarations of the SDK's native value helpers; their library is not part of this build.
 */
public class JUtils {
    public static native byte[] getReallyValue(byte[] value);

    public static native byte[] getStoreAccessValue(String value);
}
