/*
 * Maps enum keys to registered blocks for one rock, building each block id from a fixed prefix,
 * the lowercased key and the lowercased rock name. Only keys added through add resolve; any other
 * key gives null.
 */
package us.bridanix.supertech.util;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.registration.ModRocks;

@SuppressWarnings("rawtypes")
public class BlockMap<K extends Enum> {

    private final List<K> values;
    private final String prefix;
    private final ModRocks rock;

    public BlockMap(String prefix, ModRocks rock){
        this.prefix = prefix;
        this.rock = rock;
        this.values = Lists.newArrayList();
    }

    public Block get(K key){
        // Example: prefix "ore", key COPPER and a rock named GRANITE look up
        // supertech:ore/copper/granite.
        if(values.contains(key))
            return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", prefix+"/"+key.name().toLowerCase()+"/"+rock.name().toLowerCase()));
        return null;
    }

    public void add(K key){
        this.values.add(key);
    }

    public Iterable<Block> values(){
        // Builds a new list on each call; a key added twice appears twice.
        return values.stream().map(this::get).collect(Collectors.toList());
    }
}
