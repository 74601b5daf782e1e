package app.web;

/**
 * One HTTP answer as the web layer hands it on: the status code and the body text, or, when no
 * answer came back, only an error key ("ASYNC/<domain>/<reason>") set by the request executor.
 */
public class WebResponse {
    private int code;
    private String body;
    private String error;

    /**
     * A response that carries no answer; callers set its error key.
     */
    public WebResponse() {
    }

    public WebResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return code;
    }

    public String body() {
        return body;
    }

    public String getBody() {
        return body;
    }

    /**
     * True for the 2xx status codes.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
