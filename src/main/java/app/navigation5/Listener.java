package app.navigation5;

public interface Listener {
    void setEnabled(boolean z);

    void setLoading(boolean z);

    void setProgress(long j, Integer num);

    void setTarget(Navigator navigator);

    void showMessage(String str, String str2, boolean z);
}
