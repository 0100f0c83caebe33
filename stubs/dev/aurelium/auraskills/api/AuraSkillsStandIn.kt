// Stand-in for the AuraSkills plugin behind the real auraskills-api: skills and users held in memory,
// registered as the plugin registers its API. Members that the providers never call throw.
package dev.aurelium.auraskills.api

import dev.aurelium.auraskills.api.config.MainConfig
import dev.aurelium.auraskills.api.message.MessageManager
import dev.aurelium.auraskills.api.registry.GlobalRegistry
import dev.aurelium.auraskills.api.registry.NamespacedId
import dev.aurelium.auraskills.api.skill.Skill
import dev.aurelium.auraskills.api.skill.XpRequirements
import dev.aurelium.auraskills.api.user.SkillsUser
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.UUID

/**
 * @property xpRequired The xp that a level takes, reached from the level below it.
 */
public class AuraSkillsStandIn(
    private val firstLevel: Int,
    private val skillList: List<Skill>,
    private val xpRequired: (level: Int) -> Int,
) : AuraSkillsApi by unsupported(), MessageManager by unsupported(), MainConfig by unsupported(),
    XpRequirements by unsupported(), GlobalRegistry by unsupported() {
    private val users = mutableMapOf<UUID, User>()

    public fun register(): Unit = AuraSkillsProvider.register(this)

    public fun unregister(): Unit = AuraSkillsProvider.unregister()

    /** Loads the user of [uuid], as the plugin does when a player joins. */
    public fun load(uuid: UUID, maxMana: Double): User = User(true, maxMana).also { users[uuid] = it }

    override fun getUser(uuid: UUID): SkillsUser = users[uuid] ?: User(false, 0.0)
    override fun getMessageManager(): MessageManager = this
    override fun getDefaultLanguage(): Locale = Locale.ENGLISH
    override fun getMainConfig(): MainConfig = this
    override fun getStartLevel(): Int = firstLevel
    override fun getXpRequirements(): XpRequirements = this
    override fun getXpRequired(skill: Skill, level: Int): Int = xpRequired(level)
    override fun getGlobalRegistry(): GlobalRegistry = this
    override fun getSkills(): Collection<Skill> = skillList

    public inner class User(private val loaded: Boolean, private val manaMax: Double) : SkillsUser by unsupported() {
        private val levels = mutableMapOf<Skill, Int>()
        private val xp = mutableMapOf<Skill, Double>()
        private var manaAmount = 0.0

        override fun isLoaded(): Boolean = loaded
        override fun getSkillLevel(skill: Skill): Int = levels[skill] ?: firstLevel
        override fun setSkillLevel(skill: Skill, level: Int): Unit = levels.set(skill, level)
        override fun getSkillXp(skill: Skill): Double = xp[skill] ?: 0.0
        override fun setSkillXp(skill: Skill, amount: Double): Unit = xp.set(skill, amount)

        /** Adds xp, raising the level while it covers the next level's requirement. */
        override fun addSkillXpRaw(skill: Skill, amount: Double) {
            var level = getSkillLevel(skill)
            var total = getSkillXp(skill) + amount
            while (level < skill.maxLevel && total >= xpRequired(level + 1)) {
                total -= xpRequired(++level)
            }
            setSkillLevel(skill, level)
            setSkillXp(skill, total)
        }

        override fun getPowerLevel(): Int = skillList.filter { it.isEnabled }.sumOf { getSkillLevel(it) }
        override fun getMana(): Double = manaAmount
        override fun getMaxMana(): Double = manaMax
        override fun setMana(mana: Double) { manaAmount = mana }
    }
}

/** An AuraSkills skill, as read from the plugin's configuration. */
public class StandInSkill(
    namespace: String,
    key: String,
    private val displayName: String,
    private val levelCap: Int,
    private val enabled: Boolean = true,
) : Skill by unsupported() {
    private val skillId = NamespacedId.of(namespace, key)

    override fun getId(): NamespacedId = skillId
    override fun isEnabled(): Boolean = enabled
    override fun getMaxLevel(): Int = levelCap
    override fun getDisplayName(locale: Locale, formatted: Boolean): String = displayName
}

private inline fun <reified T : Any> unsupported(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T
