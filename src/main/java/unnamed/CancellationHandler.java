package unnamed;

/** Cancellation handler (kotlinx onCancellation) carried with a resumed value. */
public interface CancellationHandler {
}
