package com.priritec.misc.ui;

/**
 * The support (licences) screen: told when its request has finished, whether or not analytics were
 * set up for it.
 */
public interface SupportContract
{
    void onRequestFinished(boolean isInitAnalytics);
}
