package quizres;

/**
 * Resource ids (layout) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class QuizLayoutRes {
    public static int quizOption = 2131562611;
    public static int quizQuestion = 2131562612;
}
