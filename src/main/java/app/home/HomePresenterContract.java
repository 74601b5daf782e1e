package app.home;

/**
 * The home presenter as its implementation sees it: the home presenter contract, plus whether it is
 * ready, a reload with the access ids it holds, and the dashboard it shows once its data is in.
 */
public interface HomePresenterContract extends HomePresenter {

    boolean isReady();

    void reload();

    void showDashboard();

    /**
     * A retry reloads with the access ids this presenter holds.
     */
    @Override
    default void retry() {
        reload();
    }

    /**
     * The dashboard is this presenter's published state: each value its delegates set shows it.
     */
    @Override
    default void publishState() {
        showDashboard();
    }
}
