package res.ids.style;

/**
 * A class providing resource IDs (starts at 0x6b030000)
 *
 * This class is not intended to be instantiated
 */
public abstract class StyleIdsB {
	/**
	 * Two consecutive ids from the block start 0x6B030000.
	 */
	public static int idFirst = 1795358720; // 0x6B030000
	public static int idSecond = 1795358721; // 0x6B030001
}
