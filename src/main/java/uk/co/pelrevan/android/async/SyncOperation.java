/*
 * Declares the contract for a sync request that is also an invocable action holding a Result. The
 * signatures chain: sendWebRequest returns a WebResponse, which parseResponse takes and turns into
 * an ApiResponse, and complete receives a merged Result. A request exposes a priority and a
 * request id, can be joined with another request and reports through a SyncListener. Its outcome
 * can be exported as a Bundle through toResult.
 */
package uk.co.pelrevan.android.async;

import android.accounts.Account;
import android.os.Bundle;

import app.homework.JsonParser;
import app.model.ApiResponse;
import app.web.WebResponse;
import app.web.request.RemoteSource;
import app.component.BackgroundContext;
import communicator.Communicator.CommunicatorMark;

import java.util.concurrent.Executor;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.actions.Invocable;
import uk.co.pelrevan.android.ui.actions.ResultHolder;

public interface SyncOperation extends Invocable, ResultHolder {

    @Override
    Invocable getInvocable();
    @Override
    void setInvocable(Invocable action);

    Bundle toResult();

    @Override
    Result getResult();
    void setResult(Result result);

    boolean isUpload();

    void setOnSyncListener(SyncListener onSyncListener);

    int getPriority();
    String getRequestId();

    WebResponse sendWebRequest(BackgroundContext context, RemoteSource remoteSource, Account account, User loggedInUser);
    ApiResponse parseResponse(BackgroundContext context, JsonParser jsonParser, WebResponse response);
    void processAsync(BackgroundContext context);
    /**
     * This overload also takes the Executor to run on, chosen by the caller.
     */
    void processAsync(BackgroundContext context, Executor executor);
    void process(BackgroundContext context);
    void complete(BackgroundContext context, Result mergedResult);

    void join(SyncOperation request);

    void sync(BackgroundContext context);

    void setCommunicatorMark(CommunicatorMark communicatorMark);

    @Override
    void invoke(ActionContext context, Result result);

    /**
     * The callback receives the request and its BackgroundContext, and is registered through
     * setOnSyncListener.
     */
    interface SyncListener {
        void onSync(SyncOperation request, BackgroundContext context);
    }

}
