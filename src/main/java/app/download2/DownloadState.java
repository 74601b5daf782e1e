package app.download2;

/**
 * RequestManager's cache entry for one download: its url, progress and total (or error code) and
 * the local uri it produced.
 */
public class DownloadState {
    private String id;
    private String url;
    private int progress;
    private int total;
    private String resultUrl;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public int getProgress() { return progress; }

    public void setProgress(int progress) { this.progress = progress; }

    public int getTotal() { return total; }

    public void setTotal(int total) { this.total = total; }

    public String getResultUrl() { return resultUrl; }

    public void setResultUrl(String resultUrl) { this.resultUrl = resultUrl; }
}
