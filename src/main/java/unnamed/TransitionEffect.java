package unnamed;

/** The transition a loaded image is shown with (glide Transition). */
public interface TransitionEffect {
}
