/*
 * Subclasses supply onEnd, the only callback, which runs when an animation ends.
 */
package unnamed;

/** Animation listener with only an end callback (androidx ViewPropertyAnimatorListenerAdapter.onAnimationEnd). */
public abstract class AnimationListenerBase {
    public abstract void onEnd();
}
