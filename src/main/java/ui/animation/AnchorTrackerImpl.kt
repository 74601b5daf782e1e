package ui.animation

import app.animation.BoundsAnimator

/**
 * Keeps the anchor bounds a view publishes, and the animables registered on it, for the bounds
 * animations of its base.
 */
class AnchorTrackerImpl : BoundsAnimator(), AnchorTracker
