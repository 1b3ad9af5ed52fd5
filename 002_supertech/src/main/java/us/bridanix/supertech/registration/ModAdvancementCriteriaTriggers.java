/*
 * Holds the mod's single MultiblockFormTrigger instance and passes it to CriteriaTriggers.m_10595_
 * when register() is called, so other code can refer to that same instance through
 * MULTIBLOCK_FORM_TRIGGER.
 */
package us.bridanix.supertech.registration;

import net.minecraft.advancements.CriteriaTriggers;

import us.bridanix.supertech.util.MultiblockFormTrigger;

public class ModAdvancementCriteriaTriggers {
    public static final MultiblockFormTrigger MULTIBLOCK_FORM_TRIGGER = new MultiblockFormTrigger();

    public static void register() {
        CriteriaTriggers.m_10595_(MULTIBLOCK_FORM_TRIGGER);
    }
}
