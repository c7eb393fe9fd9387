/*
 * Single-method interface that maps an input object to a result object.
 */
package unnamed;

/** Stands for transport-runtime's SQLiteEventStore.Function (copied internals). */
public interface DatabaseFunction {
    Object apply(Object input);
}
