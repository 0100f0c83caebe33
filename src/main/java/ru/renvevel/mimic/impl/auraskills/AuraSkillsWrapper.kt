package ru.renvevel.mimic.impl.auraskills

import dev.aurelium.auraskills.api.AuraSkillsApi

/**
 * The one place that touches the AuraSkills API.
 */
public class AuraSkillsWrapper {
    /** True while AuraSkills has registered its API. */
    public val isEnabled: Boolean
        get() = runCatching { AuraSkillsApi.get() }.isSuccess

    public val api: AuraSkillsApi
        get() = AuraSkillsApi.get()
}
