/*
 * Exposes a label and accepts a ValueWriter listener from callers.
 */
package unnamed;

public interface OptionProvider {
    String getLabel();
    void setValueListener(ValueWriter valueListener);
}
