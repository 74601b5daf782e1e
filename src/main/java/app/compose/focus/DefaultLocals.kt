/*
 * Holds a shared provider whose factory lambda returns a null ResultProducer.
 */
package app.compose.focus

import q1.e_2
import q1.m_2

internal object DefaultLocals {
    val defaultProvider: m_2<ResultProducer?> = e_2.a<ResultProducer?> { null }
}
