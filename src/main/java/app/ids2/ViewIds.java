/*
 * Holds view-related int values as public static, non-final fields of an abstract class, with
 * aliases at its end that copy earlier fields under layer names. Apart from those aliases, no two
 * fields share a value; each alias duplicates exactly one field's value. Because every field is
 * mutable, readers see whatever value was last assigned.
 */
package app.ids2;

public abstract class ViewIds {

    /**
     * These four share one small range, 2131366531 to 2131366540, but are not in value order:
     * progress is 2131366533 while nextButton is 2131366540.
     */
    public static int inviteCode = 2131366531;
    public static int nextButton = 2131366540;
    public static int progress = 2131366533;
    public static int submitButton = 2131366535;
	/**
	 * Each viewX0 field pairs with viewX by name only; the values differ and the 0 form is always
	 * the higher one, e.g. viewA0 2097479782 against viewA 2097479713. Only viewA through viewE
	 * have a 0 partner.
	 */
	public static int viewA0 = 2097479782;

	public static int viewA = 2097479713;

	public static int viewB0 = 2097479783;

	public static int viewB = 2097479714;

	public static int viewC0 = 2097479784;

	public static int viewC = 2097479716;

	public static int viewD0 = 2097479785;

	public static int viewD = 2097479717;

	public static int viewE0 = 2097479786;

	public static int viewE = 2097479719;

	/**
	 * From viewF on, the upper-case fields have no 0 partner; their values climb with the letter
	 * but skip numbers, e.g. viewF 2097479720 then viewG 2097479723.
	 */
	public static int viewF = 2097479720;

	public static int viewG = 2097479723;

	public static int viewH = 2097479724;

	public static int viewI = 2097479725;

	public static int viewJ = 2097479726;

	public static int viewK = 2097479727;

	public static int viewL = 2097479729;

	public static int viewM = 2097479732;

	public static int viewN = 2097479733;

	public static int viewO = 2097479734;

	public static int viewP = 2097479735;

	public static int viewQ = 2097479739;

	public static int viewR = 2097479740;

	public static int viewS = 2097479741;

	public static int viewT = 2097479742;

	public static int viewU = 2097479743;

	public static int viewV = 2097479744;

	public static int viewW = 2097479745;

	public static int viewX = 2097479746;

	public static int viewY = 2097479747;

	public static int viewZ = 2097479748;

	/**
	 * Every viewLower letter from A to Z has both forms. The 0 forms run from 2097479749 to
	 * 2097479778, between viewZ and viewA0. The plain forms run from 2097479680 to 2097479711, the
	 * lowest of these view fields.
	 */
	public static int viewLowerA0 = 2097479749;

	public static int viewLowerA = 2097479680;

	public static int viewLowerB0 = 2097479750;

	public static int viewLowerB = 2097479682;

	public static int viewLowerC0 = 2097479752;

	public static int viewLowerC = 2097479683;

	public static int viewLowerD0 = 2097479753;

	public static int viewLowerD = 2097479684;

	public static int viewLowerE0 = 2097479754;

	public static int viewLowerE = 2097479685;

	public static int viewLowerF0 = 2097479755;

	public static int viewLowerF = 2097479686;

	public static int viewLowerG0 = 2097479757;

	public static int viewLowerG = 2097479687;

	public static int viewLowerH0 = 2097479758;

	public static int viewLowerH = 2097479690;

	public static int viewLowerI0 = 2097479759;

	public static int viewLowerI = 2097479691;

	public static int viewLowerJ0 = 2097479761;

	public static int viewLowerJ = 2097479692;

	public static int viewLowerK0 = 2097479762;

	public static int viewLowerK = 2097479693;

	public static int viewLowerL0 = 2097479763;

	public static int viewLowerL = 2097479696;

	public static int viewLowerM0 = 2097479764;

	public static int viewLowerM = 2097479697;

	public static int viewLowerN0 = 2097479765;

	public static int viewLowerN = 2097479698;

	public static int viewLowerO0 = 2097479766;

	public static int viewLowerO = 2097479699;

	public static int viewLowerP0 = 2097479767;

	public static int viewLowerP = 2097479700;

	public static int viewLowerQ0 = 2097479768;

	public static int viewLowerQ = 2097479701;

	public static int viewLowerR0 = 2097479769;

	public static int viewLowerR = 2097479702;

	public static int viewLowerS0 = 2097479771;

	public static int viewLowerS = 2097479703;

	public static int viewLowerT0 = 2097479772;

	public static int viewLowerT = 2097479705;

	public static int viewLowerU0 = 2097479773;

	public static int viewLowerU = 2097479706;

	public static int viewLowerV0 = 2097479774;

	public static int viewLowerV = 2097479707;

	public static int viewLowerW0 = 2097479775;

	public static int viewLowerW = 2097479708;

	public static int viewLowerX0 = 2097479776;

	public static int viewLowerX = 2097479709;
    /**
     * message through container form a contiguous run, 2131369088 to 2131369110, in declaration
     * order. termsCheckbox here differs only in case from termsCheckBox further down, and the two
     * hold different values, 2131369089 and 2131366042.
     */
    public static int message = 2131369088;
    public static int termsCheckbox = 2131369089;
    public static int privacyLink = 2131369090;
    public static int termsLink = 2131369091;
    public static int acceptableUseLink = 2131369092;
    public static int acceptButton = 2131369093;
    public static int declineButton = 2131369094;
    public static int formLayout1 = 2131369095;
    public static int formLayout2 = 2131369096;
    public static int formLayout3 = 2131369097;
    public static int formLayout4 = 2131369098;
    public static int formLayout5 = 2131369099;
    public static int formLayout6 = 2131369100;
    public static int formLayout7 = 2131369101;
    public static int formInput1 = 2131369102;
    public static int formInput2 = 2131369103;
    public static int formInput3 = 2131369104;
    public static int formInput4 = 2131369105;
    public static int formInput5 = 2131369106;
    public static int formInput6 = 2131369107;
    public static int formInput7 = 2131369108;
    public static int formSubmitButton = 2131369109;
    public static int container = 2131369110;

	public static int viewLowerY0 = 2097479777;

	public static int viewLowerY = 2097479710;

	public static int viewLowerZ0 = 2097479778;

	public static int viewLowerZ = 2097479711;

    /**
     * progressBar through messageText form a third range. From confirmPasswordLayout (2131366146)
     * to messageText (2131366188) the values step by one in declaration order; the earlier ones
     * have gaps.
     */
    public static int progressBar = 2131365937;
    public static int contentView = 2131365966;
    public static int lastNameInput = 2131365967;
    public static int lastNameLayout = 2131365968;
    public static int passwordLayout = 2131365975;
    public static int loadingView = 2131365999;
    public static int resultsList = 2131366015;
    public static int helpLink = 2131366029;
    public static int headerText = 2131366036;
    public static int supportButton = 2131366041;
    public static int termsCheckBox = 2131366042;
    public static int emptyView = 2131366043;
    public static int consentSubmitButton = 2131366070;
    public static int scroll_view = 2131366081;
    public static int firstNameInput = 2131366129;
    public static int firstNameLayout = 2131366130;
    public static int signInWithPinButton = 2131366133;
    public static int NAME = 2131366137;
    public static int POST_CODE = 2131366139;
    public static int confirmPasswordInput = 2131366143;
    public static int confirmPasswordLayout = 2131366146;
    public static int passwordInput = 2131366147;
    public static int subtitleText = 2131366148;
    public static int signInWithUsernameButton = 2131366149;
    public static int bottomPanel = 2131366150;
    public static int consentAnchor = 2131366151;
    public static int contentPanel = 2131366152;
    public static int consentTermsLink = 2131366153;
    public static int detailContent = 2131366154;
    public static int dialogAction = 2131366155;
    public static int dialogClose = 2131366156;
    public static int dialogDescription = 2131366157;
    public static int dialogImage = 2131366158;
    public static int dialogTitle = 2131366159;
    public static int email_hint = 2131366160;
    public static int fetcherPanel = 2131366161;
    public static int footerView = 2131366162;
    public static int formPanel = 2131366163;
    public static int headerView = 2131366164;
    public static int helpItem = 2131366165;
    public static int hostPanel = 2131366166;
    public static int innerScroll = 2131366167;
    public static int inviteCodePanel = 2131366168;
    public static int kudosPanel = 2131366169;
    public static int searchField = 2131366170;
    public static int logoView = 2131366171;
    public static int pagerPanel = 2131366172;
    public static int pinUpdateAnchorId = 2131366173;
    public static int resultPanel = 2131366174;
    public static int rootPanel = 2131366175;
    public static int school_label = 2131366176;
    public static int screenPanel = 2131366177;
    public static int scrollViewBottom = 2131366178;
    public static int scrollViewTop = 2131366179;
    public static int scroll_target = 2131366180;
    public static int settingsPanel = 2131366181;
    public static int confirmEmailInput = 2131366182;
    public static int confirmEmailLayout = 2131366183;
    public static int consentPrivacyLink = 2131366184;
    public static int emailInput = 2131366185;
    public static int weakPasswordAnchorId = 2131366186;
    public static int emailLayout = 2131366187;
    public static int messageText = 2131366188;
    // The sign-in screen's slide layers (slide.SlideDelegate, SlideControllerImpl, SlideAnimator) move its panels under these names
    public static int MAIN = progressBar;
    /**
     * Each alias shares its value with one field above, so code comparing ids can't tell an alias
     * from its source; for example TITLE equals pagerPanel, 2131366172.
     */
    public static int PRIMARY = hostPanel;
    public static int SECONDARY = headerView;
    public static int TERTIARY = fetcherPanel;
    public static int HEADER = logoView;
    public static int FOOTER = footerView;
    public static int SIDEBAR = inviteCodePanel;
    public static int CONTENT = resultPanel;
    public static int BODY = formPanel;
    public static int TITLE = pagerPanel;
    /**
     * No source field is copied twice, so the eleven aliases hold eleven distinct values; OVERLAY
     * gets settingsPanel's 2131366181.
     */
    public static int OVERLAY = settingsPanel;
}
