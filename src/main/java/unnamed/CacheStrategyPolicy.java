package unnamed;

/** @noinspection IfCanBeSwitch*/
public final class CacheStrategyPolicy extends DiskCachePolicy {

    public final int strategy;

    public CacheStrategyPolicy(int strategy) {
        this.strategy = strategy;
    }

    @Override
    public final boolean isEnabledFor(DataOrigin itemImage) {
        if (this.strategy == 0) {
            return itemImage == DataOrigin.REMOTE;
        } else if (this.strategy == 1) {
            return false;
        } else if (this.strategy == 2) {
            return itemImage != DataOrigin.DATA_DISK_CACHE && itemImage != DataOrigin.MEMORY_CACHE;
        } else {
            return itemImage == DataOrigin.REMOTE;
        }
    }
}
