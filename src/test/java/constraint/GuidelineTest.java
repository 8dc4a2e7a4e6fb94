/*
 * Checks two guidelines solved inside a 300 by 200 container: one fixed 40 from the start and one
 * at a quarter of the width.
 */
package constraint;

import static org.junit.Assert.assertEquals;

import androidx.constraintlayout.solver.LinearSystem;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidelineTest {

    @Test
    public void guidelinesSitWhereTheSolverPutsThem() throws Exception {
        ConstraintWidgetContainer root = new ConstraintWidgetContainer(0, 0, 300, 200);
        Guideline begin = new Guideline();
        begin.setOrientation(1);
        begin.guideBegin = 40;
        Guideline percent = new Guideline();
        percent.setOrientation(1);
        percent.guidePercent = 0.25f;
        root.add(begin);
        root.add(percent);

        LinearSystem system = new LinearSystem();
        // Pinning both edges lets the percentage resolve against the width: 0.25 × 300 = 75.
        system.addEquality(system.createObjectVariable(root.mLeft), 0);
        system.addEquality(system.createObjectVariable(root.mRight), 300);
        begin.addToSolver(system);
        percent.addToSolver(system);
        system.minimize();
        begin.updateFromSolver(system);
        percent.updateFromSolver(system);

        assertEquals(40, begin.getX());
        // The guideline takes the container's full height of 200.
        assertEquals(200, begin.getHeight());
        assertEquals(75, percent.getX());
    }
}
