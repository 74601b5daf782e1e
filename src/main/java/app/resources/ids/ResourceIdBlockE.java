/*
 * Eight static int ids that are not final, rising by exactly one from firstId to eighthId with no
 * gaps.
 */
package app.resources.ids;

public abstract class ResourceIdBlockE {
    public static int firstId = 2047213568;
    public static int secondId = 2047213569;
    public static int thirdId = 2047213570;
    public static int fourthId = 2047213571;
    public static int fifthId = 2047213572;
    public static int sixthId = 2047213573;
    public static int seventhId = 2047213574;
    public static int eighthId = 2047213575;
}
