package res.ids.main;

/**
 * A class providing resource IDs (starts at 0x73040000)
 *
 * This class is not intended to be instantiated
 */
public abstract class ResourceIdsD {
	/**
	 * The only id in this block, equal to the block start 0x73040000.
	 */
	public static int idFirst = 1929641984; // 0x73040000
}
