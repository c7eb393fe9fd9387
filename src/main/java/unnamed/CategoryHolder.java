package unnamed;

/** A long-pressed category row and the adapter that shows it; handed to its confirm list. */
public final class CategoryHolder {
    public final Object parentAdapter;

    public CategoryHolder(Object parentAdapter) {
        this.parentAdapter = parentAdapter;
    }
}
