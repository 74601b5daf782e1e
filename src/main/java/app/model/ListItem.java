package app.model;

/**
 * Base of the results that repositories build from a response: the parsed content lives in the
 * subclass; error and errorMessage carry the result code when the request failed (null on success).
 */
public class ListItem {

	private String error;
	private String errorMessage;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
