/*
 * Adapts AuraSkills to the LevelProvider contract: each enabled skill becomes a track, and a fixed
 * power track combines them all. Every per-player method first resolves a loaded SkillsUser and
 * returns null or false when there is none. Skills are read afresh from the global registry on
 * each call rather than cached. Progress clamps levels to the configured start level, and taking
 * experience walks levels downward using per-level requirements.
 */
package ru.renvevel.mimic.impl.auraskills

import dev.aurelium.auraskills.api.skill.Skill
import dev.aurelium.auraskills.api.user.SkillsUser
import net.kyori.adventure.text.Component
import org.bukkit.entity.Player
import ru.renvevel.mimic.level.LevelProgress
import ru.renvevel.mimic.level.LevelProvider

public class AuraSkillsLevelProvider(
    private val auraSkills: AuraSkillsWrapper = AuraSkillsWrapper()
) : LevelProvider {
    override val id: String = ID
    override val isEnabled: Boolean get() = auraSkills.isEnabled

    private val api get() = auraSkills.api

    override val allTracks: Collection<LevelProvider.Track>
        get() {
            val locale = api.messageManager.defaultLanguage
            val skillTracks = enabledSkills().map { (trackId, skill) ->
                LevelProvider.Track(trackId, Component.text(skill.getDisplayName(locale, false)))
            }
            return skillTracks + POWER_TRACK
        }

    override fun getTracks(player: Player): Collection<LevelProvider.Track> {
        // Players without a loaded user get no tracks, in line with the null and false returns
        // elsewhere.
        return if (player.loadedUser != null) allTracks else emptyList()
    }

    override fun getPrimaryTrack(player: Player): LevelProvider.Track = POWER_TRACK

    override fun getProgress(player: Player, trackId: String): LevelProgress? {
        val user = player.loadedUser ?: return null
        // The power track is matched first, so it shadows any skill whose track id is also
        // "power".
        if (trackId == POWER_TRACK.id) return user.getPowerProgress()

        val skill = findSkill(trackId) ?: return null
        val startLevel = api.mainConfig.startLevel
        val level = user.getSkillLevel(skill).coerceAtLeast(startLevel)

        return LevelProgress.level(level)
            .minLevel(startLevel)
            .maxLevel(skill.maxLevel)
            .exp(user.getSkillXp(skill).coerceAtLeast(0.0))
            .apply {
                // Exp to the next level is known only below the max level
                if (level < skill.maxLevel) {
                    // The requirement for level + 1 is the exp needed to advance; a non-positive
                    // value leaves expToNextLevel unset.
                    val expToNextLevel = api.xpRequirements.getXpRequired(skill, level + 1)
                    if (expToNextLevel > 0) {
                        expToNextLevel(expToNextLevel)
                    }
                }
            }
            .build()
    }

    override fun setLevel(player: Player, trackId: String, level: Int): Boolean {
        val user = player.loadedUser ?: return false
        // The power track is not in enabledSkills, so setting or changing its exp directly returns
        // false.
        val skill = findSkill(trackId) ?: return false

        user.setSkillLevel(skill, level)
        // Exp is reset so the player starts at the beginning of the new level.
        user.setSkillXp(skill, 0.0)
        return true
    }

    override fun giveExp(player: Player, trackId: String, amount: Double): Boolean {
        val user = player.loadedUser ?: return false
        val skill = findSkill(trackId) ?: return false

        user.addSkillXpRaw(skill, amount)
        return true
    }

    override fun takeExp(player: Player, trackId: String, amount: Double): Boolean {
        val user = player.loadedUser ?: return false
        val skill = findSkill(trackId) ?: return false

        val startLevel = api.mainConfig.startLevel
        val currentLevel = user.getSkillLevel(skill)
        var level = currentLevel
        var exp = user.getSkillXp(skill) - amount
        // Example: at level 5 with 10 xp, taking 30 gives -20; if level 5 requires 50, the result
        // is level 4 with 30 xp. The loop stops at the start level or on a non-positive
        // requirement, and any remaining deficit is clamped to zero.
        while (exp < 0 && level > startLevel) {
            val levelExp = api.xpRequirements.getXpRequired(skill, level)
            if (levelExp <= 0) break

            exp += levelExp
            --level
        }

        if (level != currentLevel) {
            user.setSkillLevel(skill, level)
        }

        user.setSkillXp(skill, exp.coerceAtLeast(0.0))
        return true
    }

    private fun SkillsUser.getPowerProgress(): LevelProgress {
        val skills = enabledSkills().values
        // Example: a start level of 1 with 10 enabled skills gives a minimum power of 10; the
        // maximum is the sum of each skill's max level.
        val minLevel = api.mainConfig.startLevel * skills.size
        return LevelProgress.level(this.powerLevel.coerceAtLeast(minLevel))
            .minLevel(minLevel)
            .maxLevel(skills.sumOf { it.maxLevel })
            .build()
    }

    private val Player.loadedUser: SkillsUser?
        get() = api.getUser(this.uniqueId).takeIf { it.isLoaded }

    private fun findSkill(trackId: String): Skill? = enabledSkills()[trackId]

    /**
     * associateBy keeps the last skill when two skills share a track id.
     */
    private fun enabledSkills(): Map<String, Skill> {
        return api.globalRegistry.skills
            .filter { it.isEnabled }
            .associateBy { it.trackId }
    }

    /**
     * Skills in the auraskills namespace use the bare key; others are prefixed with their
     * namespace and a slash.
     */
    private val Skill.trackId: String
        get() = if (this.id.namespace == "auraskills") {
            this.id.key
        } else {
            "${id.namespace}/${id.key}"
        }

    public companion object {
        public const val ID: String = "auraskills"

        private val POWER_TRACK = LevelProvider.Track("power", Component.text("Power Level"))
    }
}
