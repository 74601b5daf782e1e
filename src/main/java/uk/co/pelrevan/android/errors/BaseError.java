/*
 * Abstract root for errors; concrete subclasses must still implement Parcelable's methods.
 */
package uk.co.pelrevan.android.errors;

public abstract class BaseError implements AppError {
}
