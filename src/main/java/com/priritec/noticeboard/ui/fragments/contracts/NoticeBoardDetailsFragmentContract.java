package com.priritec.noticeboard.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of this screen; its members are those of
 * {@link NoticeBoardDetailsFragmentContract$ViewModel}.
 */
public interface NoticeBoardDetailsFragmentContract
{
    @Keep
    interface ViewModel extends NoticeBoardDetailsFragmentContract$ViewModel
    {
    }
}
