/*
 * Read-only set whose membership and size come from the wrapped PersistentMap, while iteration
 * starts from the stored root. EMPTY pairs an empty map with EmptyValue markers for root and
 * owner.
 */
package app.collections;

import java.util.Iterator;

import kotlin.collections.p_2;

import immutable.MapSet;

import maps.PersistentMap;

import markers.EmptyValue;

public final class PersistentSet extends p_2 implements MapSet {
    public static final PersistentSet EMPTY;
    public final Object root;
    public final Object owner;
    public final PersistentMap map;
    static {
        EMPTY = new PersistentSet(EmptyValue.INSTANCE, EmptyValue.INSTANCE, PersistentMap.EMPTY);
    }

    public PersistentSet(Object root, Object owner, PersistentMap map) {
        super(0);
        this.root = root;
        this.owner = owner;
        this.map = map;
    }

    @Override
    public final boolean contains(Object obj) {
        // Membership is key presence in the map; the map's values play no part.
        return this.map.containsKey(obj);
    }

    @Override
    public final int e() {
        return this.map.getSize();
    }

    @Override
    public final Iterator iterator() {
        // Each call builds a fresh iterator over the same root and map.
        return new EntryIterator(this.root, this.map);
    }
}
