/*
 * A boolean enabled flag with a setter and a getter.
 */
package app.flag;

public interface NetworkState {
	void setEnabled(boolean on);

	boolean isEnabled();
}
