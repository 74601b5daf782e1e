/*
 * Declares, on top of SchoolView, the contract of an assignment row: getters for its entity,
 * Assignment, NavigationTarget status, count and order, overdue and pinned checks, a group of
 * display-state setters, and refresh.
 */
package app.assignments;

import java.util.ArrayList;

import app.base2.SchoolView;
import navigation.NavigationTarget;
import uk.co.pelrevan.android.db.entities.Assignment;
import uk.co.pelrevan.android.models.AppEntity;

public interface AssignmentRow extends SchoolView
{


    public NavigationTarget getStatus();
    public AppEntity getAppEntity();
    public void setEntity(AppEntity entity);
    public void setVisible(boolean visible);
    public void setRead(boolean read);
    public void setColor(int color);
    public void setEnabled(boolean enabled);
    public void setPosition(int position);
    public boolean isOverdue();
    public boolean isPinned();
    public void setChecked(boolean currentState);
    public void setIndex(int index);
    public void setHighlighted(boolean deep);
    public int getCount();
    public Assignment getAssignment();
    public void setExpanded(boolean expanded);
    public void refresh();
    public int getOrder();
    /**
     * Takes a raw ArrayList, so element types are not checked at compile time.
     */
    public void setItems(ArrayList items);

}
