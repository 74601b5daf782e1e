/*
 * Declares one conversion from a ComplianceStatus to a ValidationState, which
 * DefaultValidationStatusMapper implements.
 */
package app.validation.mapping;

import app.model2.ComplianceStatus;
import app.verification3.ValidationState;

public interface ValidationStatusMapper {

    public ValidationState toValidationStatus(final ComplianceStatus complianceStatus);

}
