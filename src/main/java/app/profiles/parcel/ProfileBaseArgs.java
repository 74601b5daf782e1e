/*
 * An abstract, member-less base class implementing AppFeatureAssess, and therefore Parcelable.
 */
package app.profiles.parcel;

abstract public class ProfileBaseArgs implements AppFeatureAssess {
}
