/*
 * Checks the saved-pictures list screen: which files in the Glob.Edit_Folder_name folder it shows,
 * that tapping one opens a dialog with the picture, and that back returns home on a cleared task.
 * Every test file holds PNG data whatever its extension.
 */
package zenrora.villagephotoeditor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import zenrora.villagephotoeditor.Act.My_Creation_Activity;
import zenrora.villagephotoeditor.Splashexit10.Activity.Splash2Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    /**
     * The diagonal of pseudo-random colours is seeded by side, so each size gives the same bytes
     * on every run. The noise keeps a 200-pixel file above 1024 bytes, while a 2-pixel file stays
     * at or below it, as the size asserts in the test confirm.
     */
    private static void write(File folder, String name, int side) throws Exception {
        Bitmap picture = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Random random = new Random(side);
        for (int x = 0; x < side; x++) {
            picture.setPixel(x, x, random.nextInt());
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void savedPicturesAreListedShownFullScreenAndBackGoesHome() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        folder.mkdirs();
        // Three image extensions and one .txt file get 200-pixel pictures. small.jpg gets a
        // 2-pixel one, so only its byte size sets it apart from a.jpg.
        for (String name : new String[]{"a.jpg", "b.png", "c.jpeg", "big.txt"}) {
            write(folder, name, 200);
        }
        write(folder, "small.jpg", 2);
        assertTrue(new File(folder, "c.jpeg").length() > 1024);
        assertTrue(new File(folder, "small.jpg").length() <= 1024);

        My_Creation_Activity creation = Robolectric.buildActivity(My_Creation_Activity.class).setup().get();
        ListView list = creation.findViewById(R.id.gridview);
        // The count of 3 leaves out big.txt, whose extension differs, and small.jpg, whose file is
        // at most 1024 bytes.
        assertEquals(3, list.getAdapter().getCount());
        assertNotNull(((ImageView) list.getAdapter().getView(0, null, list)).getDrawable());
        for (int i = 0; i < 3; i++) {
            // Each of the first three stored paths need only end in one of the kept names, so the
            // test does not depend on the listing order.
            assertTrue(My_Creation_Activity.IMAGEALLARY.get(i).matches(".*/(a\\.jpg|b\\.png|c\\.jpeg)"));
        }

        // Clicking position 1 must show a dialog whose iv_image holds a picture.
        list.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_image)).getDrawable());

        creation.onBackPressed();
        Intent home = shadowOf(creation).getNextStartedActivity();
        assertEquals(Splash2Activity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes home replace the task instead of stacking on top of the
        // list screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(creation.isFinishing());
    }
}
