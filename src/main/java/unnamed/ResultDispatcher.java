/*
 * Routes a result either to one sink or to every callback waiting under a key, depending on the
 * kind chosen at construction.
 */
package unnamed;

import java.util.ArrayList;

public final class ResultDispatcher implements ResultCallback {
    public final int kind;
    /**
     * For kind 0 this is a ResultSink; for any other kind it is the key into
     * PendingResults.pending.
     */
    public final Object payload;

    public ResultDispatcher(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onResult(Object result) {
        switch (this.kind) {
            case 0:
                 dispatch((StatusResult) result);
                 return;
            default:
            	 dispatch((StatusResult) result);
                 return;
        }
    }

    public final void dispatch(StatusResult result) {
        switch (this.kind) {
            case 0:
            	// A null result becomes new StatusResult(-3), so the sink never receives null.
            	StatusResult resultObj = result == null ? new StatusResult(-3) : result;
                ((ResultSink) this.payload).deliver(resultObj);
                return;
            default:
                ArrayList arrayList;

                synchronized (PendingResults.lock) {
					ArrayBackedMap pendingMap = PendingResults.pending;
                    // The waiting list is looked up and removed under the lock, so only one
                    // dispatch for a key gets it and each waiter is called at most once.
                    arrayList = (ArrayList) pendingMap.getOrDefault(this.payload, null);
                    if (arrayList == null) {
                        return;
                    }
                    pendingMap.remove(this.payload);
                }

                // The callbacks run after the lock is released, in list order, and each receives
                // the same result.
                for (int i = 0; i < arrayList.size(); i++) {
                    ((ResultCallback) arrayList.get(i)).onResult(result);
                }
        }
    }

}
