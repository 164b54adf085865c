package unnamed;

public final class Transitions {
    public static final TransitionImpl impl = new TransitionImpl();
}
