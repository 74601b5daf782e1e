/*
 * Holds one named int value in a public static, non-final field.
 */
package app.ids3;

public abstract class ChannelIds {

    public static int CHANNEL_A = 1963130880;

}
