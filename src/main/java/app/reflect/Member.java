/*
 * Joins the one-receiver property read with Property and declares no members of its own.
 */
package app.reflect;

public interface Member extends Getter1, Property {
}
