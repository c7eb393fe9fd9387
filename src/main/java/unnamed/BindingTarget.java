package unnamed;

/** Target half of a ClassBinding. */
public interface BindingTarget {
}
