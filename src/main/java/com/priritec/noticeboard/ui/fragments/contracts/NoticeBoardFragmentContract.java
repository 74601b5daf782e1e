package com.priritec.noticeboard.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of this screen; its members are those of
 * {@link NoticeBoardFragmentContract$ViewModel}.
 */
public interface NoticeBoardFragmentContract
{
    @Keep
    interface ViewModel extends NoticeBoardFragmentContract$ViewModel
    {
    }
}
