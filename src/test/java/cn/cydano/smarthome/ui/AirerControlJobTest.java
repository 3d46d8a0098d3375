/*
 * Runs only job I1 of AirerJobs, under native graphics so the dashboard draws its touch regions.
 */
package cn.cydano.smarthome.ui;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirerControlJobTest extends AirerJobs {
    @Test
    public void i1ControlTheAirer() throws Exception {
        super.i1ControlTheAirer();
    }
}
