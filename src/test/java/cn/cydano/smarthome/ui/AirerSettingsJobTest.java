/*
 * Runs the inherited AirerJobs job i2AirerSettings as its own test class under native graphics
 * mode.
 */
package cn.cydano.smarthome.ui;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirerSettingsJobTest extends AirerJobs {
    @Test
    public void i2AirerSettings() throws Exception {
        super.i2AirerSettings();
    }
}
