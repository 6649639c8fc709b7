/*
 * Checks, under Robolectric, that Glob's preference helpers give defaults on a fresh store (1 for
 * an int key, false for a boolean key) and then return the values just written.
 */
package zenrora.villagephotoeditor;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlobTest {

    @Test
    public void preferencesReadDefaultsThenSetValues() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh Robolectric application has empty preferences, so these reads show the defaults.
        assertEquals(1, Glob.getPref(context, "count"));
        assertFalse(Glob.getBoolPref(context, "rated"));
        Glob.setPref(context, "count", 7);
        Glob.setBoolPref(context, "rated", true);
        assertEquals(7, Glob.getPref(context, "count"));
        assertTrue(Glob.getBoolPref(context, "rated"));
    }
}
