/*
 * Contract that supplies a User entity on request.
 */
package nameinput;

import uk.co.pelrevan.android.db.entities.User;

public interface UserProvider {
    User getUser();
}
