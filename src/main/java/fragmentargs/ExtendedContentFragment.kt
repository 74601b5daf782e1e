package fragmentargs

/**
 * A content selection screen (DefaultContentSelectionFragment), as its items and listeners see it.
 */
interface ExtendedContentFragment : HostFragment
