package res.ids.style;

/**
 * A class providing resource IDs (starts at 0x6b040000)
 *
 * This class is not intended to be instantiated
 */
public abstract class StyleIdsC {
	public static int idFirst = 1795424256; // 0x6B040000
	public static int idSecond = 1795424257; // 0x6B040001
	/**
	 * Offsets 0x02 to 0x08 and 0x0A have no field, so from here names no longer follow offsets.
	 */
	public static int idThird = 1795424265; // 0x6B040009
	public static int idFourth = 1795424267; // 0x6B04000b
	public static int idFifth = 1795424268; // 0x6B04000c
	public static int idSixth = 1795424269; // 0x6B04000d
	public static int idSeventh = 1795424270; // 0x6B04000e
}
