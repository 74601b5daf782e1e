package app.model;

import uk.co.pelrevan.android.errors.AppError;

/**
 * A failed request. The message is the result code of the failure (e.g.
 * "ASYNC/operation/error"); errors holds what the server said about it, when it said anything.
 */
public class ErrorResponse implements ApiResponse {

	private final String message;
	private final AppError errors;

	public ErrorResponse(String message, AppError errors) {
		this.message = message;
		this.errors = errors;
	}

	public String getMessage() {
		return message;
	}

	public String getError() {
		return message;
	}

	public String getErrorMessage() {
		return message;
	}

	public AppError getErrors() {
		return errors;
	}

	@Override
	public String key() {
		return message;
	}
}
