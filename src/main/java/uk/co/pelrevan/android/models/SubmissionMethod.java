/*
 * Names each way work can be submitted, with a string resource for its label, a code string and a
 * flag. Only CLASS_SUBMISSION and ONLINE_SUBMISSION set the flag. Their codes are lower case with
 * underscores, unlike the display-style codes of the rest, such as "Google Classroom".
 */
package uk.co.pelrevan.android.models;

import androidx.annotation.Keep;

import com.priritec.common.R;

@Keep
public enum SubmissionMethod {

    /**
     * Constants run in alphabetical order of name, and inserting one shifts ordinal() for every
     * constant after it.
     */
    ACTIVELEARN(R.string.label_activelearn, "ActiveLearn", false),
    ALFIESOFT(R.string.label_alfiesoft, "AlfieSoft", false),
    CLASS_SUBMISSION(R.string.label_class_submission, "class_submission", true),
    DODDLE(R.string.label_doddle, "Doddle", false),
    EDMODO(R.string.label_edmodo, "Edmodo", false),
    EDUCATION_CITY(R.string.label_education_city, "Education City", false),
    FIREFLY(R.string.label_firefly, "FireFly", false),
    FROG(R.string.label_frog, "Frog", false),
    FRONTER(R.string.label_fronter, "Fronter", false),
    GCSE_POD(R.string.label_gcse_pod, "GCSE Pod", false),
    GLOW(R.string.label_glow, "Glow", false),
    GOOGLE_CLASSROOM(R.string.label_google_classroom, "Google Classroom", false),
    KERBOODLE(R.string.label_kerboodle, "Kerboodle", false),
    MATHLETICS(R.string.label_mathletics, "Mathletics", false),
    MATHSPACE(R.string.label_mathspace, "Mathspace", false),
    MATHSWATCH(R.string.label_mathswatch, "MathsWatch", false),
    MOODLE(R.string.label_moodle, "Moodle", false),
    MYMATHS(R.string.label_mymaths, "MyMaths", false),
    ONLINE_SUBMISSION(R.string.label_online_submission_via_smhw, "online_submission", true),
    OTHER(R.string.label_other, "Other", false),
    SAM_LEARNING(R.string.label_sam_learning, "SAM Learning", false),
    SHOWBIE(R.string.label_showbie, "Showbie", false),
    ZONDLE(R.string.label_zondle, "Zondle", false);

    private final String code;
    private final int res;
    private final boolean isSmhwMethod;

    /**
     * Arguments come as resource id, code, flag, which is not the order of the fields above, so a
     * new constant must list them this way.
     */
    SubmissionMethod(int res, String code, boolean isSmhwMethod) {
        this.res = res;
        this.code = code;
        this.isSmhwMethod = isSmhwMethod;
    }

    public String getCode() {
        return code;
    }

    public int getRes() {
        return res;
    }

    public boolean isSmhwMethod() {
        return isSmhwMethod;
    }

}
