/*
 * Lists a single disk-cache choice for image requests.
 */
package unnamed;

/** Disk cache choice for an image request; RESULT keeps the resized image. */
public enum CacheStrategy {
    RESULT
}
