/*
 * Parcelable handler that builds a StudentProfileView for a HostFragment from an inflater and
 * container.
 */
package app.view.factory;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.kudos.args.HostFragment;

import app.kudos.StudentProfileView;

public interface ScreenHandler extends Parcelable {
  StudentProfileView requireAppView(HostFragment caller, LayoutInflater inflater, ViewGroup container);
}
