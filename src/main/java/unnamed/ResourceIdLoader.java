package unnamed;

import android.content.res.Resources;

/** Loads a resource id by loading the resource's Uri with uriLoader. */
public final class ResourceIdLoader implements DataLoader {
    public final Resources resources;
    public final DataLoader uriLoader;

    /**
     * Both fields are stored as given, and neither is checked for null here.
     */
    public ResourceIdLoader(Resources resources, DataLoader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }
}
