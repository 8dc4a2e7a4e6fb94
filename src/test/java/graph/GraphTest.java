/*
 * Checks that Graph.visit lists a node only after its dependencies, each node once, and that it
 * throws once the dependencies form a cycle.
 */
package graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {

    @Test
    public void nodesFollowTheirDependenciesAndCyclesFail() {
        Graph<String> graph = new Graph<>();
        for (String node : new String[] {"word", "note", "level", "user"}) {
            graph.addNode(node);
        }
        // note needs word and user; level needs note and user.
        graph.dependencies.put("note", new ArrayList<>(Arrays.asList("word", "user")));
        graph.dependencies.put("level", new ArrayList<>(Arrays.asList("note", "user")));
        ArrayList<String> order = new ArrayList<>();
        graph.visit("level", order, new HashSet<>());
        // user is needed by both note and level yet appears once, right after word, since it is
        // first reached through note.
        assertEquals(Arrays.asList("word", "user", "note", "level"), order);

        // word now needs level, closing the cycle level, note, word, level; fresh order and
        // visited set isolate that cycle as the failure's cause.
        graph.dependencies.put("word", new ArrayList<>(Arrays.asList("level")));
        assertThrows(RuntimeException.class,
                () -> graph.visit("level", new ArrayList<>(), new HashSet<>()));
    }
}
