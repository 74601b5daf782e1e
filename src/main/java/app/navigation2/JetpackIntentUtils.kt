/*
 * True when the intent's destination arguments have version 0.
 */
package app.navigation2

import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent

fun JetpackFragmentIntent.hasNoDestinationArgs() = this.destinationArguments.version == 0
