// Stand-in for Forge's net.minecraftforge.fluids.FluidType, written from this mod's calls; not the real class.
package net.minecraftforge.fluids;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

/** Forge's description of a fluid: its name and physical traits; client rendering data comes from initializeClient. */
public class FluidType {
    public static final FluidType EMPTY_TYPE = new FluidType(Properties.create().descriptionId("block.minecraft.air"));
    public static final FluidType WATER_TYPE = new FluidType(Properties.create().descriptionId("block.minecraft.water"));
    /** the amount of one bucket, in millibuckets */
    public static final int BUCKET_VOLUME = 1000;

    private final String descriptionId;
    private final int density;
    private final int temperature;
    private final int viscosity;

    public FluidType(Properties p) {
        this.descriptionId = p.descriptionId;
        this.density = p.density;
        this.temperature = p.temperature;
        this.viscosity = p.viscosity;
    }

    /** the client side asks for rendering data; the stand-in draws nothing */
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {}

    public String getDescriptionId() {
        if (descriptionId != null) return descriptionId;
        var id = net.minecraftforge.registries.ForgeRegistries.FLUID_TYPES.get().getKey(this);
        return id == null ? "fluid_type.unregistered" : "fluid_type." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    public Component getDescription() { return Component.m_237115_(getDescriptionId()); }
    public int getDensity() { return density; }
    public int getTemperature() { return temperature; }
    public int getViscosity() { return viscosity; }

    public static final class Properties {
        private String descriptionId;
        private int density = 1000;
        private int temperature = 300;
        private int viscosity = 1000;

        private Properties() {}

        public static Properties create() { return new Properties(); }
        public Properties descriptionId(String id) { descriptionId = id; return this; }
        public Properties density(int d) { density = d; return this; }
        public Properties temperature(int t) { temperature = t; return this; }
        public Properties viscosity(int v) { viscosity = v; return this; }
    }
}
