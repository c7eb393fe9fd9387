package unnamed;

/** Named marker object (kotlinx Symbol) of the AppUtils2 library copy; compared by identity. */
public final class Symbol {
    public final String name;

    public Symbol(String name, int unused) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
