package quizres;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class QuizStrings {
    public static int resultsTitle = 2132021877;
    public static int retakeQuiz = 2132021878;
    public static int scoreSummary = 2132021879;
    public static int studentScoreSummary = 2132021880;
}
