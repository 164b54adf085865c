package unnamed;

/** The platform's transition support. */
public class TransitionImpl {
}
