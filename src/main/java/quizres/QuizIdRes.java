package quizres;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class QuizIdRes {
    public static int contentLayout = 2131365902;
    public static int actionButton = 2131365977;
    public static int description = 2131365997;
    public static int progress = 2131366357;
    public static int countDown = 2131366563;
    public static int empty = 2131366564;
    public static int imageContainer = 2131366565;
    public static int optionBackground = 2131366566;
    public static int optionIcon = 2131366567;
    public static int optionLabel = 2131366568;
    public static int optionText = 2131366569;
    public static int options = 2131366570;
    public static int questionImage = 2131366571;
}
