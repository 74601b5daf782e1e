/*
 * Holds a flat table of public int values in two numeric blocks, read by other code through static
 * field access. The first block spans 1745289216 to 1745289432 and the second spans 2132021248 to
 * 2132021309. Every value in both blocks is distinct, so each value maps back to exactly one field
 * name. None of the fields is final, so any class can reassign one at runtime, and none of them
 * can serve as a switch case label, which needs a compile-time constant.
 */
package app.config;

/**
 * Declared abstract and given no methods, so it cannot be created with new; its only members are
 * the static fields below, and no code here reads or changes them.
 */
public abstract class RequestCodes {

    /**
     * Single-letter suffixes a through z, then A through Z, run from 1745289216 to 1745289287 and
     * rise in declaration order, but not always by one. For example, codeb is 1745289217 and codec
     * jumps to 1745289228. A new value placed in such a gap stays unique only if it also avoids
     * the suffixed series that start at 1745289288.
     */
    public static int codea = 1745289216;
    public static int codeb = 1745289217;
    /**
     * Eleven above codeb; no field in this class holds 1745289218 through 1745289227.
     */
    public static int codec = 1745289228;
    public static int coded = 1745289229;
    public static int codee = 1745289230;
    public static int codef = 1745289231;
    public static int codeg = 1745289232;
    public static int codeh = 1745289237;
    public static int codei = 1745289239;
    public static int codej = 1745289240;
    public static int codek = 1745289241;
    public static int codel = 1745289242;
    public static int codem = 1745289243;
    public static int coden = 1745289244;
    public static int codeo = 1745289245;
    public static int codep = 1745289246;
    public static int codeq = 1745289248;
    public static int coder = 1745289249;
    public static int codes = 1745289250;
    public static int codet = 1745289251;
    public static int codeu = 1745289252;
    public static int codev = 1745289253;
    public static int codew = 1745289254;
    public static int codex = 1745289255;
    /**
     * Steps by three from codex (1745289255 to 1745289258), so 1745289256 and 1745289257 belong to
     * no field.
     */
    public static int codey = 1745289258;
    public static int codez = 1745289259;
    /**
     * Upper-case suffixes are separate fields from the lower-case ones above, since Java names are
     * case-sensitive; codeA continues the rising run at 1745289260, straight after codez at
     * 1745289259.
     */
    public static int codeA = 1745289260;
    public static int codeB = 1745289261;
    public static int codeC = 1745289262;
    public static int codeD = 1745289263;
    public static int codeE = 1745289264;
    public static int codeF = 1745289265;
    public static int codeG = 1745289266;
    public static int codeH = 1745289267;
    public static int codeI = 1745289269;
    public static int codeJ = 1745289270;
    public static int codeK = 1745289272;
    public static int codeL = 1745289273;
    public static int codeM = 1745289274;
    public static int codeN = 1745289275;
    public static int codeO = 1745289276;
    public static int codeP = 1745289277;
    public static int codeQ = 1745289278;
    public static int codeR = 1745289279;
    public static int codeS = 1745289280;
    public static int codeT = 1745289281;
    public static int codeU = 1745289282;
    public static int codeV = 1745289283;
    public static int codeW = 1745289284;
    public static int codeX = 1745289285;
    public static int codeY = 1745289286;
    public static int codeZ = 1745289287;
    /**
     * From here each name carries a letter plus a digit, declared in groups per letter, so values
     * jump around in declaration order. Sorted by digit, they form three runs that never overlap:
     * digit 0 spans 1745289288 to 1745289343, digit 1 spans 1745289344 to 1745289407, and digit 2
     * spans 1745289408 to 1745289432. Each run rises in the letter order a..z then A..Z, so
     * codea0, codea1 and codea2 are 1745289288, 1745289344 and 1745289408.
     */
    public static int codea0 = 1745289288;
    /**
     * Starts the digit-1 run directly after codeZ0 at 1745289343; some steps in this run skip
     * values, such as codec1 at 1745289346 to coded1 at 1745289350.
     */
    public static int codea1 = 1745289344;
    /**
     * Starts the digit-2 run, which ends at codev2 (1745289432); from codew0 onward each letter
     * has only a digit 0 and a digit 1 field, so groups of three become pairs.
     */
    public static int codea2 = 1745289408;
    public static int codeb0 = 1745289289;
    public static int codeb1 = 1745289345;
    public static int codeb2 = 1745289410;
    public static int codec0 = 1745289290;
    public static int codec1 = 1745289346;
    public static int codec2 = 1745289411;
    public static int coded0 = 1745289291;
    public static int coded1 = 1745289350;
    public static int coded2 = 1745289412;
    public static int codee0 = 1745289292;
    public static int codee1 = 1745289351;
    public static int codee2 = 1745289413;
    public static int codef0 = 1745289293;
    public static int codef1 = 1745289352;
    public static int codef2 = 1745289414;
    public static int codeg0 = 1745289294;
    public static int codeg1 = 1745289353;
    public static int codeg2 = 1745289415;
    public static int codeh0 = 1745289295;
    public static int codeh1 = 1745289354;
    public static int codeh2 = 1745289416;
    public static int codei0 = 1745289296;
    public static int codei1 = 1745289355;
    public static int codei2 = 1745289417;
    public static int codej0 = 1745289297;
    public static int codej1 = 1745289356;
    public static int codej2 = 1745289419;
    public static int codek0 = 1745289298;
    public static int codek1 = 1745289357;
    public static int codek2 = 1745289420;
    public static int codel0 = 1745289299;
    public static int codel1 = 1745289358;
    public static int codel2 = 1745289421;
    public static int codem0 = 1745289300;
    public static int codem1 = 1745289363;
    public static int codem2 = 1745289422;
    public static int coden0 = 1745289301;
    public static int coden1 = 1745289364;
    public static int coden2 = 1745289423;
    public static int codeo0 = 1745289302;
    public static int codeo1 = 1745289365;
    public static int codeo2 = 1745289424;
    public static int codep0 = 1745289303;
    public static int codep1 = 1745289366;
    public static int codep2 = 1745289425;
    public static int codeq0 = 1745289304;
    public static int codeq1 = 1745289368;
    public static int codeq2 = 1745289426;
    public static int coder0 = 1745289305;
    public static int coder1 = 1745289369;
    public static int coder2 = 1745289427;
    public static int codes0 = 1745289306;
    public static int codes1 = 1745289370;
    public static int codes2 = 1745289428;
    public static int codet0 = 1745289307;
    public static int codet1 = 1745289372;
    public static int codet2 = 1745289429;
    public static int codeu0 = 1745289308;
    public static int codeu1 = 1745289373;
    public static int codeu2 = 1745289431;
    public static int codev0 = 1745289309;
    public static int codev1 = 1745289374;
    public static int codev2 = 1745289432;
    public static int codew0 = 1745289310;
    public static int codew1 = 1745289375;
    public static int codex0 = 1745289311;
    public static int codex1 = 1745289377;
    public static int codey0 = 1745289312;
    public static int codey1 = 1745289378;
    public static int codez0 = 1745289313;
    public static int codez1 = 1745289379;
    public static int codeA0 = 1745289314;
    public static int codeA1 = 1745289380;
    public static int codeB0 = 1745289315;
    public static int codeB1 = 1745289381;
    public static int codeC0 = 1745289316;
    public static int codeC1 = 1745289382;
    public static int codeD0 = 1745289317;
    public static int codeD1 = 1745289385;
    public static int codeE0 = 1745289318;
    public static int codeE1 = 1745289386;
    public static int codeF0 = 1745289319;
    public static int codeF1 = 1745289387;
    public static int codeG0 = 1745289320;
    public static int codeG1 = 1745289388;
    public static int codeH0 = 1745289321;
    public static int codeH1 = 1745289389;
    /**
     * codeI0 is 1745289324, three above codeH0 at 1745289321, so 1745289322 and 1745289323 belong
     * to no field; codeP0 skips two values the same way after codeO0.
     */
    public static int codeI0 = 1745289324;
    public static int codeI1 = 1745289390;
    public static int codeJ0 = 1745289325;
    public static int codeJ1 = 1745289391;
    public static int codeK0 = 1745289326;
    public static int codeK1 = 1745289392;
    public static int codeL0 = 1745289327;
    public static int codeL1 = 1745289393;
    public static int codeM0 = 1745289328;
    public static int codeM1 = 1745289394;
    public static int codeN0 = 1745289329;
    public static int codeN1 = 1745289395;
    public static int codeO0 = 1745289330;
    public static int codeO1 = 1745289396;
    public static int codeP0 = 1745289333;
    public static int codeP1 = 1745289397;
    public static int codeQ0 = 1745289334;
    public static int codeQ1 = 1745289398;
    public static int codeR0 = 1745289335;
    public static int codeR1 = 1745289399;
    public static int codeS0 = 1745289336;
    public static int codeS1 = 1745289400;
    public static int codeT0 = 1745289337;
    public static int codeT1 = 1745289401;
    public static int codeU0 = 1745289338;
    public static int codeU1 = 1745289402;
    public static int codeV0 = 1745289339;
    public static int codeV1 = 1745289403;
    public static int codeW0 = 1745289340;
    public static int codeW1 = 1745289404;
    public static int codeX0 = 1745289341;
    public static int codeX1 = 1745289405;
    public static int codeY0 = 1745289342;
    public static int codeY1 = 1745289406;
    public static int codeZ0 = 1745289343;
    public static int codeZ1 = 1745289407;

    /**
     * This block is sixty-two fields with descriptive names instead of letter suffixes, numbered
     * 2132021248 through 2132021309 with a step of exactly one and no gaps. Names are declared in
     * character-code order, with upper-case names first, so overdueSingular comes before
     * overdueplural because S sorts before p. Adding a name in its sorted place means either
     * breaking the one-step sequence or renumbering every later field.
     */
    public static int DUE_ON_TIME_WITHOUT_DATE = 2132021248;
    public static int NO_ASSIGNMENTS_MESSAGE = 2132021249;
    public static int NULL_REPEAT_START_DATE = 2132021250;
    public static int NULL_REPEAT_TYPE = 2132021251;
    public static int NULL_TITLE = 2132021252;
    public static int SHEET_TITLE = 2132021253;
    public static int TAB_TITLE_FIRST = 2132021254;
    public static int TAB_TITLE_SECOND = 2132021255;
    public static int assignmentTeacherDetailsOne = 2132021256;
    public static int assignmentTeacherDetailsTwo = 2132021257;
    public static int awardBadgesTitle = 2132021258;
    public static int backMessage = 2132021259;
    public static int closeScreenTitle = 2132021260;
    public static int commentHint = 2132021261;
    public static int deductPointsTitle = 2132021262;
    public static int defaultTutorialStep1 = 2132021263;
    public static int defaultTutorialTitle = 2132021264;
    public static int deleteMessage = 2132021265;
    public static int dueSoonMessage = 2132021266;
    public static int emptyMessage = 2132021267;
    public static int emptySubmissions = 2132021268;
    public static int emptySubmissionsAlternate = 2132021269;
    public static int exitUpsertTitle = 2132021270;
    public static int featureTutorialText1 = 2132021271;
    public static int featureTutorialText2 = 2132021272;
    public static int featureTutorialText3 = 2132021273;
    public static int featureTutorialTitle1 = 2132021274;
    public static int featureTutorialTitle2 = 2132021275;
    public static int featureTutorialTitle3 = 2132021276;
    public static int firstTabTitle = 2132021277;
    public static int givePointsTitle = 2132021278;
    public static int introTutorialText = 2132021279;
    public static int introTutorialTitle = 2132021280;
    public static int lastActiveFormat = 2132021281;
    public static int neeto_title = 2132021282;
    public static int new_homework_title = 2132021283;
    public static int noCommentsMessage = 2132021284;
    public static int noEventsMessage = 2132021285;
    public static int noOverdueDescription = 2132021286;
    public static int overdueDescription = 2132021287;
    public static int overdueMultiple = 2132021288;
    public static int overdueSingle = 2132021289;
    public static int overdueSingular = 2132021290;
    public static int overdueplural = 2132021291;
    public static int placeholderMessage = 2132021292;
    public static int premiumFeatureRequired = 2132021293;
    public static int progressMessage = 2132021294;
    public static int refreshMessage = 2132021295;
    public static int resumeMessage = 2132021296;
    public static int saveMessage = 2132021297;
    public static int secondTabTitle = 2132021298;
    public static int statusEmpty = 2132021299;
    public static int summaryTutorialText = 2132021300;
    public static int summaryTutorialTitle = 2132021301;
    /**
     * tabOne, tabThree and tabTwo appear in character order, not counting order, so tabTwo holds
     * the largest of the three values, 2132021304.
     */
    public static int tabOne = 2132021302;
    public static int tabThree = 2132021303;
    public static int tabTwo = 2132021304;
    public static int thirdTabTitle = 2132021305;
    public static int tutorialStep2 = 2132021306;
    public static int tutorialStep3 = 2132021307;
    public static int tutorialStep4 = 2132021308;
    /**
     * tutorialTitle holds the highest value in the class, 2132021309. The first block tops out at
     * 1745289432, far below 2132021248, so a wide range of unassigned values separates the two
     * blocks.
     */
    public static int tutorialTitle = 2132021309;
}
