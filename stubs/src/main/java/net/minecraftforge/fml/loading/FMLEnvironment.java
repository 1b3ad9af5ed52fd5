// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment, written from this mod's calls; not the real class.
package net.minecraftforge.fml.loading;

/** Facts about the running environment. */
public class FMLEnvironment {
    /**
     * true when running a built mod rather than from a development workspace; the stand-in runs the
     * built mod, so true unless the launcher says otherwise
     */
    public static boolean production = true;
}
