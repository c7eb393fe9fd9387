package unnamed;

/** Base of PlaceholderViewHolder. */
public class BaseViewHolder {
}
