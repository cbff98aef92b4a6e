package se.bratenia.mlearning;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Generated from the manifest; the permission name carries the application id as its prefix.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "se.examplecorp.mlearning.permission.C2D_MESSAGE";
    }
}
