package app.validationres;

import uk.co.pelrevan.android.R;

/**
 * Resource ids (string) of the labels that a validation state shows: what the user is asked to do
 * while the check is required, desirable (a grace period) or expired.
 */
public abstract class ValidationLabels {
    public static int required = R.string.validation_required;
    public static int desirable = R.string.validation_desirable;
    public static int expired = R.string.validation_expired;
}
