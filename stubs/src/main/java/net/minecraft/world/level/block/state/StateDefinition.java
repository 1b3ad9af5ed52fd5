// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition, written from this mod's calls; not the real class.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

/** The states of one block: every combination of its properties' values. */
public class StateDefinition<O, S extends BlockState> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    /**
     * m_61056_ hands this mutable list out as it is, so callers can change it, whereas the real
     * list of states cannot be changed.
     */
    private final List<S> states = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private StateDefinition(O owner, Map<String, Property<?>> properties) {
        this.owner = owner;
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.m_6908_()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, BlockState> table = new HashMap<>();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            BlockState s = new BlockState((net.minecraft.world.level.block.Block) owner, c, table);
            table.put(c, s);
            states.add((S) s);
        }
    }

    /** any(): the first state */
    public S m_61090_() { return states.get(0); }
    /** getPossibleStates */
    public List<S> m_61056_() { return states; }
    /** getProperties */
    public Collection<Property<?>> m_61092_() { return properties.values(); }
    /** getProperty(name) */
    public Property<?> m_61081_(String name) { return properties.get(name); }
    public O getOwner() { return owner; }

    public static class Builder<O, S extends BlockState> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        /** add(Property...) */
        public Builder<O, S> m_61104_(Property<?>... props) {
            for (Property<?> p : props) {
                // Only duplicate names are rejected. The real builder also rejects badly formed
                // names and properties with fewer than two possible values.
                if (properties.containsKey(p.m_61708_())) throw new IllegalArgumentException(owner + " has duplicate property: " + p.m_61708_());
                properties.put(p.m_61708_(), p);
            }
            return this;
        }

        /** create */
        public StateDefinition<O, S> m_61101_() { return new StateDefinition<>(owner, properties); }
    }
}
