/*
 * Reads the current school, profile, user and children, and looks up profiles, schools and school
 * private info by a long id.
 */
package android;

import java.util.List;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.models.School;
import uk.co.pelrevan.android.models.SchoolPrivateInfo;
import uk.co.pelrevan.android.models.UserPrivateInfo;

public interface SessionData {
   School getSchool();

   Profile getProfileById(long profileId);

   School getSchoolById(long schoolId);

   SchoolPrivateInfo getSchoolPrivateInfo(long schoolId);

   /**
    * Returns a raw List, so callers must cast each element.
    */
   List getChildren();

   Profile getProfile();

   User getSelectedChild();

   User getUser();

   UserPrivateInfo getUserPrivateInfo();
}
