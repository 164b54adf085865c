/*
 * Carries the games of one fetch; the list may be null.
 */
package unnamed

import com.voidteam.modmanager.repository.GameRepository

class GamesResult(@JvmField val games: List<GameRepository.GameItem>?)
