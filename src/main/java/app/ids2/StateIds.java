/*
 * Holds six mutable public static int fields, stateA to stateF, whose values ascend with gaps.
 */
package app.ids2;

public abstract class StateIds {

	public static int stateA = 2097414150;

	public static int stateB = 2097414151;

	public static int stateC = 2097414153;

	public static int stateD = 2097414158;

	public static int stateE = 2097414161;

	public static int stateF = 2097414163;
}
