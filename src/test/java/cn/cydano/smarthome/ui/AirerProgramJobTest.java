/*
 * Runs the inherited AirerJobs job i3TwentyFourHourProgramSaved as its own test class under
 * Robolectric's native graphics mode.
 */
package cn.cydano.smarthome.ui;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirerProgramJobTest extends AirerJobs {
    @Test
    public void i3TwentyFourHourProgramSaved() throws Exception {
        super.i3TwentyFourHourProgramSaved();
    }
}
