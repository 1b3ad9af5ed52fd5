// Stand-in for Minecraft's net.minecraft.network.chat.TranslatableContents, written from this mod's calls; not the real class.
package net.minecraft.network.chat;

import java.util.Arrays;
import net.minecraft.client.resources.language.I18n;

/** A translation key and its arguments; untranslated keys show as the key itself. */
public class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    /** getKey */
    public String m_237508_() { return key; }
    /** getArgs */
    public Object[] m_237523_() { return args; }

    @Override
    public String text() {
        Object[] plain = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        return I18n.m_118938_(key, plain);
    }

    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
