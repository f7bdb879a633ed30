/*
 * Holds one permission name constant, TT_PANGOLIN, under a nested permission class.
 */
package com.dalvevex.arithmeticexerciser;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.dalvevex.arithmeticexerciser.openadsdk.permission.TT_PANGOLIN";
    }
}
