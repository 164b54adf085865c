package unnamed;

import android.view.View;

import java.util.HashMap;

/** Shared element views by transition name. */
public final class ViewMap extends HashMap<String, View> {
}
