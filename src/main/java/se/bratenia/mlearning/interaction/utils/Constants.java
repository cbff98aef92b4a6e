/*
 * Connection and read timeouts in milliseconds, twenty seconds each.
 */
package se.bratenia.mlearning.interaction.utils;

public class Constants {

    public static final int CONNECT_TIMEOUT = 20 * 1000;
    public static final int READ_TIMEOUT = 20 * 1000;

}
