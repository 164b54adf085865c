package unnamed;

/** Moves its owner to the state the fragment manager expects of it. */
public final class ViewStateManager {
    public final ViewOwner owner;
    public int expectedState;

    public ViewStateManager(ViewOwner owner) {
        this.owner = owner;
    }

    public void moveToExpectedState() {
        // Jumps straight to the expected state, with no intermediate states in between.
        this.owner.state = this.expectedState;
    }
}
