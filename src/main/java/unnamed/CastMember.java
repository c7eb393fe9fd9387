/*
 * Holds one cast entry's name, character and photo address, all fixed at construction.
 */
package unnamed;

/** One TMDB cast entry; photoUrl is null when TMDB has no profile image. */
public final class CastMember {
    public final String name;
    public final String character;
    public final String photoUrl;

    public CastMember(String name, String character, String photoUrl) {
        this.name = name;
        this.character = character;
        this.photoUrl = photoUrl;
    }
}
