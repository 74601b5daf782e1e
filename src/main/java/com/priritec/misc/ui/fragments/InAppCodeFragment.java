/*
 * Hosts the in-app code entry screen and keeps the code container's visibility, and the scroll
 * position of the code field, in step with lifecycle and keyboard changes. The view is built in
 * createView and attached to the model. onActivityCreated then registers this fragment as a global
 * layout listener, applies the model's visibility and loads the user's school once. While the
 * fragment is resumed with the code visible, a delayed task hides the code after 60 seconds;
 * pausing or any setCodeVisible call cancels that task. Each layout pass with the keyboard open
 * schedules a scroll that brings the code field into view.
 */
package com.priritec.misc.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.priritec.misc.ui.fragments.models.InAppCodeModel;
import com.priritec.misc.ui.fragments.presenters.InAppCodePresenter;
import com.priritec.misc.ui.fragments.views.InAppCodeView;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.School;
import uk.co.pelrevan.android.ui.BaseAppActivity;
import uk.co.pelrevan.android.ui.fragments.BaseCodeFragment;
import uk.co.pelrevan.android.ui.fragments.CodeScreen;
import uk.co.pelrevan.android.ui.fragments.contracts.CodeModel;
import uk.co.pelrevan.android.ui.fragments.contracts.CodeView;
import app.submissions.view.ScreenModel;
import uk.co.pelrevan.android.ui.fragments.presenters.CodePresenter;
import uk.co.pelrevan.android.ui.fragments.views.ScreenView;

public class InAppCodeFragment
    extends BaseCodeFragment
    implements CodeScreen, ViewTreeObserver.OnGlobalLayoutListener
{
    /**
     * Hides the code container through setCodeVisible, which also updates the model. It is posted
     * from onResume and removed in onPause.
     */
    private final Runnable hideCodeRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            setCodeVisible(false);
        }
    };
    private final CodeModel model = new InAppCodeModel();
    private final CodePresenter callbacks = new InAppCodePresenter(this);
    private CodeView view;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container)
    {
        view = new InAppCodeView(this, inflater, container);
        view.setup();
        // The model gets the view here, before onActivityCreated reads model state.
        model.attachView(view);
        return view.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        registerLayoutListener();
        updateVisibility();
        loadSchoolIfNeeded();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        model.saveState(outState);
    }

    private void loadSchoolIfNeeded()
    {
        if (!model.isSchoolLoaded()) loadSchool();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (model.isVisible())
        {
            // The 60000 ms timer starts only if the code is already visible on resume. It is not
            // started when the code is shown later through setCodeVisible.
            getHandler().postDelayed(hideCodeRunnable, 60000L);
        }
    }

    @Override
    public void onPause()
    {
        // Cancelled here so a hide never fires while the fragment is paused; onResume posts it
        // again.
        getHandler().removeCallbacks(hideCodeRunnable);
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        View contentView = getContentView();
        if (contentView != null)
        {
            ViewTreeObserver observer = contentView.getViewTreeObserver();
            // Calling remove on an observer that is no longer alive throws, hence the isAlive
            // check. Removing the listener stops layout passes from calling into this fragment
            // after its view is gone.
            if (observer.isAlive())
            {
                observer.removeGlobalOnLayoutListener(this);
            }
        }
        super.onDestroyView();
    }

    @Override
    public View getInputView()
    {
        return view.getCodeField();
    }

    @Override
    public void onSubmitResult(boolean success)
    {
    }

    @Override
    public void clearCodeField()
    {
        view.getCodeField().setText("");
    }

    @Override
    public ScreenView getScreenView()
    {
        return getCodeView();
    }

    @Override
    public ScreenModel getModel()
    {
        return getCodeModel();
    }

    @Override
    public CodePresenter getPresenter()
    {
        return callbacks;
    }

    @Override
    public void clearCodeIfAttached()
    {
        if (getAppActivity() == null) return;
        if (getHostContext() == null) return;

        view.getCodeField().setText("");
    }

    @Override
    public CodeView getCodeView()
    {
        return view;
    }

    @Override
    public CodeModel getCodeModel()
    {
        return model;
    }

    @Override
    public void setCodeVisible(boolean visible)
    {
        // Any pending auto-hide is cancelled first, so a visibility set here is never undone by
        // the timer.
        getHandler().removeCallbacks(hideCodeRunnable);
        model.setVisible(visible);
        view.getCodeContainer().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateVisibility()
    {
        CodeView form = view;
        int visibility = model.isVisible() ? View.VISIBLE : View.GONE;
        form.getCodeContainer().setVisibility(visibility);
    }

    private void loadSchool()
    {
        BaseAppActivity activity = getAppActivity();
        // Returns before the loaded flag is set, so a later check would try again.
        if (activity == null) return;
        User u = activity.getUser();
        if (u == null)
        {
            // With no user the school is stored as null, and the flag below still marks it loaded,
            // so no further lookup is attempted.
            model.setSchool((School) null);
        }
        else
        {
            model.setSchool(activity.getSchool(u.getId()));
        }
        model.setSchoolLoaded(true);
    }

    private void registerLayoutListener()
    {
        addGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout()
    {
        if (isKeyboardVisible())
        {
            // Scroll to the code field after a short delay.
            getHandler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    scrollToCodeField();
                }
            }, 300L);
        }
    }

    // Treats a large gap between the root view and the content view as an open keyboard.
    public boolean isKeyboardVisible()
    {
        View contentView = getContentView();
        int heightDiff = contentView.getRootView().getHeight() - contentView.getHeight();
        // The threshold is 100 pixels. A root of 1920 with content of 1200 gives a gap of 720, so
        // the keyboard counts as visible; content of 1850 gives 70, so it does not.
        return heightDiff > 100;
    }

    public void scrollToCodeField()
    {
        View contentView = getContentView();
        if (contentView == null)
        {
            return;
        }

        ScrollView scrollView;

        // Either the content view is itself the scroll view, or a view with the scroll id is
        // looked up inside it.
        if (getContentView() instanceof ScrollView)
        {
            scrollView = (ScrollView) contentView;
        }
        else
        {
            scrollView = (ScrollView) contentView.findViewById(uk.co.pelrevan.android.misc.R.id.scroll);
        }

        if (scrollView == null)
        {
            return;
        }

        View codeField = getContentView().findViewById(uk.co.pelrevan.android.misc.R.id.codeField);
        if (codeField == null)
        {
            return;
        }

        // Sum the field's offsets up to the scroll view.
        int y = codeField.getTop();
        // Requires the scroll view to be an ancestor of the field. For a field at top 40 inside a
        // layout at top 200 inside the scroll view, y comes to 240.
        do
        {
            codeField = (View) codeField.getParent();
            if (codeField == scrollView)
            {
                break;
            }
            y += codeField.getTop();
        }
        while (true);

        scrollView.scrollTo(0, y);
    }

    public void addGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener)
    {
        View contentView = getContentView();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
}
