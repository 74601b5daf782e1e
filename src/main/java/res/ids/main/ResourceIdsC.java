package res.ids.main;

/**
 * A class providing resource IDs (starts at 0x73030000)
 *
 * This class is not intended to be instantiated
 */
public abstract class ResourceIdsC {
	/**
	 * Seven consecutive ids from the block start 0x73030000 to 0x73030006, with no gaps.
	 */
	public static int idFirst = 1929576448; // 0x73030000
	public static int idSecond = 1929576449; // 0x73030001
	public static int idThird = 1929576450; // 0x73030002
	public static int idFourth = 1929576451; // 0x73030003
	public static int idFifth = 1929576452; // 0x73030004
	public static int idSixth = 1929576453; // 0x73030005
	public static int idSeventh = 1929576454; // 0x73030006
}
