package unnamed;

/** A fragment on one side of a transition. */
public final class FragmentInfo {
    public final FragmentItem fragment;

    public FragmentInfo(FragmentItem fragment) {
        this.fragment = fragment;
    }
}
