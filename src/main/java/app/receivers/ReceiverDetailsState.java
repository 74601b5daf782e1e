package app.receivers;

/**
 * The state that a workset receiver details screen is bound with: the presenter keeps the one it is
 * given (FragmentState.setStrategy) and hands the same object to the view with every bind
 * (WorksetDetailsView.bindReceiver), which decides what to do with it. Neither side reads a member of
 * it, so the type carries none.
 */
public interface ReceiverDetailsState {
}
