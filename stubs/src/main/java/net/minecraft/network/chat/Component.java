// Stand-in for Minecraft's net.minecraft.network.chat.Component, written from this mod's calls; not the real class.
package net.minecraft.network.chat;

import java.util.List;

/** Chat text: a literal or a translation key with arguments, plus appended siblings. */
public interface Component {
    /** the plain text, translated where a translation is known */
    String getString();

    /** the component's own contents (literal text or translation key) */
    ComponentContents m_214077_();

    /** getSiblings */
    List<Component> m_7360_();

    /** getStyle */
    Style m_7383_();

    /** copy */
    default MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(m_214077_());
        c.m_7360_().addAll(m_7360_());
        return c.m_6270_(m_7383_());
    }

    /** Component.literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    /** Component.translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(new TranslatableContents(key));
    }

    /** Component.translatable(key, args...) */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    /** Component.empty */
    static MutableComponent m_237119_() {
        return new MutableComponent(new LiteralContents(""));
    }
}
