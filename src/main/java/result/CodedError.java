package result;

/**
 * An error that carries a code (a string resource id) to show.
 */
public interface CodedError {
    int getCode();
}
