package res.ids.main;

/**
 * A class providing resource IDs (starts at 0x73020000)
 *
 * This class is not intended to be instantiated
 */
public abstract class ResourceIdsB {
	public static int idFirst = 1929510912; // 0x73020000
	public static int idSecond = 1929510913; // 0x73020001
	public static int idThird = 1929510914; // 0x73020002
	/**
	 * No field holds 0x73020003, so from here each field name is one behind its offset.
	 */
	public static int idFourth = 1929510916; // 0x73020004
	public static int idFifth = 1929510917; // 0x73020005
	public static int idSixth = 1929510918; // 0x73020006
	public static int idSeventh = 1929510919; // 0x73020007
}
