/*
 * Exposes AuraSkills mana as a single resource: getState reports current and maximum mana, and
 * setAmount overwrites current mana. Both work only for players whose AuraSkills user is loaded,
 * and return null or false otherwise.
 */
package ru.renvevel.mimic.impl.auraskills

import dev.aurelium.auraskills.api.user.SkillsUser
import org.bukkit.entity.Player
import ru.renvevel.mimic.resources.ResourceState
import ru.renvevel.mimic.resources.SingleResourceProvider

public class AuraSkillsResourceProvider(
    private val auraSkills: AuraSkillsWrapper = AuraSkillsWrapper(),
) : SingleResourceProvider() {
    override val id: String = ID
    override val isEnabled: Boolean get() = auraSkills.isEnabled

    override fun getState(player: Player): ResourceState? {
        val user = player.loadedUser ?: return null
        return ResourceState.of(user.mana, user.maxMana)
    }

    override fun setAmount(player: Player, amount: Double): Boolean {
        val user = player.loadedUser ?: return false
        user.mana = amount
        return true
    }

    private val Player.loadedUser: SkillsUser?
        get() = auraSkills.api.getUser(this.uniqueId).takeIf { it.isLoaded }

    public companion object {
        /**
         * Same id string as AuraSkillsLevelProvider.ID.
         */
        public const val ID: String = "auraskills"
    }
}
