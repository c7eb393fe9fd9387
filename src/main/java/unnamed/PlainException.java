/*
 * Declares a checked exception type with no fields, message or extra constructors.
 */
package unnamed;

public final class PlainException extends Exception {
}
