/*
 * Builds ResourceIdLoader instances over a Resources object. Each one delegates either to a
 * registry loader from Uri to AssetFileDescriptor (mode 0) or InputStream (mode 1), or otherwise
 * to a no-op loader. It also transcodes a resource into a DrawableResourceHolder.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;

import java.io.InputStream;

/** @noinspection IfCanBeSwitch*/
public final class ResourceLoaderFactory implements LoaderFactory, Transcoder {

    // 0: AssetFileDescriptor, 1: InputStream, còn lại: loader rỗng
    public final int mode;
    public final Resources resources;

    public ResourceLoaderFactory(int mode, Resources resources) {
        this.mode = mode;
        this.resources = resources;
    }

    @Override
    public DataLoader buildLoader(LoaderRegistry registry) {
        if (this.mode == 0) {
            return new ResourceIdLoader(this.resources,
                    registry.build(Uri.class, AssetFileDescriptor.class));
        } else if (this.mode == 1) {
            return new ResourceIdLoader(this.resources,
                    registry.build(Uri.class, InputStream.class));
        } else {
            return new ResourceIdLoader(this.resources,
                    NoOpLoader.INSTANCE);
        }
    }

    @Override
    public ResourceHolder transform(ResourceHolder resource, LoadOptions options) {
        // A null input yields null, so a missing resource passes through without wrapping.
        return resource == null ? null : new DrawableResourceHolder(this.resources,
                resource);
    }

    /**
     * This constructor fixes mode 3, which buildLoader treats like any value above 1 and pairs
     * with NoOpLoader.
     */
    public ResourceLoaderFactory(Resources resources) {
        this.mode = 3;
        this.resources = resources;
    }
}
