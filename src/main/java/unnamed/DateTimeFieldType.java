package unnamed;

/** Date-time field type (Joda DateTimeFieldType) named in range errors. */
public abstract class DateTimeFieldType {
}
