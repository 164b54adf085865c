package unnamed;

/** A load target that follows its page's lifecycle. */
public interface LifecycleTarget extends LifecycleListener {
}
