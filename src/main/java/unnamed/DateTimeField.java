/*
 * Abstract date-time field whose only member reports its field type.
 */
package unnamed;

/** Date-time field (Joda DateTimeField). */
public abstract class DateTimeField {
    public abstract DateTimeFieldType getType();
}
