/*
 * Keeps a single untyped headers reference.
 */
package unnamed;

/** Holds the headers fragment of a copied leanback header-click listener. */
public final class HeadersHolder {
    public Object headers;
}
