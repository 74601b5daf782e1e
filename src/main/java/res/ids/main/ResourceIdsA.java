package res.ids.main;

/**
 * A class providing resource IDs (starts at 0x73010000)
 *
 * This class is not intended to be instantiated
 */
public abstract class ResourceIdsA {
	/**
	 * Two consecutive ids from the block start; each decimal matches its hex comment.
	 */
	public static int idFirst = 1929445376; // 0x73010000
	public static int idSecond = 1929445377; // 0x73010001
}
