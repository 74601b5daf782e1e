package res.ids.style;

/**
 * A class providing resource IDs (starts at 0x6b020000)
 *
 * This class is not intended to be instantiated
 */
public abstract class StyleIdsA {
	/**
	 * The block start 0x6B020000 has no field; ids begin at offset 1.
	 */
	public static int idFirst = 1795293185; // 0x6B020001
	public static int idSecond = 1795293186; // 0x6B020002
	public static int idThird = 1795293187; // 0x6B020003
	public static int idFourth = 1795293188; // 0x6B020004
	public static int idFifth = 1795293189; // 0x6B020005
	public static int idSixth = 1795293190; // 0x6B020006
	public static int idSeventh = 1795293191; // 0x6B020007
	public static int idEighth = 1795293192; // 0x6B020008
	public static int idNinth = 1795293193; // 0x6B020009
	public static int idTenth = 1795293194; // 0x6B02000a
	public static int idEleventh = 1795293195; // 0x6B02000b
	/**
	 * Offsets 0x0C and 0x0D have no field, so idTwelfth is 0x6B02000E.
	 */
	public static int idTwelfth = 1795293198; // 0x6B02000e
}
