/*
 * Holds named int values as public static fields of an abstract class. None is final, so any code
 * can reassign one and every reader then sees the new value. No two fields in this class share a
 * value, so a value maps back to one name.
 */
package app.ids2;

public abstract class DimenIds {
    /**
     * alertPositiveButton and codeNotRecognised stand apart from the blocks below;
     * codeNotRecognised sits beside pinExpired, pinDisabledWithSso and maxCountExceeded, which run
     * from 2132033408 to 2132033411.
     */
    public static int alertPositiveButton = 2132021835;
    public static int codeNotRecognised = 2132033411;
	/**
	 * dimenA through dimenG step by one from 2097676340, but the letters stop tracking the values
	 * after that: dimenH is 2097676351, five past dimenG's 2097676346.
	 */
	public static int dimenA =
			2097676340;

	public static int dimenB =
			2097676341;

	public static int dimenC =
			2097676342;

	public static int dimenD =
			2097676343;

	public static int dimenE =
			2097676344;

	public static int dimenF =
			2097676345;

	public static int dimenG =
			2097676346;

	public static int dimenH =
			2097676351;

	public static int dimenI =
			2097676352;

	public static int dimenJ =
			2097676353;

	public static int dimenK =
			2097676354;

	public static int dimenL =
			2097676355;

	public static int dimenM =
			2097676356;

	/**
	 * The gaps continue: dimenN is two past dimenM and dimenR is three past dimenQ, so a field's
	 * value can't be inferred from its letter.
	 */
	public static int dimenN =
			2097676358;

	public static int dimenO =
			2097676359;

	public static int dimenP =
			2097676360;

	public static int dimenQ =
			2097676361;

	public static int dimenR =
			2097676364;

	/**
	 * The dimenLower fields sit just below the dimen block: dimenLowerZ is 2097676339, one less
	 * than dimenA, and the run from dimenLowerJ to dimenLowerZ has no gaps.
	 */
	public static int dimenLowerA =
			2097676293;

	public static int dimenLowerB =
			2097676294;

	public static int dimenLowerC =
			2097676295;

	public static int dimenLowerD =
			2097676296;

	public static int dimenLowerE =
			2097676298;

	public static int dimenLowerF =
			2097676300;

	public static int dimenLowerG =
			2097676313;

	public static int dimenLowerH =
			2097676314;

	public static int dimenLowerI =
			2097676315;

	public static int dimenLowerJ =
			2097676323;

	public static int dimenLowerK =
			2097676324;

	public static int dimenLowerL =
			2097676325;

	public static int dimenLowerM =
			2097676326;

	public static int dimenLowerN =
			2097676327;

	public static int dimenLowerO =
			2097676328;

	public static int dimenLowerP =
			2097676329;

	public static int dimenLowerQ =
			2097676330;

	public static int dimenLowerR =
			2097676331;

	public static int dimenLowerS =
			2097676332;

	public static int dimenLowerT =
			2097676333;

	public static int dimenLowerU =
			2097676334;

	public static int dimenLowerV =
			2097676335;

	public static int dimenLowerW =
			2097676336;

	public static int dimenLowerX =
			2097676337;

	public static int dimenLowerY =
			2097676338;

	public static int dimenLowerZ =
			2097676339;

    /**
     * EMPTY_INPUT, SCHOOL_REQUIRED and TAB_SEARCH are named like constants but are as mutable as
     * the rest. From EMPTY_INPUT the values climb by one up to weakPasswordTitle's 2132021426.
     * invalidCode, noSchoolSelected, maxCountExceeded, pinDisabledWithSso and pinExpired are
     * placed between them but come from other ranges.
     */
    public static int EMPTY_INPUT = 2132021393;
    public static int termsAndConditions = 2132021394;
    public static int searchContactSupportPositive = 2132021395;
    public static int invalidCode = 2132021564;
    public static int maxCountExceeded = 2132033410;
    public static int noSchoolSelected = 2132021687;
    public static int privacyPolicy = 2132021396;
    public static int pinDisabledWithSso = 2132033409;
    public static int pinExpired = 2132033408;
    public static int SCHOOL_REQUIRED = 2132021397;
    public static int TAB_SEARCH = 2132021398;
    public static int acceptableUsePolicy = 2132021399;
    public static int firstNameRequired = 2132021400;
    public static int consentRequired = 2132021401;
    public static int lastNameRequired = 2132021402;
    public static int emailConfirmationMismatch = 2132021403;
    public static int emailMismatch = 2132021404;
    public static int forenameRequired = 2132021405;
    public static int searchContactSupportTitle = 2132021406;
    public static int maxCountMessage = 2132021407;
    public static int maxCountTitle = 2132021408;
    public static int messageChecked = 2132021409;
    public static int messageConsent = 2132021410;
	/**
	 * These four form their own run from 2132024448; termsLink and acceptableUseLink also exist in
	 * ViewIds with different values, so the class prefix matters.
	 */
	public static int privacyPolicyLink = 2132024448;
	public static int termsLink = 2132024449;
	public static int acceptableUseLink = 2132024450;
	public static int agreementError = 2132024451;
    public static int messageLoginIntro = 2132021411;
    public static int messageParentConfirm = 2132021412;
    public static int messagePin = 2132021413;
    public static int messageTerms = 2132021414;
    public static int messageUserClarify = 2132021415;
    public static int messageWelcome = 2132021416;
    public static int passwordRequired = 2132021417;
    public static int pinUpdateTitle = 2132021418;
    public static int requiredField = 2132021419;
    public static int schoolMissing = 2132021420;
    public static int surnameRequired = 2132021421;
    public static int titleRequired = 2132021422;
    public static int unsupportedAccountTitle = 2132021423;
    public static int usernameOrEmailRequired = 2132021424;
    public static int weakPasswordButtonText = 2132021425;
    public static int weakPasswordTitle = 2132021426;
}
