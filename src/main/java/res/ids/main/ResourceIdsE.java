package res.ids.main;

/**
 * A class providing resource IDs (starts at 0x73050000)
 *
 * This class is not intended to be instantiated
 */
public abstract class ResourceIdsE {
	/**
	 * The only id in this block, equal to the block start 0x73050000.
	 */
	public static int idFirst = 1929707520; // 0x73050000
}
