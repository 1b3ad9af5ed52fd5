/*
 * Holds one shared multiblock-form advancement trigger and, when register() is called, passes it
 * to CriteriaTriggers.
 */
package us.bridanix.supertech.registries;

import net.minecraft.advancements.CriteriaTriggers;

import us.bridanix.supertech.util.MultiblockFormTrigger;

public class ModAdvancementCriteriaTriggers {

    public static final MultiblockFormTrigger MULTIBLOCK_FORM_TRIGGER = new MultiblockFormTrigger();

    public static void register() {
        CriteriaTriggers.func_192118_a(MULTIBLOCK_FORM_TRIGGER);
    }

}
