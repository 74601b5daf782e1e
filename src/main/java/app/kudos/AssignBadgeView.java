package app.kudos;

import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeBehaviourPolicy;
import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeItem;

import java.util.List;

import uk.co.pelrevan.android.db.entities.Badge;

import app.base.ContentViewProvider;

/**
 * Badge assignment view contract; showItems and showBadges take raw Lists, so element types are
 * not checked at compile time.
 */
public interface AssignBadgeView extends ContentViewProvider {

    void showBehaviourPolicy(KudosAssignBadgeBehaviourPolicy policy, boolean animate);

    void showBadge(Badge value, int animationType);

    void hideContent();

    void showBehaviour(AssignBadgeBehaviour value, boolean animate);

    void showError(String message);

    void setLoading(boolean loading);

    void showBadgeItem(KudosAssignBadgeItem item);

    void showItems(List<KudosAssignBadgeItem> items);

    /**
     * reset is passed with each batch of badges.
     */
    void showBadges(List<?> badges, boolean reset);

    /** Inflates the screen's layout and binds its views and listeners. */
    void initViews();

    /** Centres the rays on their anchors, once the first layout has given the views their sizes. */
    void updateRingPositions();
}
