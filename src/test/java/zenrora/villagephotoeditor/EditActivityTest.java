/*
 * Robolectric tests of the first editor screen. Each starts EditActivity with a 50×50 green bitmap
 * in EraseActivity.ersbitmap, then checks the frame strip, dragging, scaling, rotating and
 * deleting the sticker, hiding and showing its controls, and the saved capture. The helpers touch
 * and deleteControl are shared with EditSecondTest and depend on DemoStickerView's child order.
 */
package zenrora.villagephotoeditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenrora.villagephotoeditor.Act.EditActivity;
import zenrora.villagephotoeditor.Act.Edit_second;
import zenrora.villagephotoeditor.DemoStickerTExt.StickerImageView;
import zenrora.villagephotoeditor.FreeHandCrop.EraseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    private EditActivity activity;
    private FrameLayout mainframe;
    private StickerImageView sticker;

    @Before
    public void startWithAnErasedPhoto() {
        // The static photo is set before the activity is built, because setup runs onCreate.
        EraseActivity.ersbitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        EraseActivity.ersbitmap.eraseColor(Color.GREEN);
        activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        // Runs posted main-thread work so layout and deferred setup finish before any view is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        mainframe = activity.findViewById(R.id.mainframe);
        // The sticker must be mainframe's second child, otherwise the cast fails.
        sticker = (StickerImageView) mainframe.getChildAt(1);
    }

    static void touch(View view, int action, float x, float y) {
        // An event built by obtain has raw coordinates equal to x and y, which is what
        // DemoStickerView's drag and scale code reads.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Index 2 is the red delete dot: main view 0, border 1, delete 2, scale 3, following
     * DemoStickerView's add order.
     */
    static View deleteControl(View sticker) {
        return ((ViewGroup) sticker).getChildAt(2);
    }

    @Test
    public void tappingAFrameShowsItBehindTheSticker() {
        RecyclerView strip = activity.findViewById(R.id.framelistview);
        // The strip holds three frames. Tapping position 1 must place a frame in the background
        // whose pixel (5,5) is the opaque colour asserted below.
        assertEquals(3, strip.getAdapter().getItemCount());
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        ImageView background = activity.findViewById(R.id.imgbackground);
        assertEquals(0xFF2E7D32, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void stickerIsDraggedScaledRotatedAndDeleted() {
        float x = sticker.getX(), y = sticker.getY();
        // Pressing at (80,80) and moving to (120,110) is 70 px of travel, past the touch slop, so
        // the sticker shifts by exactly (40,30).
        touch(sticker, MotionEvent.ACTION_DOWN, 80, 80);
        touch(sticker, MotionEvent.ACTION_MOVE, 120, 110);
        touch(sticker, MotionEvent.ACTION_UP, 120, 110);
        assertEquals(x + 40, sticker.getX(), 0.01);
        assertEquals(y + 30, sticker.getY(), 0.01);

        int[] parent = new int[2];
        mainframe.getLocationOnScreen(parent);
        // Sticker centre in screen space, worked out the same way as in the scale dot's listener.
        float cx = parent[0] + sticker.getX() + sticker.getWidth() / 2f;
        float cy = parent[1] + sticker.getY() + sticker.getHeight() / 2f;
        View corner = sticker.getChildAt(3);
        // Press 50 px right of the centre, then move 100 px below it. The distance doubles and the
        // angle goes from 0° to 90°, giving scale 2 and rotation 90.
        touch(corner, MotionEvent.ACTION_DOWN, cx + 50, cy);
        touch(corner, MotionEvent.ACTION_MOVE, cx, cy + 100);
        assertEquals(2, sticker.getScaleX(), 0.01);
        assertEquals(90, sticker.getRotation(), 0.01);

        // performClick runs the delete listener directly, after which the sticker has no parent.
        deleteControl(sticker).performClick();
        assertNull(sticker.getParent());
    }

    @Test
    public void emptyAreaHidesTheControlsAndATapShowsThem() {
        assertEquals(View.VISIBLE, deleteControl(sticker).getVisibility());
        // A press on mainframe1's empty area hides the controls. A tap on the sticker with no
        // movement shows them again.
        touch(activity.findViewById(R.id.mainframe1), MotionEvent.ACTION_DOWN, 300, 200);
        assertEquals(View.GONE, deleteControl(sticker).getVisibility());

        touch(sticker, MotionEvent.ACTION_DOWN, 80, 80);
        touch(sticker, MotionEvent.ACTION_UP, 80, 80);
        assertEquals(View.VISIBLE, deleteControl(sticker).getVisibility());
    }

    @Test
    public void saveCapturesTheFrameWithoutControlsAndOpensTheSecondScreen() {
        // Save must capture mainframe at its own size into bmpFinalSave1, with the sticker's
        // controls left out of the image.
        activity.findViewById(R.id.btn_save).performClick();
        Bitmap saved = EditActivity.bmpFinalSave1;
        assertEquals(mainframe.getWidth(), saved.getWidth());
        assertEquals(mainframe.getHeight(), saved.getHeight());
        // Where the red delete control stands, left of the photo: the background alone.
        View delete = deleteControl(sticker);
        assertEquals(0xFFF5E6C8, saved.getPixel((int) sticker.getX() + delete.getWidth() / 4,
                (int) sticker.getY() + delete.getHeight() / 2));
        // The sticker's centre must show the green photo, so its content is kept in the capture.
        // After saving, Edit_second must be the next activity started.
        assertEquals(Color.GREEN, saved.getPixel((int) sticker.getX() + sticker.getWidth() / 2,
                (int) sticker.getY() + sticker.getHeight() / 2));
        assertEquals(Edit_second.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
