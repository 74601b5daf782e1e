package uk.co.pelrevan.android.ui.fragments.requests;

/**
 * A Request subtype with no added members, naming a simple request kind.
 */
public interface SimpleRequest extends Request {
}
