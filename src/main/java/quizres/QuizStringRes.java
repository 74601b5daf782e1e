package quizres;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class QuizStringRes {
    public static int confirmMessage = 2132021876;
}
