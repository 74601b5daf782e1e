/*
 * Holds int identifiers as public static fields of an abstract class, read by name from other
 * code. No field is final, so each is a plain mutable static: any class can reassign it, every
 * later reader sees the new value, and none can serve as a switch case label, because Java
 * requires a constant expression there. Two lettered grids come first, resA-style and
 * resLowerA-style names with numeric suffixes. A long block of descriptive names follows, and most
 * of its values rise by one per field. Several fields with similar names hold different values and
 * are independent of one another.
 */
package app.navigation4;

/**
 * The class has only static members, so the fields are reached as StringIds.name without an
 * instance; being abstract blocks direct instantiation, though a subclass could still be created.
 */
public abstract class StringIds {
    /**
     * These three sit outside both the lettered grids and the descriptive block, and their values
     * are not in field order: networkError is lower than alertNegativeButton, and
     * pinDisabledPositiveButton lies well above both. Moving or renaming one does not change its
     * value, since each field carries its own literal.
     */
    public static int alertNegativeButton = 2132021834;
    public static int networkError = 2132021832;
    public static int pinDisabledPositiveButton = 2132033412;
    /**
     * The uppercase grid starts here. Each letter gets a bare field plus suffixes 0 to 4 for A to
     * E, but only 0 to 3 from F onward, so code that forms a name such as resF4 finds no such
     * field. In this group the values rise with the suffix: resA is 2132017829 and resA4 is
     * 2132018374.
     */
    public static int resA = 2132017829;
    public static int resA0 = 2132017909;
    public static int resA1 = 2132017981;
    public static int resA2 = 2132018123;
    public static int resA3 = 2132018261;
    public static int resA4 = 2132018374;

    /**
     * The lowercase grid mirrors the uppercase one and gives nearly every letter suffixes 0 to 4;
     * the suffix-2 slots for R and Z carry descriptive names instead. A lowercase field and its
     * uppercase namesake hold different values (resLowerA is 2132017208, resA is 2132017829), so
     * changing the case of a name changes which id is read.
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
     * resF has no resF4; from here through resZ each uppercase letter ends at suffix 3. resF0 is
     * 2132017915, two above resE0 at 2132017913, so neighbouring letters are not always one apart.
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
    /**
     * In the O column the suffix-2 slot is named somethingWentWrong rather than resO2, so no resO2
     * field exists. Its value 2132018137 sits between resN2 (2132018136) and the P slot
     * (2132018138), which keeps the run of suffix-2 values unbroken. P, Q, R and Y in this grid do
     * the same.
     */
    public static int somethingWentWrong = 2132018137;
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
    /**
     * signUpPasswordNeedsLettersAndNumbers, signUpPasswordTooShort and signUpPasswordsDoNotMatch
     * take the P, Q and R suffix-2 slots. Their values differ from passwordStrengthError,
     * passwordTooShort and passwordsDoNotMatch further down, so code that reads one of these gets
     * a different id from code that reads the similarly named later field.
     */
    public static int signUpPasswordNeedsLettersAndNumbers = 2132018138;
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
    public static int signUpPasswordTooShort = 2132018139;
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
    public static int signUpPasswordsDoNotMatch = 2132018140;
    public static int resR3 = 2132018280;

    public static int resLowerR = 2132017818;
    public static int resLowerR0 = 2132017898;
    public static int resLowerR1 = 2132017968;
    /**
     * In the lowercase grid, signUpEmailRequired fills the R suffix-2 slot. Its value 2132018113
     * continues the lowercase suffix-2 run from resLowerQ2 (2132018112) to resLowerS2
     * (2132018114), and it is distinct from emailRequired and email_required below.
     */
    public static int signUpEmailRequired = 2132018113;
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
    /**
     * checkDetailsAndTryAgain fills the Y suffix-2 slot, between resX2 (2132018146) and resZ2
     * (2132018148), so no resY2 field exists.
     */
    public static int checkDetailsAndTryAgain = 2132018147;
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
    /**
     * signUpEmailInvalid fills the lowercase Z suffix-2 slot, one above resLowerY2 (2132018120).
     * invalidEmail and email_invalid further down hold other values, so the three names are not
     * aliases.
     */
    public static int signUpEmailInvalid = 2132018121;
    public static int resLowerZ3 = 2132018260;
    public static int resLowerZ4 = 2132018373;

    /**
     * These five precede the main descriptive run and are not spaced one apart: done is 2132021334
     * while unsupportedAccountTitle is 2132021423, so their order says nothing about their gaps.
     */
    public static int done = 2132021334;
    public static int pointsOverLimit = 2132021361;
    public static int pointsUnderLimit = 2132021363;
    public static int retry = 2132021366;
    public static int unsupportedAccountTitle = 2132021423;
    /**
     * From EMPTY_LIST_TEXT (2132021438) the block runs to yesterdayHeader (2132021758), each field
     * one above the one before, with two exceptions: the pair inviteMessage and
     * inviteMessageFallback, and the pair placeholderUrl and loadingText, both take values from a
     * higher range. EMPTY_LIST_TEXT has an all-caps name like a constant but can be reassigned
     * like the rest.
     */
    public static int EMPTY_LIST_TEXT = 2132021438;
    public static int aboutYearAgo = 2132021439;
    public static int absent = 2132021440;
    public static int actionActiveDescription = 2132021441;
    public static int actionInactiveDescription = 2132021442;
    public static int actionUrlKey = 2132021443;
    public static int activityNotFoundMessage = 2132021444;
    public static int add_child_failed = 2132021445;
    /**
     * alertButton, alertButtonText, alertCancelLabel, alertConfirmLabel, alertDismiss and alertOk
     * are separate ints. None is linked to alertNegativeButton at the top of the class, which lies
     * outside this run at 2132021834.
     */
    public static int alertButton = 2132021446;
    public static int alertButtonText = 2132021447;
    public static int alertCancelLabel = 2132021448;
    public static int alertConfirmLabel = 2132021449;
    public static int alertDismiss = 2132021450;
    public static int alertFiveMessage = 2132021451;
    /**
     * inviteMessage and inviteMessageFallback break the one-step run with 2132024452 and
     * 2132024453. The alertMessage field below resumes at 2132021452, right after
     * alertFiveMessage.
     */
    public static int inviteMessage = 2132024452;
    public static int inviteMessageFallback = 2132024453;
    public static int alertMessage = 2132021452;
    public static int alertOk = 2132021453;
    /**
     * alertOneMessage through alertSixMessage follow alphabetical order, not numeric order, so
     * their values do not rise with the number in the name: alertSixMessage is 2132021455 and
     * alertThreeMessage is 2132021456.
     */
    public static int alertOneMessage = 2132021454;
    public static int alertSixMessage = 2132021455;
    public static int alertThreeMessage = 2132021456;
    public static int alertTwoMessage = 2132021457;
    public static int all = 2132021458;
    public static int allevik = 2132021459;
    public static int alternateTutorialStep1 = 2132021460;
    public static int alternateTutorialTitle = 2132021461;
    public static int attachmentNotLoaded = 2132021462;
    public static int attachmentRefreshName = 2132021463;
    public static int attendanceTitle = 2132021464;
    public static int audioFocusFailed = 2132021465;
    public static int auxButtonLabel = 2132021466;
    public static int bookstoreUnavailable = 2132021467;
    public static int browseDocumentsTitle = 2132021468;
    public static int busyStatus = 2132021469;
    public static int calendar_chooser_title = 2132021470;
    public static int camera_unavailable = 2132021471;
    public static int cancel = 2132021472;
    public static int cannotOpenStore = 2132021473;
    public static int childTab = 2132021474;
    public static int child_fallback_name = 2132021475;
    public static int chooserTitle = 2132021476;
    public static int classGroupClass = 2132021477;
    public static int classGroupRegistration = 2132021478;
    public static int classGroupSchool = 2132021479;
    public static int classGroupYear = 2132021480;
    public static int classSubmission = 2132021481;
    public static int classes = 2132021482;
    public static int closeError = 2132021483;
    public static int closeScreenButton = 2132021484;
    public static int closeScreenMessage = 2132021485;
    public static int colorKey = 2132021486;
    public static int completedLabel = 2132021487;
    public static int confirm = 2132021488;
    public static int connectionError = 2132021489;
    public static int contactSupportNegative = 2132021490;
    public static int contactSupportPositive = 2132021491;
    public static int contactSupportTitle = 2132021492;
    public static int contextMenuTitleAdd = 2132021493;
    public static int contextMenuTitleSave = 2132021494;
    public static int custom_item_subject = 2132021495;
    public static int dashboard = 2132021496;
    public static int defaultDestinationTitle = 2132021497;
    public static int defaultError = 2132021498;
    public static int defaultFileExtension = 2132021499;
    public static int defaultHeaderTitle = 2132021500;
    public static int defaultLabel = 2132021501;
    public static int defaultNotificationBody = 2132021502;
    public static int defaultNotificationTitle = 2132021503;
    public static int defaultPositiveButton = 2132021504;
    public static int defaultText = 2132021505;
    public static int defaultTitle = 2132021506;
    public static int delayKey = 2132021507;
    public static int deleteAllButton = 2132021508;
    public static int destinationTitle = 2132021509;
    public static int destinationTitleWithIcon = 2132021510;
    public static int detail_action = 2132021511;
    public static int dialogNegativeButton = 2132021512;
    public static int dialogPositiveButton = 2132021513;
    public static int dismiss = 2132021514;
    public static int dismissButton = 2132021515;
    public static int documentsTitle = 2132021516;
    public static int dordenexTitle = 2132021517;
    public static int downloadFailed = 2132021518;
    public static int draftTab = 2132021519;
    /**
     * The duration fields are ordered by name, so their values do not track unit size:
     * durationWeeks is 2132021524, above durationMinutes at 2132021522.
     */
    public static int durationDays = 2132021520;
    public static int durationHours = 2132021521;
    public static int durationMinutes = 2132021522;
    public static int durationPickerTitle = 2132021523;
    public static int durationWeeks = 2132021524;
    /**
     * searchContactSupportNegative sits out of alphabetical order, yet its value 2132021525 fits
     * the run between durationWeeks and editTodoTitle. searchLoadingMessage further down does the
     * same, so field order here tracks values, not names.
     */
    public static int searchContactSupportNegative = 2132021525;
    public static int editTodoTitle = 2132021526;
    /**
     * emailRequired, email_invalid, email_required and invalidEmail are four separate fields with
     * distinct values. Which one a caller gets depends only on the name it reads, and reassigning
     * one leaves the others as they are.
     */
    public static int emailRequired = 2132021527;
    public static int email_invalid = 2132021528;
    public static int email_required = 2132021529;
    public static int employeeHomeTitle = 2132021530;
    public static int emptyList = 2132021531;
    public static int emptyRegisterMessage = 2132021532;
    public static int emptySearchMessage = 2132021533;
    public static int emptyStateMessage = 2132021534;
    public static int emptyStatusMessage = 2132021535;
    public static int emptyUserName = 2132021536;
    public static int enabledFlagKey = 2132021537;
    public static int enabledKey = 2132021538;
    public static int excludedSchoolsKey = 2132021539;
    public static int exitUpsertConfirm = 2132021540;
    public static int exitUpsertMessage = 2132021541;
    public static int fallbackUserName = 2132021542;
    public static int favourites = 2132021543;
    public static int favouritesTab = 2132021544;
    public static int feedbackAlertContact = 2132021545;
    public static int feedbackAlertRate = 2132021546;
    public static int feedbackAlertTitle = 2132021547;
    public static int fensaDexTitle = 2132021548;
    public static int fileTooBig = 2132021549;
    public static int file_type_fallback = 2132021550;
    public static int firstMenuTitle = 2132021551;
    public static int fixedTitle = 2132021552;
    public static int fourthMenuTitle = 2132021553;
    public static int genericError = 2132021554;
    public static int gradeEmptyContent = 2132021555;
    public static int gradeEventFormat = 2132021556;
    public static int groups = 2132021557;
    public static int helpUriKey = 2132021558;
    public static int highlightedKey = 2132021559;
    /**
     * i_out_of_range is a single int like every other field here; no range or bounds check is
     * attached to it.
     */
    public static int i_out_of_range = 2132021560;
    public static int invalidEmail = 2132021561;
    public static int invalidUrlHost = 2132021562;
    public static int invalidUrlScheme = 2132021563;
    public static int invalid_invite_code = 2132021564;
    public static int invite_code_rejected = 2132021565;
    public static int kudosPointsOverMax = 2132021566;
    public static int kudosPointsUnderMin = 2132021567;
    public static int kudosTitle = 2132021568;
    public static int labelDestinationTitle = 2132021569;
    public static int last_activity_format = 2132021570;
    public static int lessThanMinuteAgo = 2132021571;
    /**
     * linkUriKey and linkUrlKey differ by one letter and hold 2132021572 and 2132021573, so
     * mistyping one still compiles and quietly reads the other id.
     */
    public static int linkUriKey = 2132021572;
    public static int linkUrlKey = 2132021573;
    public static int listStatus = 2132021574;
    public static int loadErrorMessage = 2132021575;
    public static int loading = 2132021576;
    public static int loadingMessage = 2132021577;
    public static int loading_filename = 2132021578;
    public static int loginFailed = 2132021579;
    public static int longAgo = 2132021580;
    public static int markComplete = 2132021581;
    public static int menuCreate = 2132021582;
    public static int menuUpdate = 2132021583;
    public static int messageKey = 2132021584;
    public static int moreNotifications = 2132021585;
    public static int myClassesTab = 2132021586;
    public static int myDriveMessage = 2132021587;
    public static int negativeButton = 2132021588;
    public static int newTodoTitle = 2132021589;
    public static int noActivity = 2132021590;
    public static int noAppFound = 2132021591;
    public static int noAppToOpenLink = 2132021592;
    public static int noConnection = 2132021593;
    public static int noConnectionAvailableAlert = 2132021594;
    public static int noDueDate = 2132021595;
    public static int noGrade = 2132021596;
    public static int noTimetable = 2132021597;
    /**
     * no_app_found and no_due_date match noAppFound and noDueDate in wording only. Each pair holds
     * two different values, so the references cannot be swapped.
     */
    public static int no_app_found = 2132021598;
    public static int no_due_date = 2132021599;
    public static int notAvailable = 2132021600;
    public static int notCompletedLabel = 2132021601;
    public static int notSubmitted = 2132021602;
    public static int notificationSettingsUnavailable = 2132021603;
    public static int notifications = 2132021604;
    public static int notificationsTitle = 2132021605;
    public static int searchLoadingMessage = 2132021606;
    public static int office365SignInFailed = 2132021607;
    public static int offlineVersionContent = 2132021608;
    /**
     * ok, okLabel and alertOk are three different ints. The same holds for cancel and
     * alertCancelLabel, and for confirm and alertConfirmLabel.
     */
    public static int ok = 2132021609;
    public static int okLabel = 2132021610;
    public static int onlineClasswork = 2132021611;
    public static int onlineSubmission = 2132021612;
    public static int openFileTitle = 2132021613;
    public static int openLinkChooserTitle = 2132021614;
    public static int openWith = 2132021615;
    public static int optOutActionLabel = 2132021616;
    /**
     * The overlay fields ending in Key, like schoolIdsKey, uriKey and the other Key-suffixed
     * names, are ordinary ints in the same run; the suffix changes neither their type nor how they
     * are stored.
     */
    public static int overlayAppVersionsKey = 2132021617;
    public static int overlayClassYearsKey = 2132021618;
    public static int overlayKindKey = 2132021619;
    public static int overlayMimeTypeKey = 2132021620;
    public static int overlayPreviewUriKey = 2132021621;
    public static int overlaySchoolIdsKey = 2132021622;
    public static int overlaySdkVersionsKey = 2132021623;
    public static int overlayTitleKey = 2132021624;
    public static int overlayUriKey = 2132021625;
    public static int overlayUserTypesKey = 2132021626;
    public static int overlayVersionIdKey = 2132021627;
    public static int parentCodeFailed = 2132021628;
    public static int parentCodeMissing = 2132021629;
    public static int parentCodeTab = 2132021630;
    public static int parentHomeTitle = 2132021631;
    public static int parentLinkStudentLabel = 2132021632;
    public static int parentViewersTitle = 2132021633;
    /**
     * Each password-related field from passwordLengthError to passwords_mismatch has its own
     * value. For example, passwordsDoNotMatch and passwords_mismatch are 2132021642 and
     * 2132021643, so choosing between near-synonyms selects a different id.
     */
    public static int passwordLengthError = 2132021634;
    public static int passwordMismatch = 2132021635;
    public static int passwordStrengthError = 2132021636;
    public static int passwordTooShort = 2132021637;
    public static int passwordTooSimple = 2132021638;
    public static int password_breached = 2132021639;
    public static int password_not_allowed = 2132021640;
    public static int password_too_weak = 2132021641;
    public static int passwordsDoNotMatch = 2132021642;
    public static int passwords_mismatch = 2132021643;
    public static int pauseDescription = 2132021644;
    public static int pickFileTitle = 2132021645;
    public static int pickImageTitle = 2132021646;
    public static int placeholderText = 2132021647;
    public static int placeholder_filename = 2132021648;
    /**
     * placeholderUrl and loadingText are the second break in the run, at 2132024128 and
     * 2132024129. playDescription below continues at 2132021649, right after placeholder_filename.
     */
    public static int placeholderUrl = 2132024128;
    public static int loadingText = 2132024129;
    public static int playDescription = 2132021649;
    /**
     * positiveButton, negativeButton, dialogPositiveButton, dialogNegativeButton and
     * defaultPositiveButton each have their own value, and pinDisabledPositiveButton at the top
     * lies outside this run entirely.
     */
    public static int positiveButton = 2132021650;
    public static int prefixKey = 2132021651;
    public static int premiumAction = 2132021652;
    public static int premiumMessage = 2132021653;
    public static int premiumTitle = 2132021654;
    public static int primary_destination_title = 2132021655;
    public static int printTitle = 2132021656;
    public static int printingNotSupported = 2132021657;
    public static int promoClose = 2132021658;
    public static int promoOpen = 2132021659;
    public static int rateAlertRate = 2132021660;
    public static int rateAlertRemind = 2132021661;
    public static int rateAlertTitle = 2132021662;
    public static int recovery_pin_format = 2132021663;
    public static int refreshedMessage = 2132021664;
    public static int refreshingMessage = 2132021665;
    public static int reminder_notification_title = 2132021666;
    /**
     * The remote_config fields use snake_case like some of their neighbours. Naming style varies
     * across this block and has no bearing on the values.
     */
    public static int remote_config_flag_key = 2132021667;
    public static int remote_config_key_name = 2132021668;
    public static int remote_config_value_key = 2132021669;
    public static int request_failed = 2132021670;
    public static int resourceLabelTitle = 2132021671;
    public static int resubmission = 2132021672;
    /**
     * sKudos_dialog_last_viewed is a plain int like the rest; nothing in this class stores or
     * updates any state under that name.
     */
    public static int sKudos_dialog_last_viewed = 2132021673;
    public static int save = 2132021674;
    public static int saveChangesMessage = 2132021675;
    public static int saveChangesTitle = 2132021676;
    public static int schoolIdsKey = 2132021677;
    public static int schoolNotSelected = 2132021678;
    public static int schoolsCheckKey = 2132021679;
    public static int searching = 2132021680;
    public static int secondMenuTitle = 2132021681;
    public static int secondary_destination_title = 2132021682;
    public static int selectChild = 2132021683;
    public static int selectChildTitle = 2132021684;
    public static int selectTitle = 2132021685;
    public static int selectUserTitle = 2132021686;
    public static int select_school_prompt = 2132021687;
    public static int selectedCountTitle = 2132021688;
    public static int selectedDestinationTitle = 2132021689;
    public static int settingsTitle = 2132021690;
    public static int simpleSignInFailed = 2132021691;
    public static int statusAbsent = 2132021692;
    public static int statusEventFormat = 2132021693;
    public static int statusEventNoStatusFormat = 2132021694;
    public static int statusMessage = 2132021695;
    public static int statusNotSubmitted = 2132021696;
    public static int statusOther = 2132021697;
    public static int statusResubmission = 2132021698;
    public static int statusSubmitted = 2132021699;
    public static int statusSubmittedLate = 2132021700;
    public static int stringResNavItemTitle = 2132021701;
    public static int studentViewersTitle = 2132021702;
    public static int subject_due_format = 2132021703;
    public static int submitted = 2132021704;
    public static int submittedLate = 2132021705;
    /**
     * The tab_ fields are distinct from the camelCase tab names elsewhere, such as myClassesTab,
     * todayTab and worksetTab. tab_dashboard (2132021706) also differs from dashboard
     * (2132021496).
     */
    public static int tab_dashboard = 2132021706;
    public static int tab_my_classes = 2132021707;
    public static int tab_notices = 2132021708;
    public static int tab_reminders = 2132021709;
    public static int tab_settings = 2132021710;
    public static int tab_todos = 2132021711;
    public static int tab_updates = 2132021712;
    public static int takePhoto = 2132021713;
    public static int tasksTitle = 2132021714;
    public static int textColorKey = 2132021715;
    public static int textNavItemTitle = 2132021716;
    /**
     * themeDark, themeFollowSystem and themeLight are three consecutive ints. Nothing in this
     * class ties them to a setting or orders them beyond their values.
     */
    public static int themeDark = 2132021717;
    public static int themeFollowSystem = 2132021718;
    public static int themeLight = 2132021719;
    public static int thirdMenuTitle = 2132021720;
    public static int thirdPartyLinkTag = 2132021721;
    public static int thresholdKey = 2132021722;
    /**
     * timeAgo, today, tomorrow, yesterday and yesterdayHeader, like aboutYearAgo,
     * lessThanMinuteAgo and longAgo above, are spread through the run by name, so their values
     * give no ordering by time span.
     */
    public static int timeAgo = 2132021723;
    public static int timetable = 2132021724;
    public static int timetablesTitle = 2132021725;
    public static int titledIconNavItemTitle = 2132021726;
    public static int today = 2132021727;
    public static int todayTab = 2132021728;
    public static int todoList = 2132021729;
    public static int todoListTitle = 2132021730;
    public static int todo_state_completed = 2132021731;
    public static int todo_state_open = 2132021732;
    public static int tomorrow = 2132021733;
    public static int tutorialAction = 2132021734;
    public static int tutorialDone = 2132021735;
    public static int tutorialNext = 2132021736;
    public static int unsupportedAccountMessage = 2132021737;
    public static int unsupportedCharacterMessage = 2132021738;
    public static int unsupportedFileType = 2132021739;
    /**
     * update_failed, request_failed, downloadFailed, loginFailed and the other failure names are
     * independent fields; none derives its value from a shared base.
     */
    public static int update_failed = 2132021740;
    public static int uriKey = 2132021741;
    public static int urlDialogMessage = 2132021742;
    public static int urlDialogNegative = 2132021743;
    public static int urlDialogPositive = 2132021744;
    public static int urlHint = 2132021745;
    public static int versionAuthorFormat = 2132021746;
    public static int webLinkOpenFailed = 2132021747;
    public static int webLinkUnavailable = 2132021748;
    /**
     * The widget_ fields run consecutively from 2132021749 to 2132021755. Like every field here,
     * any class can reassign them, and that changes what every later reader sees.
     */
    public static int widget_empty = 2132021749;
    public static int widget_no_connection = 2132021750;
    public static int widget_parent_todo_message = 2132021751;
    public static int widget_refreshing = 2132021752;
    public static int widget_signed_out = 2132021753;
    public static int widget_toggle_offline = 2132021754;
    public static int widget_unsupported_user = 2132021755;
    public static int worksetTab = 2132021756;
    /**
     * yesterdayHeader, at 2132021758, ends the run. A field added later holds whatever literal it
     * is given, since no value here is computed from another.
     */
    public static int yesterday = 2132021757;
    public static int yesterdayHeader = 2132021758;
}
