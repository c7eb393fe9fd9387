package unnamed;

/** The request an ImageTarget is bound to (image library copy); no member is called. */
public interface ImageRequest {
}
