// Stand-in for Minecraft's net.minecraft.client.gui.Font, written from this mod's calls; not the real class.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * The gui font. Its text is measured for real with the stand-in's metric (every character advances
 * {@link #ADVANCE} pixels, no font texture being loaded) and drawn into nothing.
 */
public class Font {
    /** the advance of every character, in gui pixels */
    public static final int ADVANCE = 6;
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width(String) */
    public int m_92895_(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * ADVANCE; }

    /** width(text) */
    public int m_92852_(Component text) { return m_92895_(text.getString()); }

    /** width(line) */
    public int m_92724_(FormattedCharSequence line) { return m_92895_(line.text()); }

    /** draw(pose, String, x, y, color): the x after the text */
    public int m_92883_(PoseStack pose, String text, float x, float y, int color) { return (int) x + m_92895_(text); }

    /** draw(pose, text, x, y, color): the x after the text */
    public int m_92889_(PoseStack pose, Component text, float x, float y, int color) { return (int) x + m_92852_(text); }

    /** draw(pose, line, x, y, color): the x after the text */
    public int m_92877_(PoseStack pose, FormattedCharSequence line, float x, float y, int color) { return (int) x + m_92724_(line); }

    /** drawShadow(pose, text, x, y, color): the x after the text and its one-pixel shadow */
    public int m_92763_(PoseStack pose, Component text, float x, float y, int color) { return (int) x + m_92852_(text) + 1; }

    /**
     * split(text, maxWidth): the text broken into lines no wider than maxWidth, at line breaks and
     * spaces; a word wider than a line is broken where it reaches the edge.
     */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (m_92895_(candidate) <= maxWidth) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (line.length() > 0) {
                    lines.add(sequence(line.toString()));
                    line.setLength(0);
                }
                String rest = word;
                while (m_92895_(rest) > maxWidth && rest.length() > 1) {
                    int fit = Math.max(1, maxWidth / ADVANCE);
                    int cut = rest.offsetByCodePoints(0, Math.min(fit, rest.codePointCount(0, rest.length())));
                    lines.add(sequence(rest.substring(0, cut)));
                    rest = rest.substring(cut);
                }
                line.append(rest);
            }
            lines.add(sequence(line.toString()));
        }
        return lines;
    }

    private static FormattedCharSequence sequence(String text) { return () -> text; }
}
