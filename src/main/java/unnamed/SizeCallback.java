package unnamed;

/** Told the target's size once known (glide SizeReadyCallback). */
public interface SizeCallback {
}
