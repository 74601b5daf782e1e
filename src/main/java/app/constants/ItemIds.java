package app.constants;

/**
 * Item ids from one numeric block; values rise with each name but with irregular gaps, so none can
 * be computed from its position.
 */
public abstract class ItemIds {

    public static int ITEM_LOWER_A = 2013855745;
    public static int ITEM_LOWER_B = 2013855746;
    public static int ITEM_LOWER_C = 2013855750;
    public static int ITEM_LOWER_D = 2013855751;
    public static int ITEM_LOWER_E = 2013855752;
    public static int ITEM_LOWER_F = 2013855753;
    public static int ITEM_LOWER_G = 2013855757;
    public static int ITEM_LOWER_H = 2013855758;
    public static int ITEM_LOWER_I = 2013855761;
    public static int ITEM_LOWER_J = 2013855762;
    public static int ITEM_LOWER_K = 2013855764;
    public static int ITEM_LOWER_L = 2013855765;
    public static int ITEM_LOWER_M = 2013855766;
    public static int ITEM_LOWER_N = 2013855767;
    public static int ITEM_LOWER_O = 2013855768;
    public static int ITEM_LOWER_P = 2013855770;
    public static int ITEM_LOWER_Q = 2013855771;
    public static int ITEM_LOWER_R = 2013855772;
    public static int ITEM_LOWER_S = 2013855774;
    public static int ITEM_LOWER_T = 2013855777;
    public static int ITEM_LOWER_U = 2013855778;
    public static int ITEM_LOWER_V = 2013855779;
    public static int ITEM_LOWER_W = 2013855780;
    public static int ITEM_LOWER_X = 2013855781;
    public static int ITEM_LOWER_Y = 2013855782;
    public static int ITEM_LOWER_Z = 2013855783;

    /**
     * Upper-case names continue after the lower-case group; between ITEM_X and ITEM_Y the
     * numbering jumps by 26.
     */
    public static int ITEM_A = 2013855784;
    public static int ITEM_B = 2013855785;
    public static int ITEM_C = 2013855786;
    public static int ITEM_D = 2013855788;
    public static int ITEM_E = 2013855789;
    public static int ITEM_F = 2013855790;
    public static int ITEM_G = 2013855791;
    public static int ITEM_H = 2013855793;
    public static int ITEM_I = 2013855794;
    public static int ITEM_J = 2013855797;
    public static int ITEM_K = 2013855798;
    public static int ITEM_L = 2013855799;
    public static int ITEM_M = 2013855800;
    public static int ITEM_N = 2013855801;
    public static int ITEM_O = 2013855802;
    public static int ITEM_P = 2013855803;
    public static int ITEM_Q = 2013855804;
    public static int ITEM_R = 2013855805;
    public static int ITEM_S = 2013855806;
    public static int ITEM_T = 2013855807;
    public static int ITEM_U = 2013855808;
    public static int ITEM_V = 2013855809;
    public static int ITEM_W = 2013855811;
    public static int ITEM_X = 2013855812;
    public static int ITEM_Y = 2013855838;
    public static int ITEM_Z = 2013855839;

    /**
     * The suffix 0 group continues the same sequence, so every item id in this class stays
     * distinct.
     */
    public static int ITEM_LOWER_A0 = 2013855840;
    public static int ITEM_LOWER_B0 = 2013855841;
    public static int ITEM_LOWER_C0 = 2013855842;
    public static int ITEM_LOWER_D0 = 2013855843;
    public static int ITEM_LOWER_E0 = 2013855844;
    public static int ITEM_LOWER_F0 = 2013855845;
    public static int ITEM_LOWER_G0 = 2013855846;
    public static int ITEM_LOWER_H0 = 2013855847;
    public static int ITEM_LOWER_I0 = 2013855848;
    public static int ITEM_LOWER_J0 = 2013855849;
    public static int ITEM_LOWER_K0 = 2013855850;
    public static int ITEM_LOWER_L0 = 2013855851;
    public static int ITEM_LOWER_M0 = 2013855852;
    public static int ITEM_LOWER_N0 = 2013855853;
    public static int ITEM_LOWER_O0 = 2013855855;
    public static int ITEM_LOWER_P0 = 2013855858;

}
