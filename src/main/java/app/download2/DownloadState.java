package app.download2;

/**
 * What RequestManager remembers of one download, by task id: its url, the progress and total last
 * reported, and the content Uri of the finished file.
 */
public class DownloadState {

    private String id;
    private String url;
    private int progress;
    private int total;
    private String resultUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }
}
