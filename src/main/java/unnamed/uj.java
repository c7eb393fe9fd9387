package unnamed;

/** Date-time field (Joda DateTimeField); q() gives its type. */
public abstract class uj {
    public abstract vj q();
}
