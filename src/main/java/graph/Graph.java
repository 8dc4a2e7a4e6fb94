package graph;

import app.util.Pool;

import java.util.ArrayList;
import java.util.HashSet;

import pool.SimplePool;

import androidx.collection.SimpleArrayMap;

/**
 * Sorts nodes so that each node follows all of its dependencies; `visiting` holds nodes on the
 * current path.
 */
public final class Graph<T> {
    public final Pool<ArrayList<T>> listPool = new SimplePool<>(10);
    public final SimpleArrayMap<T, ArrayList<T>> dependencies = new SimpleArrayMap<>();
    public final ArrayList<T> sorted = new ArrayList<>();
    public final HashSet<T> visiting = new HashSet<>();

    /**
     * Adds the given node if it's not already in the graph.
     *
     * @param node Node to add
     */
    public void addNode(T node) {
        if (dependencies.indexOfKey(node) < 0) {
            dependencies.put(node, null);
        }
    }

    /**
     * Depth-first visit that adds the node to `result` after all of its dependencies.
     * Throws if a node is reached again while it is still being visited.
     */
    public final void visit(T node, ArrayList<T> result, HashSet<T> visited) {
        // A node already in `result` was finished earlier, so it is skipped and appears only once.
        if (result.contains(node)) {
            return;
        }
        if (visited.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visited.add(node);
        // A null entry, as stored by addNode, means the node has no dependencies.
        ArrayList<T> list = dependencies.getOrDefault(node, null);
        if (list != null) {
            final int size = list.size();
            for (int i = 0; i < size; i++) {
                visit(list.get(i), result, visited);
            }
        }
        // Removed from `visited` so that a dependency shared by two branches is not reported as a
        // cycle.
        visited.remove(node);
        result.add(node);
    }
}
