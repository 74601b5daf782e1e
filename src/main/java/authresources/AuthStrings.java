package authresources;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class AuthStrings {
    public static int emptyCredentials = 2132021826;
    public static int signInComplete = 2132021827;
    public static int signInSuggestionDescription = 2132021828;
    public static int signInSuggestionTitle = 2132021829;
    public static int unsupportedAccount = 2132021830;
}
