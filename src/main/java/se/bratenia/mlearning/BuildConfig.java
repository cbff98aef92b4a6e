package se.bratenia.mlearning;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "se.examplecorp.mlearning";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "examplecorp";
    public static final int VERSION_CODE = 45;
    public static final String VERSION_NAME = "1.4.14.1";
}
