package res.ids.main;

/**
 * A class providing resource IDs (starts at 0x73060000)
 *
 * This class is not intended to be instantiated
 */
public abstract class ResourceIdsF {
	/**
	 * The block starts at 0x73060000, but no field holds it; the first declared id is 0x73060001,
	 * one past the start.
	 */
	public static int idFirst = 1929773057; // 0x73060001
	/**
	 * No field holds 0x73060002, so field order and offset differ from here, e.g. idSecond is
	 * offset 3.
	 */
	public static int idSecond = 1929773059; // 0x73060003
	public static int idThird = 1929773060; // 0x73060004
	public static int idFourth = 1929773061; // 0x73060005
	public static int idFifth = 1929773062; // 0x73060006
	public static int idSixth = 1929773063; // 0x73060007
	public static int idSeventh = 1929773064; // 0x73060008
	public static int idEighth = 1929773065; // 0x73060009
	public static int idNinth = 1929773066; // 0x7306000a
	public static int idTenth = 1929773067; // 0x7306000b
	/**
	 * No field holds 0x7306000c; from here each offset is two more than the field's position.
	 */
	public static int idEleventh = 1929773069; // 0x7306000d
	public static int idTwelfth = 1929773070; // 0x7306000e
	public static int idThirteenth = 1929773071; // 0x7306000f
	public static int idFourteenth = 1929773072; // 0x73060010
	public static int idFifteenth = 1929773073; // 0x73060011
	public static int idSixteenth = 1929773074; // 0x73060012
	public static int idSeventeenth = 1929773075; // 0x73060013
	public static int idEighteenth = 1929773076; // 0x73060014
	public static int idNineteenth = 1929773077; // 0x73060015
	public static int idTwentieth = 1929773078; // 0x73060016
	public static int idTwentyFirst = 1929773079; // 0x73060017
	public static int idTwentySecond = 1929773080; // 0x73060018
	public static int idTwentyThird = 1929773081; // 0x73060019
	public static int idTwentyFourth = 1929773082; // 0x7306001a
}
