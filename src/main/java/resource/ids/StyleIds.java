/*
 * Twenty-seven style resource ids, styleId1 to styleId26 plus styleIdExtra, held as public static
 * ints that are not final.
 */
package resource.ids;

/**
 * Идентификаторы ресурсов
 */
public abstract class StyleIds {
    /**
     * Some consecutive names skip values. For example, styleId19 to styleId20 skips one. Take each
     * id from its field; never derive one by adding to another.
     */
    public static int styleId1 = 1912799245;
    public static int styleId2 = 1912799247;
    public static int styleId3 = 1912799249;
    public static int styleId4 = 1912799250;
    public static int styleId5 = 1912799251;
    public static int styleId6 = 1912799252;
    public static int styleId7 = 1912799253;
    public static int styleId8 = 1912799254;
    public static int styleId9 = 1912799255;
    public static int styleId10 = 1912799256;
    public static int styleId11 = 1912799257;
    public static int styleId12 = 1912799258;
    public static int styleId13 = 1912799259;
    public static int styleId14 = 1912799260;
    public static int styleId15 = 1912799261;
    public static int styleId16 = 1912799262;
    public static int styleId17 = 1912799263;
    public static int styleId18 = 1912799264;
    public static int styleId19 = 1912799265;
    public static int styleId20 = 1912799267;
    public static int styleId21 = 1912799268;
    public static int styleId22 = 1912799270;
    public static int styleId23 = 1912799271;
    public static int styleId24 = 1912799273;
    public static int styleId25 = 1912799275;
    public static int styleId26 = 1912799278;
    /**
     * Its value directly follows styleId26, but it stands outside the numbered run. Code that
     * walks the numbered names must handle it separately.
     */
    public static int styleIdExtra = 1912799279;
}
