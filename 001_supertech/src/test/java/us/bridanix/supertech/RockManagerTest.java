package us.bridanix.supertech;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.registration.ModRocks;
import us.bridanix.supertech.registration.ModVeinTypes;

/** The vein mapping that world generation, the starter map and the prospecting pan read. */
class RockManagerTest {
    private final Map<String, HashMap<ModVeinTypes, ArrayList<Object>>> mapped = new HashMap<>();

    @BeforeEach
    void setAside() {
        mapped.putAll(RockManager.veinMap);
        RockManager.veinMap.clear();
    }

    @AfterEach
    void restore() {
        RockManager.veinMap.clear();
        RockManager.veinMap.putAll(mapped);
    }

    @Test
    void veinBlocksFollowTheRocksGroupsAndCountRepeats() {
        BlockState a = Blocks.f_50069_.m_49966_();
        BlockState b = Blocks.f_50256_.m_49966_();
        RockManager.mapVein("felsic", ModVeinTypes.VEIN, a);
        RockManager.mapVein("FELSIC", ModVeinTypes.VEIN, b);
        RockManager.mapVein("felsic", ModVeinTypes.VEIN, b);
        RockManager.mapVein("felsic", ModVeinTypes.SINGLE, a);

        // GRANITE is in the felsic group (any case); a repeated mapping weighs twice.
        List<Object> granite = RockManager.getVeinBlocks(ModRocks.GRANITE, ModVeinTypes.VEIN);
        assertEquals(3, granite.size());
        assertEquals(2, granite.stream().filter(b::equals).count());
        // DIORITE is not: with nothing mapped, its only choice is its own smooth block.
        assertEquals(List.of(ModRocks.DIORITE.getSmooth().m_49966_()), RockManager.getVeinBlocks(ModRocks.DIORITE, ModVeinTypes.VEIN));
        assertEquals("minecraft:diorite", net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(ModRocks.DIORITE.getSmooth()).toString());
    }
}
