package unnamed;

/** Named marker object (kotlinx Symbol) of the AppUtils2 library copy; compared by identity. */
public final class B2 {
    public final String name;

    public B2(String name, int unused) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
