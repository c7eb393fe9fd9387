/*
 * One shared INSTANCE stands for a context with no elements; the class adds no members of its own.
 */
package unnamed;

/** The context with no elements (kotlin EmptyCoroutineContext). */
public final class EmptyExecutionContext implements ExecutionContext {
    public static final EmptyExecutionContext INSTANCE = new EmptyExecutionContext();
}
