/*
 * Fragment host with a single setter that receives a School.
 */
package app.presenter3;

import fragmentargs.HostFragment;

import uk.co.pelrevan.android.models.School;

public interface SchoolView extends HostFragment {
    void setSchool(School school);
}
