package unnamed;

/** Owner of an AbstractTask; the task only keeps a reference to it. */
public interface TaskOwner {
}
