/*
 * Robolectric tests of the second editor screen, which starts with a 100×100 solid picture in
 * EditActivity.bmpFinalSave1. They cover adding stickers and moving the shown controls between
 * them, laying an overlay over the picture and removing it, and turning TextActivity's result into
 * a sticker. They also cover the effect previews, and saving to a timestamped jpeg or failing to
 * save. Helpers render a view to read its centre pixel and open a strip before tapping one of its
 * rows.
 */
package zenrora.villagephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import zenrora.villagephotoeditor.Act.EditActivity;
import zenrora.villagephotoeditor.Act.Edit_second;
import zenrora.villagephotoeditor.Act.ShareActivity;
import zenrora.villagephotoeditor.DemoStickerTExt.StickerImageView;
import zenrora.villagephotoeditor.Text.TextActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditSecondTest {

    /**
     * Opaque solid colour of the starting picture, so any change at the centre shows that an
     * overlay or effect took hold.
     */
    private static final int PICTURE = 0xFF4080C0;

    private Edit_second activity;
    private FrameLayout linearlay;

    @Before
    public void startWithTheFramedPicture() {
        EditActivity.bmpFinalSave1 = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        EditActivity.bmpFinalSave1.eraseColor(PICTURE);
        // setup runs create, start and resume with the static picture already in place.
        activity = Robolectric.buildActivity(Edit_second.class).setup().get();
        idle();
        linearlay = activity.findViewById(R.id.linearlay);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the view into a fresh bitmap of the view's size and reads the middle pixel. The view
     * must be laid out first, because a zero size makes createBitmap throw.
     */
    static int centrePixel(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Opens the strip with its toolbar button: sticker for the sticker strip, overlay for any
     * other id. It then idles so rows bind, checks the strip is visible and clicks the row at
     * position. findViewHolderForAdapterPosition returns null for a row that is not laid out.
     */
    private void tapItem(int strip, int position) {
        activity.findViewById(strip == R.id.stickerlistview ? R.id.sticker : R.id.overlay).performClick();
        idle();
        RecyclerView list = activity.findViewById(strip);
        assertEquals(View.VISIBLE, list.getVisibility());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void stickersAreAddedAndATapShowsTheTappedStickersControls() {
        tapItem(R.id.stickerlistview, 0);
        tapItem(R.id.stickerlistview, 2);
        // linearlay starts with two children, so two sticker taps make four, with the stickers at
        // indices 2 and 3 in tap order.
        assertEquals(4, linearlay.getChildCount());
        StickerImageView first = (StickerImageView) linearlay.getChildAt(2);
        StickerImageView second = (StickerImageView) linearlay.getChildAt(3);

        // A press near linearlay's bottom-right corner, away from both stickers, hides the newest
        // sticker's controls.
        EditActivityTest.touch(linearlay, MotionEvent.ACTION_DOWN, linearlay.getWidth() - 5, linearlay.getHeight() - 5);
        assertEquals(View.GONE, EditActivityTest.deleteControl(second).getVisibility());
        // A tap on the first sticker shows its controls and leaves the second's hidden, so the
        // controls move to the tapped sticker.
        EditActivityTest.touch(first, MotionEvent.ACTION_DOWN, 80, 80);
        EditActivityTest.touch(first, MotionEvent.ACTION_UP, 80, 80);
        assertEquals(View.VISIBLE, EditActivityTest.deleteControl(first).getVisibility());
        assertEquals(View.GONE, EditActivityTest.deleteControl(second).getVisibility());
    }

    @Test
    public void anOverlayIsLaidOverThePictureAndPositionZeroRemovesIt() {
        // The centre starts as the plain picture. Overlay 1 must change it to a colour that is
        // neither the picture's nor the opaque 0xFFFFEB3B, and overlay 0 must bring back the exact
        // picture.
        assertEquals(PICTURE, centrePixel(linearlay));
        tapItem(R.id.overlaylistview, 1);
        int covered = centrePixel(linearlay);
        assertNotEquals(PICTURE, covered);
        assertNotEquals(0xFFFFEB3B, covered);
        tapItem(R.id.overlaylistview, 0);
        assertEquals(PICTURE, centrePixel(linearlay));
    }

    @Test
    public void aTextBecomesAStickerOnlyWhenTextActivityReturnsOk() {
        activity.findViewById(R.id.textbtn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent text = shadow.getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        // The bitmap is placed before either result arrives, so only the result code decides
        // whether a sticker is added.
        TextActivity.finalBitmapText = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);

        // A cancelled result leaves the two starting children, and OK adds one text sticker.
        shadow.receiveResult(text, Activity.RESULT_CANCELED, null);
        assertEquals(2, linearlay.getChildCount());
        shadow.receiveResult(text, Activity.RESULT_OK, null);
        assertEquals(3, linearlay.getChildCount());
    }

    @Test
    public void eachEffectPreviewsItsOwnLookAndOriginalRestoresThePicture() {
        activity.findViewById(R.id.effect).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontalscroll).getVisibility());
        // The effect thumbnails are the scroll's first child. Their rendered centres must all
        // differ, giving 20 distinct looks.
        LinearLayout thumbnails = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.horizontalscroll)).getChildAt(0);
        Set<Integer> looks = new HashSet<>();
        for (int i = 0; i < thumbnails.getChildCount(); i++) {
            looks.add(centrePixel(thumbnails.getChildAt(i)));
        }
        assertEquals(20, looks.size());

        View finalimg = activity.findViewById(R.id.finalimg);
        // ef1 must give a grey centre, with equal red and blue, and ef_original must restore the
        // exact picture colour.
        activity.findViewById(R.id.ef1).performClick();
        int grey = centrePixel(finalimg);
        assertNotEquals(PICTURE, grey);
        assertEquals(Color.red(grey), Color.blue(grey));
        activity.findViewById(R.id.ef_original).performClick();
        assertEquals(PICTURE, centrePixel(finalimg));
    }

    @Test
    public void saveWritesATimestampedJpegAndOpensShare() {
        // Adds a sticker first so the test can check that saving hides its controls.
        tapItem(R.id.stickerlistview, 0);
        activity.findViewById(R.id.btn_finalsave).performClick();
        assertEquals(View.GONE, EditActivityTest.deleteControl(linearlay.getChildAt(2)).getVisibility());

        // Exactly one file must appear in the Village Photo Editor folder of external storage,
        // named as eight digits, an underscore, six digits and .jpeg. Glob._url must hold its
        // path, and the decoded jpeg must match linearlay's size.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Village Photo Editor").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        assertEquals(saved[0].getPath(), Glob._url);
        Bitmap jpeg = BitmapFactory.decodeFile(Glob._url);
        assertEquals(linearlay.getWidth(), jpeg.getWidth());
        assertEquals(linearlay.getHeight(), jpeg.getHeight());
        // A successful save then starts ShareActivity.
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSaveThatCannotWriteStaysOnTheEditorAndSaysSo() throws Exception {
        // A plain file created where the output folder belongs means the save cannot make its
        // folder there.
        Environment.getExternalStorageDirectory().mkdirs();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Village Photo Editor").createNewFile());
        // The failed save must show the toast, start no activity and keep the editor open.
        activity.findViewById(R.id.btn_finalsave).performClick();
        assertEquals("Can't save this picture", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
