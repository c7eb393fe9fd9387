/*
 * Unchecked exception whose message gives the value and its inclusive bounds.
 */
package unnamed;

/** A field value outside its bounds (Joda IllegalFieldValueException). */
public final class IllegalFieldValueException extends IllegalArgumentException {
    public IllegalFieldValueException(DateTimeFieldType type, Number value, Number lower, Number upper) {
        // Value 13 with bounds 1 and 12 reads "Value 13 for <type> must be in the range [1,12]".
        super("Value " + value + " for " + type + " must be in the range [" + lower + "," + upper + "]");
    }
}
