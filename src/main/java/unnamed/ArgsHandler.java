/*
 * Base for handlers that act on an array of string arguments.
 */
package unnamed;

public abstract class ArgsHandler {
    public abstract void handle(final String[] sub);
}
