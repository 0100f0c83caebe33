// Plays the server's part for both plugins, then prints what every job of the five providers gives.
import dev.aurelium.auraskills.api.AuraSkillsStandIn
import dev.aurelium.auraskills.api.StandInSkill
import org.bukkit.entity.Player
import ru.renvevel.mimic.impl.auraskills.*
import ru.renvevel.mimic.impl.fabled.*
import studio.magemonkey.fabled.Fabled
import studio.magemonkey.fabled.api.classes.FabledClass
import studio.magemonkey.fabled.api.player.PlayerData
import java.util.UUID

/**
 * Sets up the server for both plugins before any provider is made. AuraSkills gets start level 1
 * and 100 xp per level, and its user has max mana 50. Fabled gets groups "class" and "Race", and
 * the player's data has 20 of 40 mana.
 */
fun main() {
    val player = object : Player { override val uniqueId: UUID = UUID.randomUUID() }
    // Harvest is in the "farms" namespace, unlike mining in "auraskills".
    val skills = listOf(StandInSkill("auraskills", "mining", "Mining", 10), StandInSkill("farms", "harvest", "Harvest", 5))
    AuraSkillsStandIn(1, skills) { 100 }.apply { register(); load(player.uniqueId, maxMana = 50.0) }
    val novice = FabledClass("Novice", "§7Novice", "class", null, 5, { 100 })
    // Knight's parent is novice. Both cap at level 5 and need 100 exp per level.
    val knight = FabledClass("Knight", "§9Knight", "class", novice, 5, { 100 })
    Fabled.loaded = true
    Fabled.groupNames += listOf("class", "Race")
    Fabled.classesByName += listOf(novice, knight).associateBy { it.name }
    Fabled.players[player.uniqueId] = PlayerData(mana = 20.0, maxMana = 40.0)

    val classes = FabledClassProvider()
    // A lambda, so each call reads the classes again after a change.
    val playerClasses = { classes.getClasses(player).mapValues { it.value.id } }
    println("classes (enabled ${classes.isEnabled}): slots ${classes.allSlots.map { it.id }}, parents ${classes.allClasses.associate { it.id to it.parents }}")
    println("set novice ${classes.setClass(player, "novice", null)}: ${playerClasses()}, primary slot ${classes.getPrimarySlot(player)?.id}")
    val fabledLevels = FabledLevelProvider()
    // Both levels start from level 3 with 0 exp. Giving 150 takes them to level 4 with 50 left.
    // Taking 80 leaves -30, so each drops to level 3 and gets its 100 back, ending with 70.
    for ((levels, track) in listOf(AuraSkillsLevelProvider() to "mining", fabledLevels to "class")) {
        // The !! needs a primary track. For AuraSkills the tests expect this to be "power".
        val primary = levels.getPrimaryTrack(player)!!.id
        println("${levels.id} levels (enabled ${levels.isEnabled}): ${levels.allTracks.map { it.id }}, player's ${levels.getTracks(player).map { it.id }}, primary $primary ${levels.getProgress(player, primary)}")
        print("  $track: set level 3 ${levels.setLevel(player, track, 3)}, give 150 ${levels.giveExp(player, track, 150.0)}")
        println(", take 80 ${levels.takeExp(player, track, 80.0)}: ${levels.getProgress(player, track)}")
    }
    // The LevelProvider contract gives null progress for a track it does not know, such as "swim".
    println("unknown track: give ${fabledLevels.giveExp(player, "swim", 1.0)}, progress ${fabledLevels.getProgress(player, "swim")}")
    // Novice is at its max of 5 here, so knight is professed in its place. The Fabled test expects
    // knight to start at level 1 with 0 exp.
    println("novice level 5 ${fabledLevels.setLevel(player, "class", 5)}, set knight ${classes.setClass(player, "knight", null)}: ${playerClasses()}")
    // Mana reads against a max of 50 for AuraSkills and 40 for Fabled.
    for (mana in listOf(AuraSkillsResourceProvider(), FabledResourceProvider())) {
        println("${mana.id} mana (enabled ${mana.isEnabled}): ${mana.getState(player)}, set 25 ${mana.setAmount(player, 25.0)}: ${mana.getState(player)}")
    }
}
