/*
 * Tests the AuraSkills level and mana providers against an AuraSkillsStandIn registered with three
 * skills. One player is loaded with max mana 100. A stranger is never loaded, so getUser hands
 * back a user that is not loaded. The tests set skill levels and xp on the user directly, then
 * read them back through miningState.
 */
package ru.renvevel.mimic.impl.auraskills

import dev.aurelium.auraskills.api.AuraSkillsStandIn
import dev.aurelium.auraskills.api.StandInSkill
import net.kyori.adventure.text.Component.text
import org.bukkit.entity.Player
import ru.renvevel.mimic.level.LevelProgress
import ru.renvevel.mimic.level.LevelProvider.Track
import ru.renvevel.mimic.resources.ResourceState
import java.util.UUID
import kotlin.test.*

class AuraSkillsProvidersTest {
    private val mining = StandInSkill("auraskills", "mining", "Mining", 10)
    // Cooking is outside the "auraskills" namespace, so its track id is "cooks/cooking" rather
    // than just "cooking".
    private val cooking = StandInSkill("cooks", "cooking", "Cooking", 5)
    // Fishing is disabled. It is left out of the tracks and the power level, and its progress is
    // null.
    private val fishing = StandInSkill("auraskills", "fishing", "Fishing", 10, enabled = false)

    // Start level 1; level 3 takes no xp, every other level takes 100.
    private val auraSkills = AuraSkillsStandIn(1, listOf(mining, cooking, fishing)) { if (it == 3) 0 else 100 }
        .apply { register() }
    private val player = player()
    private val user = auraSkills.load(player.uniqueId, maxMana = 100.0)
    private val stranger = player()
    private val levels = AuraSkillsLevelProvider()
    private val mana = AuraSkillsResourceProvider()

    @Test
    fun tracks() {
        val power = Track("power", text("Power Level"))
        // The power track, "Power Level", comes after the enabled skills, in the order of the
        // skill list.
        val all = listOf(Track("mining", text("Mining")), Track("cooks/cooking", text("Cooking")), power)
        assertEquals(all, levels.allTracks)
        assertEquals(all, levels.getTracks(player))
        assertEquals(emptyList(), levels.getTracks(stranger))
        assertEquals(power, levels.getPrimaryTrack(player))
    }

    @Test
    fun progress() {
        // Below the start level counts as the start level; power has 2 enabled skills, max 10 + 5.
        user.setSkillLevel(mining, 0)
        // Mining at level 0 is read as start level 1, with max 10. The next level, 2, needs 100.
        assertEquals(LevelProgress(1, 1, 10, 0.0, 100.0), levels.getProgress(player, "mining"))
        // Mining 0 plus cooking's default 1 sums to 1. That is raised to the minimum of 2, which
        // is the start level times two enabled skills.
        assertEquals(LevelProgress(2, 2, 15, 0.0, null), levels.getProgress(player, "power"))
        // No exp to the next level where it requires none, or at the max level.
        user.setSkillLevel(cooking, 2)
        // Level 3 requires 0 xp, so from level 2 the exp to the next level is null.
        assertNull(levels.getProgress(player, "cooks/cooking")!!.expToNextLevel)
        user.setSkillLevel(cooking, 5)
        assertEquals(LevelProgress(5, 1, 5, 0.0, null), levels.getProgress(player, "cooks/cooking"))
        // Mining 0 plus cooking 5 gives 5. That is not below the minimum of 2, so it stays.
        assertEquals(5, levels.getProgress(player, "power")!!.level)
        assertNull(levels.getProgress(player, "fishing"))
        assertNull(levels.getProgress(stranger, "mining"))
    }

    @Test
    fun setLevel() {
        user.setSkillXp(mining, 30.0)
        // Setting the level also drops the 30 xp to 0.
        assertTrue(levels.setLevel(player, "mining", 7))
        assertEquals(7 to 0.0, miningState())
        // The power level is a sum of other skills, so setting it is refused.
        assertFalse(levels.setLevel(player, "power", 7))
        assertFalse(levels.setLevel(stranger, "mining", 7))
    }

    @Test
    fun giveExp() {
        // 100 reaches level 2, level 3 is free, level 4 would take 100 more.
        assertTrue(levels.giveExp(player, "mining", 150.0))
        assertEquals(3 to 50.0, miningState())
        // A disabled skill takes no xp.
        assertFalse(levels.giveExp(player, "fishing", 150.0))
    }

    @Test
    fun takeExpBorrowsFromLowerLevels() {
        // Each call first resets mining to the given level with 10 xp, so the three cases do not
        // affect each other.
        fun take(level: Int, amount: Double): Pair<Int, Double> {
            user.setSkillLevel(mining, level)
            user.setSkillXp(mining, 10.0)
            assertTrue(levels.takeExp(player, "mining", amount))
            return miningState()
        }
        // 10 - 50 = -40. Dropping from level 5 gives back its 100, leaving 60 at level 4.
        assertEquals(4 to 60.0, take(5, 50.0))
        // Level 3 requires nothing, so the lowering stops there.
        assertEquals(3 to 0.0, take(5, 250.0))
        // The deficit left at the start level is dropped.
        assertEquals(1 to 0.0, take(2, 500.0))
        assertFalse(levels.takeExp(player, "fishing", 1.0))
    }

    @Test
    fun mana() {
        assertTrue(mana.setAmount(player, 150.0))
        // The amount is stored above the max of 100 and reported as it was set.
        assertEquals(ResourceState(150.0, 100.0), mana.getState(player))
        assertNull(mana.getState(stranger))
        assertFalse(mana.setAmount(stranger, 10.0))
    }

    @Test
    fun isEnabledFollowsThePlugin() {
        assertTrue(levels.isEnabled && mana.isEnabled)
        auraSkills.unregister()
        // Once the API is unregistered, both providers report themselves disabled.
        assertFalse(levels.isEnabled || mana.isEnabled)
    }

    // The level and the xp of mining, read straight from the user.
    private fun miningState() = user.getSkillLevel(mining) to user.getSkillXp(mining)

    private fun player() = object : Player {
        override val uniqueId: UUID = UUID.randomUUID()
    }
}
