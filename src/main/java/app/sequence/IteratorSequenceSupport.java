/*
 * Abstract SequenceBuilderBase subclass that adds no members.
 */
package app.sequence;

abstract class IteratorSequenceSupport extends SequenceBuilderBase {

}
