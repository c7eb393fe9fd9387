package unnamed;

/** Base of ConfigurableTarget. */
public interface TargetBase {
}
