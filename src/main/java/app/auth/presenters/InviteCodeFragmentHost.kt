package app.auth.presenters

/**
 * The sign-in code view's host: the code step's fragment (InAppCodeFragment in the sign-in screen's
 * code panel), which is the invite-code host under the sign-in package's name.
 */
typealias InviteCodeFragmentHost = fragmentargs.InviteCodeHost
