/*
 * Loads the game list in the background through a suspend block. It runs a blocking HTTP request,
 * decrypts the body when it can, parses it with Gson, and stores the raw text and several config
 * strings in shared preferences. A failed status, a missing body or any Exception in the try
 * returns the locally cached list instead, so the caller always receives a GamesResult.
 */
package unnamed;

import android.content.SharedPreferences;

import com.voidteam.modmanager.repository.GameRepository;
import com.voidteam.modmanager.utils.AesCrypto;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class GameListFetchContinuation extends SuspendBlock implements BinaryFunction {
    public final GameRepository repository;

    public GameListFetchContinuation(GameRepository repository, SuspendContinuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke builds a fresh copy bound to the given completion and starts it with
        // NoValue.INSTANCE as the resumed value.
        return ((GameListFetchContinuation) create(scope, (SuspendContinuation) completion)).invokeSuspend(NoValue.INSTANCE);
    }

    @Override
    public final SuspendContinuation create(Object value, SuspendContinuation continuation) {
        return new GameListFetchContinuation(this.repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        List cachedGames;
        String readResponse;

        GameRepository repository = this.repository;

        // This is outside the try, so anything it throws reaches the caller instead of falling
        // back to the cache.
        RuntimeChecks.throwOnFailure(result);

        try {
            Request request = new Request.Builder()
                .url(repository.getGamesUrl())
                .addHeader("X-Void-Enc", "1")
                .build();
            // execute() blocks the calling thread until the response arrives or the call fails.
            Response response = repository.httpClient.newCall(request).execute();

            if (!response.isSuccessful()) {
                // The unread response is closed before the fallback so its connection is released.
                response.close();

                cachedGames = GameRepository.loadCachedGames(repository);
                return new GamesResult(cachedGames);
            }

            // Fall back to the cached list when there is no body
            ResponseBody body = response.body();
            if (body == null || (readResponse = body.string()) == null) {
                cachedGames = GameRepository.loadCachedGames(repository);
                return new GamesResult(cachedGames);
            }
            // Decrypt if possible
            String decrypted = AesCrypto.INSTANCE.decrypt(readResponse);
            if (decrypted != null) {
                // When decryption returns null, the body is parsed as it was received.
                readResponse = decrypted;
            }

            // Use Gson to parse GamesApiResponse
            GameRepository.GamesApiResponse apiResponse =
                repository.gson.fromJson(readResponse, GameRepository.GamesApiResponse.class);

            // Cache the response JSON
            SharedPreferences prefs = AppPrefs.prefs;
            if (prefs == null) {
                RuntimeChecks.throwUninitializedProperty("prefs");
                throw null;
            }
            // The raw JSON is cached before the config is read, so an exception later in the block
            // still leaves this new cache in place. apply() writes asynchronously.
            prefs.edit().putString("cached_game_list", readResponse).apply();

            // Cache config/announcement
            GameRepository.AppConfig config = apiResponse.getConfig();
            // If the parsed response is null, as Gson returns for empty input, getConfig throws
            // and the catch returns the cached list.
            if (config != null) {
                String announcement = config.getAnnouncement();
            	SharedPreferences prefs2 = AppPrefs.prefs;
            	if (prefs2 == null) {
            	    RuntimeChecks.throwUninitializedProperty("prefs");
            	    throw null;
            	}
            	// Each config value goes through its own editor. A null value passed to putString
            	// removes that key rather than storing a string.
            	prefs2.edit().putString("server_announcement", announcement).apply();

                String keyCheckUrl = config.getKeyCheckUrl();
            	SharedPreferences prefs3 = AppPrefs.prefs;
            	if (prefs3 == null) {
            	    RuntimeChecks.throwUninitializedProperty("prefs");
            	    throw null;
            	}
            	prefs3.edit().putString("server_key_check_url", keyCheckUrl).apply();

                String contact = config.getContact();
            	SharedPreferences prefs4 = AppPrefs.prefs;
            	if (prefs4 == null) {
            	    RuntimeChecks.throwUninitializedProperty("prefs");
            	    throw null;
            	}
            	prefs4.edit().putString("server_contact", contact).apply();

                String appVersion = config.getAppVersion();
            	SharedPreferences prefs5 = AppPrefs.prefs;
            	if (prefs5 == null) {
            	    RuntimeChecks.throwUninitializedProperty("prefs");
            	    throw null;
            	}
            	prefs5.edit().putString("server_app_version", appVersion).apply();
            }

        	// The variable is reused to hold the fresh list, which is returned directly without
        	// re-reading the cache.
        	cachedGames = apiResponse.getGames();
        } catch (Exception e) {
            cachedGames = GameRepository.loadCachedGames(repository);
        }
        return new GamesResult(cachedGames);
    }
}
