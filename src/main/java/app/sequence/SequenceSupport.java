/*
 * Abstract SequenceFactory subclass that adds no members.
 */
package app.sequence;

abstract class SequenceSupport extends SequenceFactory {

}
