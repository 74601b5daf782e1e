package fragmentargs

/**
 * A screen that shows one image card (the feature splash, DefaultFeatureSplashFragment), as its
 * card (app.base.ImageCardView) sees it: a host fragment.
 */
interface PartialImageScreen : HostFragment
