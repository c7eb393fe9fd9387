/*
 * Mutable holder for four strings, each null until set directly.
 */
package unnamed;

public final class StringQuad {

    public String first;

    public String second;

    public String third;

    public String fourth;

    public StringQuad() {
    }
}
