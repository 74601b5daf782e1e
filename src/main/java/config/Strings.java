package config;

/**
 * Resource ids (string) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class Strings {
    public static int noMarkingSchemes = 2132021836;
    public static int noTodoItems = 2132021837;
    public static int selectMarkingSchemeTitle = 2132021838;
    public static int selectTodoItemTitle = 2132021839;
}
