/*
 * Resumption frame for the token refresh: on resume it records the result and re-enters
 * performRefresh with itself.
 */
package unnamed;

import com.voidteam.modmanager.service.TokenRefreshService;

public final class TokenRefreshContinuation extends SuspendContinuationImpl {
    public String accessToken;
    public TokenRefreshService cachedService;
    public String refreshToken;
    public Object result;
    public final TokenRefreshService service;
    public int labelState;

    public TokenRefreshContinuation(TokenRefreshService tokenRefreshService, SuspendContinuation continuation) {
        super(continuation);
        this.service = tokenRefreshService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // This sets the sign bit while keeping the low bits, so a labelState of 1 becomes
        // -2147483647.
        this.labelState |= Integer.MIN_VALUE;
        return TokenRefreshService.performRefresh(this.service, null, this);
    }
}
