package unnamed;

/** Job (kotlinx Job) as the AppUtils2 library copy sees it. */
public interface qC {
    boolean isActive();
}
