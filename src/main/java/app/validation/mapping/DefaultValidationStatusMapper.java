/*
 * Converts a ComplianceStatus into the ValidationState constant of the same name, using a null
 * check followed by a switch over six named statuses.
 */
package app.validation.mapping;

import kotlin.NoWhenBranchMatchedException;

import app.model2.ComplianceStatus;
import app.verification3.ValidationState;

public final class DefaultValidationStatusMapper implements ValidationStatusMapper {

    @Override
    public ValidationState toValidationStatus(final ComplianceStatus complianceStatus) {
        ValidationState validationStatus;

        // A missing status is treated as unknown
        if (complianceStatus == null) {
            return ValidationState.Unknown;
        }

        // Each case copies the status across by name; for example, Expired becomes
        // ValidationState.Expired. The result is held in validationStatus and returned after the
        // switch.
        switch(complianceStatus) {
            case Unknown:
                validationStatus = ValidationState.Unknown;
                break;
            case Optional:
                validationStatus = ValidationState.Optional;
                break;
            case Required:
                validationStatus = ValidationState.Required;
                break;
            case Validated:
                validationStatus = ValidationState.Validated;
                break;
            case Desirable:
                validationStatus = ValidationState.Desirable;
                break;
            case Expired:
                validationStatus = ValidationState.Expired;
                break;
            // Reached only for a ComplianceStatus constant not listed above, which raises Kotlin's
            // NoWhenBranchMatchedException instead of returning a value.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return validationStatus;
    }
}
