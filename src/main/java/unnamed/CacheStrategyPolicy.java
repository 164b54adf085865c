/*
 * Answers, for each data origin, whether the disk-cache policy applies, using the integer strategy
 * set at construction to pick the rule.
 */
package unnamed;

/** @noinspection IfCanBeSwitch*/
public final class CacheStrategyPolicy extends DiskCachePolicy {

    public final int strategy;

    public CacheStrategyPolicy(int strategy) {
        this.strategy = strategy;
    }

    @Override
    public final boolean isEnabledFor(DataOrigin origin) {
        // Strategy 0 and any unknown value accept only REMOTE; 1 rejects everything; 2 accepts
        // every origin except DATA_DISK_CACHE and MEMORY_CACHE.
        if (this.strategy == 0) {
            return origin == DataOrigin.REMOTE;
        } else if (this.strategy == 1) {
            return false;
        } else if (this.strategy == 2) {
            return origin != DataOrigin.DATA_DISK_CACHE && origin != DataOrigin.MEMORY_CACHE;
        } else {
            return origin == DataOrigin.REMOTE;
        }
    }
}
