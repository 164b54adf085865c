package unnamed;

/** A fragment taking part in a transition. */
public class FragmentItem {
}
