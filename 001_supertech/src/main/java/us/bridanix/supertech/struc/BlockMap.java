/*
 * Resolves enum keys to blocks in the Forge block registry under one prefix and one ModRocks
 * value. Keys must be added before get finds them, and values runs get over the added keys in
 * insertion order.
 */
package us.bridanix.supertech.struc;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.registration.ModRocks;

public class BlockMap<K extends Enum> {

    private final List<K> values;
    private final String prefix;
    private final ModRocks rock;

    public BlockMap(String prefix, ModRocks rock) {
        this.prefix = prefix;
        this.rock = rock;
        values = Lists.newArrayList();
    }

    public Block get(K key) {
        // Keys never added give null. Added keys build the id supertech:prefix/key/rock in lower
        // case, so prefix "p", key A and rock B give supertech:p/a/b.
        if (values.contains(key)) {
            return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", prefix + "/" + key.name().toLowerCase() + "/" + rock.name().toLowerCase()));
        }
        return null;
    }

    public void add(K key) {
        values.add(key);
    }

    public Iterable<Block> values() {
        return values.stream().map(this::get).collect(Collectors.toList());
    }
}
