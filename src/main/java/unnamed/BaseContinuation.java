/*
 * Frames link to the frame they resume through completion, and subclasses implement invokeSuspend
 * to continue from the result they are given.
 */
package unnamed;

/** A compiled suspend-function frame (kotlin BaseContinuationImpl): resumes into invokeSuspend. */
public abstract class BaseContinuation {
    public final BaseContinuation completion;

    public BaseContinuation(BaseContinuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);
}
