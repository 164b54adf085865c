package unnamed;

import android.content.res.Resources;

/** A resource to be shown as a drawable made with resources. */
public final class DrawableResourceHolder implements ResourceHolder {
    public final Resources resources;
    public final ResourceHolder resource;

    public DrawableResourceHolder(Resources resources, ResourceHolder resource) {
        this.resources = resources;
        this.resource = resource;
    }
}
