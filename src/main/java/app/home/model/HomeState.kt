/*
 * Combines the header and body states into one home screen state.
 */
package app.home.model

class HomeState(val homeHeaderState: HomeHeaderState, val homeBodyState: HomeBodyState)
