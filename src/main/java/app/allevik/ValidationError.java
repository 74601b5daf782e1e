/*
 * Enumerates validation failures, each bound to an int from RequestCodes that getCode returns
 * through CodedError.
 */
package app.allevik;

import app.config.RequestCodes;
import result.CodedError;

public enum ValidationError implements CodedError {
    NullTitle(RequestCodes.NULL_TITLE),
    NullRepeatType(RequestCodes.NULL_REPEAT_TYPE),
    NullRepeatStartDate(RequestCodes.NULL_REPEAT_START_DATE),
    DueOnTimeWithoutDate(RequestCodes.DUE_ON_TIME_WITHOUT_DATE),
    RepeatTimeWithoutDate(RequestCodes.NULL_REPEAT_START_DATE);

    private final int code;

    /**
     * Each constant's code is fixed when the enum is initialised.
     */
    ValidationError(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
