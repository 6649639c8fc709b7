/*
 * Drives the home screen and the eraser screen under Robolectric. The first test follows the start
 * button through the image-pick request to the eraser. It checks that a cancelled pick starts
 * nothing and that a returned photo Uri is passed on as the eraser's data, and it also checks the
 * creations button. The second test writes a solid red PNG, opens the eraser on it and drags a
 * horizontal stroke across the middle. Through the static EraseActivity.ersbitmap, it checks that
 * only pixels under the stroke turn transparent before the editor opens. The third shows that a
 * Uri naming no file ends the eraser with a toast.
 */
package zenrora.villagephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import zenrora.villagephotoeditor.Act.EditActivity;
import zenrora.villagephotoeditor.Act.My_Creation_Activity;
import zenrora.villagephotoeditor.FreeHandCrop.EraseActivity;
import zenrora.villagephotoeditor.Splashexit10.Activity.Splash2Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeAndEraseTest {

    @Test
    public void startPicksAPhotoAndOpensTheEraserWithIt() {
        Activity home = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.btn_start).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // getNextStartedActivity removes what it returns, so the pick request is already consumed
        // and a cancelled result with null data must start nothing further.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        Uri photo = Uri.parse("content://media/external/images/media/5");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent erase = shadow.getNextStartedActivity();
        assertEquals(EraseActivity.class.getName(), erase.getComponent().getClassName());
        assertEquals(photo, erase.getData());

        home.findViewById(R.id.btn_creation).performClick();
        assertEquals(My_Creation_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStrokeErasesThePixelsBeneathItAndDoneOpensTheEditor() throws Exception {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class,
                new Intent().setData(Uri.fromFile(file))).setup().get();
        // Runs the tasks posted to the main looper, so the image view is laid out before its width
        // and height are read for the scale.
        shadowOf(Looper.getMainLooper()).idle();
        View image = erase.findViewById(R.id.erase_image);
        // The photo is fitted to the middle of the view, so its rows are mapped from view rows.
        float scale = image.getWidth() / 100f, top = (image.getHeight() - 100 * scale) / 2;
        // For example, a view 300 wide and 500 tall gives scale 3 and top 100, so y = 250 lands on
        // photo row 50.
        float y = top + 50 * scale;
        // The stroke runs from photo column 10 to 90 along row 50. The asserts below check points
        // inside it (columns 20 and 50), above it (row 5) and to its left (column 1).
        EditActivityTest.touch(image, MotionEvent.ACTION_DOWN, 10 * scale, y);
        EditActivityTest.touch(image, MotionEvent.ACTION_MOVE, 90 * scale, y);
        EditActivityTest.touch(image, MotionEvent.ACTION_UP, 90 * scale, y);

        erase.findViewById(R.id.btn_done).performClick();
        // The erased result is read from the static field that btn_done leaves set, not from the
        // started intent.
        Bitmap erased = EraseActivity.ersbitmap;
        assertEquals(0, Color.alpha(erased.getPixel(50, 50)));
        assertEquals(0, Color.alpha(erased.getPixel(20, 50)));
        assertEquals(Color.RED, erased.getPixel(50, 5));
        assertEquals(Color.RED, erased.getPixel(1, 50));
        assertEquals(EditActivity.class.getName(),
                shadowOf(erase).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnreadablePhotoClosesTheEraser() {
        Uri missing = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png"));
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class, new Intent().setData(missing)).setup().get();
        // Setup alone ends the activity: it is finishing, a toast was shown and nothing was
        // started.
        assertTrue(erase.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(erase).getNextStartedActivity());
    }
}
