/*
 * Base for a unit of work whose subclasses implement run, bound to one owner set at construction.
 */
package unnamed;

// Task runner
public abstract class AbstractTask {

    public final TaskOwner owner;

    public abstract void run();

    public AbstractTask(TaskOwner owner) {
        this.owner = owner;
    }
}
