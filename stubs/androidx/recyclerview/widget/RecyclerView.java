/*
 * Stand-in for androidx RecyclerView, which is not served on Maven Central.
 * The app's code only names the type.
 */
package androidx.recyclerview.widget;

/**
 * Empty here; the androidx class is a ViewGroup.
 */
public class RecyclerView {
}
