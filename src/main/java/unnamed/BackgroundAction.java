/*
 * One method with no arguments and no result, so it can be given as a lambda.
 */
package unnamed;

/** Work handed to a confirm button or a background thread. */
public interface BackgroundAction {
    void run();
}
