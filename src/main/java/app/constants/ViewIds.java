package app.constants;

/**
 * View ids from one numeric block, in four named groups; values rise through the whole class with
 * gaps.
 */
public abstract class ViewIds {

    public static int VIEW_LOWER_A = 2013528064;
    public static int VIEW_LOWER_B = 2013528065;
    public static int VIEW_LOWER_C = 2013528066;
    public static int VIEW_LOWER_D = 2013528068;
    public static int VIEW_LOWER_E = 2013528069;
    public static int VIEW_LOWER_F = 2013528070;
    public static int VIEW_LOWER_G = 2013528071;
    public static int VIEW_LOWER_H = 2013528072;
    public static int VIEW_LOWER_I = 2013528073;
    public static int VIEW_LOWER_J = 2013528074;
    public static int VIEW_LOWER_K = 2013528075;
    public static int VIEW_LOWER_L = 2013528077;
    public static int VIEW_LOWER_M = 2013528078;
    public static int VIEW_LOWER_N = 2013528079;
    public static int VIEW_LOWER_O = 2013528081;
    public static int VIEW_LOWER_P = 2013528083;
    public static int VIEW_LOWER_Q = 2013528084;
    public static int VIEW_LOWER_R = 2013528085;
    public static int VIEW_LOWER_S = 2013528087;
    public static int VIEW_LOWER_T = 2013528089;
    public static int VIEW_LOWER_U = 2013528090;
    public static int VIEW_LOWER_V = 2013528091;
    public static int VIEW_LOWER_W = 2013528092;
    public static int VIEW_LOWER_X = 2013528093;
    public static int VIEW_LOWER_Y = 2013528094;
    public static int VIEW_LOWER_Z = 2013528095;

    /**
     * Upper-case names continue numbering after the lower-case group, with no overlap.
     */
    public static int VIEW_A = 2013528096;
    public static int VIEW_B = 2013528097;
    public static int VIEW_C = 2013528098;
    public static int VIEW_D = 2013528100;
    public static int VIEW_E = 2013528101;
    public static int VIEW_F = 2013528103;
    public static int VIEW_G = 2013528104;
    public static int VIEW_H = 2013528105;
    public static int VIEW_I = 2013528108;
    public static int VIEW_J = 2013528109;
    public static int VIEW_K = 2013528110;
    public static int VIEW_L = 2013528111;
    public static int VIEW_M = 2013528113;
    public static int VIEW_N = 2013528114;
    public static int VIEW_O = 2013528118;
    public static int VIEW_P = 2013528119;
    public static int VIEW_Q = 2013528120;
    public static int VIEW_R = 2013528121;
    public static int VIEW_S = 2013528124;
    public static int VIEW_T = 2013528125;
    public static int VIEW_U = 2013528126;
    public static int VIEW_V = 2013528127;
    public static int VIEW_W = 2013528128;
    public static int VIEW_X = 2013528129;
    public static int VIEW_Y = 2013528130;
    public static int VIEW_Z = 2013528132;

    /**
     * The suffix 0 groups continue the same sequence rather than restarting, so each name still
     * maps to a distinct id.
     */
    public static int VIEW_LOWER_A0 = 2013528136;
    public static int VIEW_LOWER_B0 = 2013528137;
    public static int VIEW_LOWER_C0 = 2013528138;
    public static int VIEW_LOWER_D0 = 2013528139;
    public static int VIEW_LOWER_E0 = 2013528140;
    public static int VIEW_LOWER_F0 = 2013528142;
    public static int VIEW_LOWER_G0 = 2013528143;
    public static int VIEW_LOWER_H0 = 2013528144;
    public static int VIEW_LOWER_I0 = 2013528145;
    public static int VIEW_LOWER_J0 = 2013528146;
    public static int VIEW_LOWER_K0 = 2013528147;
    public static int VIEW_LOWER_L0 = 2013528149;
    public static int VIEW_LOWER_M0 = 2013528150;
    public static int VIEW_LOWER_N0 = 2013528153;
    public static int VIEW_LOWER_O0 = 2013528154;
    public static int VIEW_LOWER_P0 = 2013528155;
    public static int VIEW_LOWER_Q0 = 2013528156;
    public static int VIEW_LOWER_R0 = 2013528157;
    public static int VIEW_LOWER_S0 = 2013528158;
    public static int VIEW_LOWER_T0 = 2013528159;
    public static int VIEW_LOWER_U0 = 2013528161;
    public static int VIEW_LOWER_V0 = 2013528162;
    public static int VIEW_LOWER_W0 = 2013528163;
    public static int VIEW_LOWER_X0 = 2013528165;
    public static int VIEW_LOWER_Y0 = 2013528166;
    public static int VIEW_LOWER_Z0 = 2013528167;

    public static int VIEW_A0 = 2013528168;
    public static int VIEW_B0 = 2013528169;
    public static int VIEW_C0 = 2013528170;
    public static int VIEW_D0 = 2013528171;
    public static int VIEW_E0 = 2013528172;
    public static int VIEW_F0 = 2013528173;
    public static int VIEW_G0 = 2013528174;
    public static int VIEW_H0 = 2013528175;
    public static int VIEW_I0 = 2013528176;
    public static int VIEW_J0 = 2013528177;
    public static int VIEW_K0 = 2013528178;
    public static int VIEW_L0 = 2013528179;
    public static int VIEW_M0 = 2013528180;
    public static int VIEW_N0 = 2013528181;
    public static int VIEW_O0 = 2013528182;
    public static int VIEW_P0 = 2013528183;
    public static int VIEW_Q0 = 2013528184;
    public static int VIEW_R0 = 2013528185;
    public static int VIEW_S0 = 2013528186;
    public static int VIEW_T0 = 2013528187;
    public static int VIEW_U0 = 2013528188;
    public static int VIEW_V0 = 2013528189;
    public static int VIEW_W0 = 2013528190;
    public static int VIEW_X0 = 2013528192;
    public static int VIEW_Y0 = 2013528193;
    public static int VIEW_Z0 = 2013528194;

    /**
     * The suffix 1 group carries on from the previous group; a new id must not reuse any value in
     * this class.
     */
    public static int VIEW_LOWER_A1 = 2013528195;
    public static int VIEW_LOWER_B1 = 2013528196;
    public static int VIEW_LOWER_C1 = 2013528198;
    public static int VIEW_LOWER_D1 = 2013528199;
    public static int VIEW_LOWER_E1 = 2013528200;
    public static int VIEW_LOWER_F1 = 2013528201;
    public static int VIEW_LOWER_G1 = 2013528203;
    public static int VIEW_LOWER_H1 = 2013528204;
    public static int VIEW_LOWER_I1 = 2013528205;
    public static int VIEW_LOWER_J1 = 2013528206;
    public static int VIEW_LOWER_K1 = 2013528207;
    public static int VIEW_LOWER_L1 = 2013528208;
    public static int VIEW_LOWER_M1 = 2013528210;
    public static int VIEW_LOWER_N1 = 2013528211;
    public static int VIEW_LOWER_O1 = 2013528212;
    public static int VIEW_LOWER_P1 = 2013528213;
    public static int VIEW_LOWER_Q1 = 2013528214;
    public static int VIEW_LOWER_R1 = 2013528215;
    public static int VIEW_LOWER_S1 = 2013528216;
    public static int VIEW_LOWER_T1 = 2013528217;
    public static int VIEW_LOWER_U1 = 2013528218;
    public static int VIEW_LOWER_V1 = 2013528219;
    public static int VIEW_LOWER_W1 = 2013528220;
    public static int VIEW_LOWER_X1 = 2013528221;
    public static int VIEW_LOWER_Y1 = 2013528222;

}
