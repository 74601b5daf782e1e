/*
 * Returns a tab fragment by position and creates tab builders.
 */
package app.base2;

import androidx.fragment.app.Fragment;

public interface TabsProvider {
    Fragment getFragment(int position);
    TabBuilder createBuilder();
}
