package uk.co.pelrevan.android.ui.fragments.requests;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.ui.actions.ActionContext;

/**
 * An activity result handed on to the screens that listen to the activity: each invoker that is
 * a fragment gets it through its onActivityResult.
 */
public final class ActivityResultRequest {

    private int requestCode;

    private int resultCode;

    private Intent data;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }

    /**
     * Invokers that are not fragments (the activity itself) are skipped.
     */
    @SuppressWarnings("deprecation")
    public void invoke(ActionContext invoker, Result result) {
        if (invoker instanceof Fragment) {
            ((Fragment) invoker).onActivityResult(requestCode, resultCode, data);
        }
    }
}
