/*
 * Runs only job I4 of AirerJobs, under native graphics like the other airer job classes.
 */
package cn.cydano.smarthome.ui;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirerDryTimeJobTest extends AirerJobs {
    @Test
    public void i4DryTimeSetAndSaved() throws Exception {
        super.i4DryTimeSetAndSaved();
    }
}
