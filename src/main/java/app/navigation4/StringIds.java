package app.navigation4;

/**
 * Holds Android resource ids for string entries, kept as plain ints so code can pass them to any
 * API that takes a string resource id. The fields are public, static and not final, so any caller
 * can reassign them at runtime and every later read sees the new value; nothing in this class
 * guards against that.
 */
public abstract class StringIds {
    /**
     * Each value only has meaning against the resource table it was generated with. If a string is
     * added, removed or renamed, the ids can shift, and a stale number here would resolve to a
     * different string or fail lookup at runtime rather than at compile time.
     */
    public static int resA = 2132017829;
    public static int resA0 = 2132017909;
    public static int resA1 = 2132017981;
    public static int resA2 = 2132018123;
    public static int resA3 = 2132018261;
    public static int resA4 = 2132018374;

    /**
     * The lower-case family is kept apart from the upper-case one, and its ids are not a fixed
     * offset from their upper-case partners. For example, resLowerA is 2132017208 while resA is
     * 2132017829, so neither family can be computed from the other.
     */
    public static int resLowerA = 2132017208;
    public static int resLowerA0 = 2132017863;
    public static int resLowerA1 = 2132017944;
    public static int resLowerA2 = 2132018095;
    public static int resLowerA3 = 2132018149;
    public static int resLowerA4 = 2132018292;

    public static int resB = 2132017830;
    public static int resB0 = 2132017910;
    public static int resB1 = 2132017982;
    public static int resB2 = 2132018124;
    public static int resB3 = 2132018262;
    public static int resB4 = 2132018375;

    public static int resLowerB = 2132017230;
    public static int resLowerB0 = 2132017864;
    public static int resLowerB1 = 2132017945;
    public static int resLowerB2 = 2132018097;
    public static int resLowerB3 = 2132018150;
    public static int resLowerB4 = 2132018293;

    public static int resC = 2132017831;
    public static int resC0 = 2132017911;
    public static int resC1 = 2132017983;
    public static int resC2 = 2132018125;
    public static int resC3 = 2132018263;
    public static int resC4 = 2132018376;

    public static int resLowerC = 2132017261;
    public static int resLowerC0 = 2132017865;
    public static int resLowerC1 = 2132017946;
    public static int resLowerC2 = 2132018098;
    public static int resLowerC3 = 2132018235;
    public static int resLowerC4 = 2132018294;

    public static int resD = 2132017832;
    public static int resD0 = 2132017912;
    public static int resD1 = 2132017985;
    public static int resD2 = 2132018126;
    public static int resD3 = 2132018266;
    public static int resD4 = 2132018377;

    public static int resLowerD = 2132017262;
    public static int resLowerD0 = 2132017866;
    public static int resLowerD1 = 2132017949;
    public static int resLowerD2 = 2132018099;
    public static int resLowerD3 = 2132018238;
    public static int resLowerD4 = 2132018295;

    public static int resE = 2132017833;
    public static int resE0 = 2132017913;
    public static int resE1 = 2132017986;
    public static int resE2 = 2132018127;
    public static int resE3 = 2132018267;
    public static int resE4 = 2132018378;

    public static int resLowerE = 2132017263;
    public static int resLowerE0 = 2132017867;
    public static int resLowerE1 = 2132017950;
    public static int resLowerE2 = 2132018100;
    public static int resLowerE3 = 2132018239;
    public static int resLowerE4 = 2132018296;

    /**
     * The upper-case families from F through Z stop at suffix 3 and have no suffix 4 field, while
     * every lower-case family has one. Code that builds a field name by appending 4 to an
     * upper-case family from F onward will find no field.
     */
    public static int resF = 2132017834;
    public static int resF0 = 2132017915;
    public static int resF1 = 2132017987;
    public static int resF2 = 2132018128;
    public static int resF3 = 2132018268;

    public static int resLowerF = 2132017264;
    public static int resLowerF0 = 2132017868;
    public static int resLowerF1 = 2132017952;
    public static int resLowerF2 = 2132018101;
    public static int resLowerF3 = 2132018240;
    public static int resLowerF4 = 2132018297;

    public static int resG = 2132017835;
    public static int resG0 = 2132017916;
    public static int resG1 = 2132017988;
    public static int resG2 = 2132018129;
    public static int resG3 = 2132018269;

    public static int resLowerG = 2132017270;
    public static int resLowerG0 = 2132017870;
    public static int resLowerG1 = 2132017953;
    public static int resLowerG2 = 2132018102;
    public static int resLowerG3 = 2132018241;
    public static int resLowerG4 = 2132018298;

    public static int resH = 2132017836;
    public static int resH0 = 2132017917;
    public static int resH1 = 2132017989;
    public static int resH2 = 2132018130;
    public static int resH3 = 2132018270;

    public static int resLowerH = 2132017271;
    public static int resLowerH0 = 2132017875;
    public static int resLowerH1 = 2132017956;
    public static int resLowerH2 = 2132018103;
    public static int resLowerH3 = 2132018242;
    public static int resLowerH4 = 2132018299;

    public static int resI = 2132017837;
    public static int resI0 = 2132017918;
    public static int resI1 = 2132017990;
    public static int resI2 = 2132018131;
    public static int resI3 = 2132018271;

    public static int resLowerI = 2132017272;
    public static int resLowerI0 = 2132017878;
    public static int resLowerI1 = 2132017957;
    public static int resLowerI2 = 2132018104;
    public static int resLowerI3 = 2132018243;
    public static int resLowerI4 = 2132018300;

    public static int resJ = 2132017838;
    public static int resJ0 = 2132017919;
    public static int resJ1 = 2132017991;
    public static int resJ2 = 2132018132;
    public static int resJ3 = 2132018272;

    public static int resLowerJ = 2132017279;
    public static int resLowerJ0 = 2132017881;
    public static int resLowerJ1 = 2132017958;
    public static int resLowerJ2 = 2132018105;
    public static int resLowerJ3 = 2132018244;
    public static int resLowerJ4 = 2132018301;

    public static int resK = 2132017839;
    public static int resK0 = 2132017920;
    public static int resK1 = 2132017992;
    public static int resK2 = 2132018133;
    public static int resK3 = 2132018273;

    public static int resLowerK = 2132017285;
    public static int resLowerK0 = 2132017882;
    public static int resLowerK1 = 2132017959;
    public static int resLowerK2 = 2132018106;
    public static int resLowerK3 = 2132018245;
    public static int resLowerK4 = 2132018302;

    public static int resL = 2132017840;
    public static int resL0 = 2132017921;
    /**
     * Ids are not strictly consecutive across letters. resL1 jumps to 2132018035 after resK1 at
     * 2132017992, so ids cannot be derived by adding the letter position to a base value.
     */
    public static int resL1 = 2132018035;
    public static int resL2 = 2132018134;
    public static int resL3 = 2132018274;

    public static int resLowerL = 2132017365;
    public static int resLowerL0 = 2132017883;
    public static int resLowerL1 = 2132017962;
    public static int resLowerL2 = 2132018107;
    public static int resLowerL3 = 2132018246;
    public static int resLowerL4 = 2132018303;

    public static int resM = 2132017841;
    public static int resM0 = 2132017925;
    public static int resM1 = 2132018036;
    public static int resM2 = 2132018135;
    public static int resM3 = 2132018275;

    /**
     * The lower-case ids also jump here, from resLowerL at 2132017365 to 2132017809, so no
     * arithmetic over the letters gives the right id.
     */
    public static int resLowerM = 2132017809;
    public static int resLowerM0 = 2132017885;
    public static int resLowerM1 = 2132017963;
    public static int resLowerM2 = 2132018108;
    public static int resLowerM3 = 2132018247;
    public static int resLowerM4 = 2132018304;

    public static int resN = 2132017842;
    public static int resN0 = 2132017927;
    public static int resN1 = 2132018037;
    public static int resN2 = 2132018136;
    public static int resN3 = 2132018276;

    public static int resLowerN = 2132017812;
    public static int resLowerN0 = 2132017890;
    public static int resLowerN1 = 2132017964;
    public static int resLowerN2 = 2132018109;
    public static int resLowerN3 = 2132018248;
    public static int resLowerN4 = 2132018305;

    public static int resO = 2132017843;
    public static int resO0 = 2132017928;
    public static int resO1 = 2132018038;
    public static int resO2 = 2132018137;
    public static int resO3 = 2132018277;

    public static int resLowerO = 2132017813;
    public static int resLowerO0 = 2132017891;
    public static int resLowerO1 = 2132017965;
    public static int resLowerO2 = 2132018110;
    public static int resLowerO3 = 2132018249;
    public static int resLowerO4 = 2132018306;

    public static int resP = 2132017845;
    public static int resP0 = 2132017929;
    public static int resP1 = 2132018039;
    public static int resP2 = 2132018138;
    public static int resP3 = 2132018278;

    public static int resLowerP = 2132017816;
    public static int resLowerP0 = 2132017893;
    public static int resLowerP1 = 2132017966;
    public static int resLowerP2 = 2132018111;
    public static int resLowerP3 = 2132018250;
    public static int resLowerP4 = 2132018307;

    public static int resQ = 2132017847;
    public static int resQ0 = 2132017930;
    public static int resQ1 = 2132018040;
    public static int resQ2 = 2132018139;
    public static int resQ3 = 2132018279;

    public static int resLowerQ = 2132017817;
    public static int resLowerQ0 = 2132017894;
    public static int resLowerQ1 = 2132017967;
    public static int resLowerQ2 = 2132018112;
    public static int resLowerQ3 = 2132018251;
    public static int resLowerQ4 = 2132018308;

    public static int resR = 2132017848;
    public static int resR0 = 2132017931;
    public static int resR1 = 2132018041;
    public static int resR2 = 2132018140;
    public static int resR3 = 2132018280;

    public static int resLowerR = 2132017818;
    public static int resLowerR0 = 2132017898;
    public static int resLowerR1 = 2132017968;
    public static int resLowerR2 = 2132018113;
    public static int resLowerR3 = 2132018252;
    public static int resLowerR4 = 2132018363;

    public static int resS = 2132017849;
    public static int resS0 = 2132017932;
    public static int resS1 = 2132018042;
    public static int resS2 = 2132018141;
    public static int resS3 = 2132018281;

    public static int resLowerS = 2132017820;
    public static int resLowerS0 = 2132017900;
    public static int resLowerS1 = 2132017969;
    public static int resLowerS2 = 2132018114;
    public static int resLowerS3 = 2132018253;
    public static int resLowerS4 = 2132018364;

    public static int resT = 2132017850;
    public static int resT0 = 2132017933;
    public static int resT1 = 2132018043;
    public static int resT2 = 2132018142;
    public static int resT3 = 2132018282;

    public static int resLowerT = 2132017821;
    public static int resLowerT0 = 2132017901;
    public static int resLowerT1 = 2132017970;
    public static int resLowerT2 = 2132018115;
    public static int resLowerT3 = 2132018254;
    public static int resLowerT4 = 2132018365;

    public static int resU = 2132017852;
    public static int resU0 = 2132017934;
    public static int resU1 = 2132018044;
    public static int resU2 = 2132018143;
    public static int resU3 = 2132018283;

    public static int resLowerU = 2132017822;
    public static int resLowerU0 = 2132017902;
    public static int resLowerU1 = 2132017973;
    public static int resLowerU2 = 2132018116;
    public static int resLowerU3 = 2132018255;
    public static int resLowerU4 = 2132018366;

    public static int resV = 2132017853;
    public static int resV0 = 2132017935;
    public static int resV1 = 2132018045;
    public static int resV2 = 2132018144;
    public static int resV3 = 2132018284;

    public static int resLowerV = 2132017823;
    public static int resLowerV0 = 2132017904;
    public static int resLowerV1 = 2132017975;
    public static int resLowerV2 = 2132018117;
    public static int resLowerV3 = 2132018256;
    public static int resLowerV4 = 2132018367;

    public static int resW = 2132017854;
    public static int resW0 = 2132017938;
    public static int resW1 = 2132018046;
    public static int resW2 = 2132018145;
    public static int resW3 = 2132018288;

    public static int resLowerW = 2132017825;
    public static int resLowerW0 = 2132017905;
    public static int resLowerW1 = 2132017976;
    public static int resLowerW2 = 2132018118;
    public static int resLowerW3 = 2132018257;
    public static int resLowerW4 = 2132018369;

    public static int resX = 2132017856;
    public static int resX0 = 2132017939;
    public static int resX1 = 2132018047;
    public static int resX2 = 2132018146;
    public static int resX3 = 2132018289;

    public static int resLowerX = 2132017826;
    public static int resLowerX0 = 2132017906;
    public static int resLowerX1 = 2132017977;
    public static int resLowerX2 = 2132018119;
    public static int resLowerX3 = 2132018258;
    public static int resLowerX4 = 2132018370;

    public static int resY = 2132017861;
    public static int resY0 = 2132017941;
    public static int resY1 = 2132018048;
    public static int resY2 = 2132018147;
    public static int resY3 = 2132018290;

    public static int resLowerY = 2132017827;
    public static int resLowerY0 = 2132017907;
    public static int resLowerY1 = 2132017978;
    public static int resLowerY2 = 2132018120;
    public static int resLowerY3 = 2132018259;
    public static int resLowerY4 = 2132018372;

    public static int resZ = 2132017862;
    public static int resZ0 = 2132017942;
    public static int resZ1 = 2132018057;
    public static int resZ2 = 2132018148;
    public static int resZ3 = 2132018291;

    public static int resLowerZ = 2132017828;
    public static int resLowerZ0 = 2132017908;
    public static int resLowerZ1 = 2132017979;
    public static int resLowerZ2 = 2132018121;
    public static int resLowerZ3 = 2132018260;
    public static int resLowerZ4 = 2132018373;
}
