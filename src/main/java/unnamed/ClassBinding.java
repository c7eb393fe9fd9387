/*
 * Pairs a class object with the binding target it maps to, both fixed at construction.
 */
package unnamed;

public final class ClassBinding {
    public final Class<?> type;
    public final BindingTarget target;

    public ClassBinding(Class<?> type, BindingTarget target) {
        this.target = target;
        this.type = type;
    }
}
