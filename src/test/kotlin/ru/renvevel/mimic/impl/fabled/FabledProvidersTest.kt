/*
 * Tests the three Fabled providers against the Fabled object filled in init. It sets groups
 * "class" and "Race Type" and three classes, and one player whose data starts with novice
 * professed. Fabled is a single global object, so init clears and refills it for each test
 * instance. This keeps changes made by one test from reaching the next. The stranger has no data
 * until a test gives it an empty PlayerData.
 */
package ru.renvevel.mimic.impl.fabled

import net.kyori.adventure.text.Component.text
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.entity.Player
import ru.renvevel.mimic.classes.ClassProvider.ClassDefinition
import ru.renvevel.mimic.classes.ClassProvider.Slot
import ru.renvevel.mimic.level.LevelProgress
import ru.renvevel.mimic.level.LevelProvider.Track
import ru.renvevel.mimic.resources.ResourceState
import studio.magemonkey.fabled.Fabled
import studio.magemonkey.fabled.api.classes.FabledClass
import studio.magemonkey.fabled.api.player.PlayerData
import java.util.UUID
import kotlin.test.*

class FabledProvidersTest {
    // Novice caps at level 2 and every level needs 10 exp.
    private val novice = FabledClass("Novice", "Novice", "class", null, 2, { 10 })
    // The "§c" prefix is expected back as red "Warrior" text.
    private val warrior = FabledClass("Warrior", "§cWarrior", "class", novice, 5, { 10 })
    // Elf lives in a group whose name has a space and a capital. It caps at 0 and has no exp
    // sources.
    private val elf = FabledClass("Elf", "Elf", "Race Type", null, 0, { 10 }, expSources = emptySet())
    private val player = player()
    private val data = PlayerData(mana = 30.0, maxMana = 100.0)
    private val stranger = player()
    private val classes = FabledClassProvider()
    private val levels = FabledLevelProvider()
    private val mana = FabledResourceProvider()

    init {
        Fabled.loaded = true
        // This is set back on here because one test turns it off.
        Fabled.getSettings().isManaEnabled = true
        Fabled.groupNames.apply { clear(); addAll(listOf("class", "Race Type")) }
        Fabled.classesByName.apply { clear(); listOf(novice, warrior, elf).forEach { put(it.name, it) } }
        Fabled.players.apply { clear(); put(player.uniqueId, data) }
        // Puts novice at level 1 with 0 exp into the "class" group.
        data.profess(novice)
    }

    // A getter, so it sees the new PlayerClass after a swap or a new profession.
    private val noviceClass get() = data.getClass("class")!!
    private val noviceState get() = noviceClass.level to noviceClass.exp

    @Test
    fun slotsAndClasses() {
        // Slot ids are group names in path form: "Race Type" becomes "race_type". Slot names keep
        // the group as written.
        assertEquals(listOf(Slot("class", text("class")), Slot("race_type", text("Race Type"))), classes.allSlots)
        assertEquals(
            listOf(
                ClassDefinition("novice", text("Novice"), emptySet(), "class"),
                ClassDefinition("warrior", text("Warrior", NamedTextColor.RED), setOf("novice"), "class"),
                ClassDefinition("elf", text("Elf"), emptySet(), "race_type"),
            ),
            classes.allClasses,
        )
    }

    @Test
    fun playerClasses() {
        // Keyed by slot id. The player holds only novice.
        assertEquals(mapOf("class" to classes.allClasses.first()), classes.getClasses(player))
        assertEquals(emptyMap(), classes.getClasses(stranger))
        assertEquals(Slot("class", text("class")), classes.getPrimarySlot(player))
        // The stranger now has data but no class in the first group, so there is no primary slot.
        Fabled.players[stranger.uniqueId] = PlayerData()
        assertNull(classes.getPrimarySlot(stranger))
    }

    @Test
    fun setClass() {
        // Elf has no parent and its group is empty, so it can be professed.
        assertTrue(classes.setClass(player, "elf", null))
        assertSame(elf, data.getClass("Race Type")!!.data)
        // Already held: no new profession.
        val held = noviceClass
        assertTrue(classes.setClass(player, "novice", "class"))
        assertSame(held, noviceClass)
        // The parent below its max level: swapped.
        assertTrue(classes.setClass(player, "warrior", "class"))
        // Novice is at level 1, below its max of 2, so warrior is swapped in rather than
        // professed.
        assertSame(warrior, noviceClass.data)
        // Unknown class, wrong slot, no data, and nothing to profess over or swap.
        assertFalse(classes.setClass(player, "mage", null))
        // Elf belongs to the race_type slot, not class.
        assertFalse(classes.setClass(player, "elf", "class"))
        assertFalse(classes.setClass(stranger, "elf", null))
        Fabled.players[stranger.uniqueId] = PlayerData()
        // The data is empty, so warrior has no novice to profess over or swap.
        assertFalse(classes.setClass(stranger, "warrior", null))
    }

    @Test
    fun setClassProfessesAChildAtItsParentsMaxLevel() {
        noviceClass.apply { level = 2; exp = 5.0 }
        // Novice is at its max of 2, so warrior is professed fresh. The level 2 and 5 exp are not
        // carried over.
        assertTrue(classes.setClass(player, "warrior", null))
        assertSame(warrior, noviceClass.data)
        assertEquals(1 to 0.0, noviceState)
    }

    @Test
    fun tracks() {
        val classTrack = Track("class", text("class"))
        assertEquals(listOf(classTrack, Track("race_type", text("Race Type"))), levels.allTracks)
        // The player holds no Race Type class, so only the class track is listed.
        assertEquals(listOf(classTrack), levels.getTracks(player))
        assertEquals(classTrack, levels.getPrimaryTrack(player))
    }

    @Test
    fun progress() {
        noviceClass.exp = 4.0
        // Level 1, bounds 1 to 2, 4 exp held, and novice's 10 needed at level 1.
        assertEquals(LevelProgress(1, 1, 2, 4.0, 10.0), levels.getProgress(player, "class"))
        // No class is held in Race Type, so progress is null.
        assertNull(levels.getProgress(player, "race_type"))
        assertNull(levels.getProgress(player, "mage"))
        // Max 0 and level 5 give max 1 and level 1, at which no exp to the next level is set.
        data.profess(elf)
        data.getClass("Race Type")!!.apply { level = 5; exp = -3.0 }
        // The exp of -3 is also reported as 0.
        assertEquals(LevelProgress(1, 1, 1, 0.0, null), levels.getProgress(player, "race_type"))
    }

    @Test
    fun setLevel() {
        // Up, unchanged, then down: the exp goes back to 0 each time.
        for (level in listOf(2, 2, 1)) {
            noviceClass.exp = 4.0
            assertTrue(levels.setLevel(player, "class", level))
            assertEquals(level to 0.0, noviceState)
        }
    }

    @Test
    fun giveExp() {
        assertTrue(levels.giveExp(player, "class", 15.0))
        // At level 1, 15 covers 10 and moves to level 2 with 5 left. Level 2 is novice's max, so
        // it stops there.
        assertEquals(2 to 5.0, noviceState)
        data.profess(elf)
        // Elf takes no exp sources, so the gift is refused and its exp stays 0.
        assertFalse(levels.giveExp(player, "race_type", 15.0))
        assertEquals(0.0, data.getClass("Race Type")!!.exp)
    }

    @Test
    fun takeExp() {
        noviceClass.apply { level = 2; exp = 5.0 }
        assertTrue(levels.takeExp(player, "class", 10.0))
        // 5 - 10 = -5. Dropping to level 1 gives back that level's 10, leaving 5.
        assertEquals(1 to 5.0, noviceState)
        assertTrue(levels.takeExp(player, "class", -5.0))
        // A negative amount returns true and leaves level and exp unchanged.
        assertEquals(1 to 5.0, noviceState)
    }

    @Test
    fun mana() {
        assertEquals(ResourceState(30.0, 100.0), mana.getState(player))
        // Up, down, then unchanged.
        for (amount in listOf(50.0, 20.0, 20.0)) {
            // Each amount returns true and is stored exactly, including a repeat of the same
            // value.
            assertTrue(mana.setAmount(player, amount))
            assertEquals(amount, data.mana)
        }
    }

    @Test
    fun isEnabledFollowsThePluginAndItsManaSetting() {
        assertTrue(mana.isEnabled)
        Fabled.getSettings().isManaEnabled = false
        assertTrue(classes.isEnabled && levels.isEnabled)
        // Mana needs the mana setting on. The class and level providers do not depend on it.
        assertFalse(mana.isEnabled)
        Fabled.loaded = false
        // With Fabled not loaded, all three providers report themselves disabled.
        assertFalse(classes.isEnabled || levels.isEnabled || mana.isEnabled)
    }

    // Each call gives a new player with its own random id.
    private fun player() = object : Player {
        override val uniqueId: UUID = UUID.randomUUID()
    }
}
