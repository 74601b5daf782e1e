package app.navigation5;

import java.util.List;

public interface Presenter {
    void attach(Navigator navigator);

    void detach();

    void update(List list, Integer num);

    void setVisible(boolean visible);
}
