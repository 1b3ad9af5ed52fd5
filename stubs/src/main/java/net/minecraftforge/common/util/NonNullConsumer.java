// Stand-in for Forge's net.minecraftforge.common.util.NonNullConsumer, written from this mod's calls; not the real class.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(T t);
}
