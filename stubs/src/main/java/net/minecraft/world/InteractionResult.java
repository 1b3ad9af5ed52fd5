// Stand-in for Minecraft's net.minecraft.world.InteractionResult, written from this mod's calls; not the real class.
package net.minecraft.world;

/** The outcome of a use or click. */
public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    /** consumesAction */
    public boolean m_19077_() { return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL; }

    /** sidedSuccess(isClientSide) */
    public static InteractionResult m_19078_(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
