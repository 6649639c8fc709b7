/*
 * Covers the text screen and the share screen, both of which exchange data through static fields.
 * The text test clears TextActivity.finalBitmapText first. It then checks that done with no text
 * only shows a toast, while done with text finishes with RESULT_OK and leaves a bitmap with ink.
 * The share test seeds Edit_second.bmpFinalSave2 and Glob._url before setup, and the screen then
 * shows that bitmap and sends that path.
 */
package zenrora.villagephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zenrora.villagephotoeditor.Act.Edit_second;
import zenrora.villagephotoeditor.Act.ShareActivity;
import zenrora.villagephotoeditor.Text.TextActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextAndShareTest {

    @Test
    public void typedTextIsDrawnAndReturnedButEmptyTextIsNot() {
        // Clearing the static bitmap makes the null check after the empty attempt reflect only
        // this run.
        TextActivity.finalBitmapText = null;
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        text.findViewById(R.id.btn_done).performClick();
        // With the field empty, done must keep the activity open, show a toast and leave the
        // static bitmap null.
        assertFalse(text.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertSame(null, TextActivity.finalBitmapText);

        ((EditText) text.findViewById(R.id.edit_text)).setText("Village");
        text.findViewById(R.id.btn_done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Bitmap drawn = TextActivity.finalBitmapText;
        boolean inked = false;
        // Only the middle row is scanned, and any pixel with nonzero alpha counts as drawn text,
        // so the check doesn't depend on where along the row the text lands.
        for (int x = 0; x < drawn.getWidth(); x++) {
            inked |= Color.alpha(drawn.getPixel(x, drawn.getHeight() / 2)) > 0;
        }
        assertTrue(inked);
    }

    @Test
    public void shareShowsTheSavedPictureAndSendsItsFile() {
        Edit_second.bmpFinalSave2 = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The path is only a string and no file is written. The test checks that it comes back
        // unchanged as the path of the EXTRA_STREAM Uri.
        Glob._url = "/sdcard/Village Photo Editor/20261218_101500.jpeg";
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ImageView shown = share.findViewById(R.id.share_image);
        // assertSame requires the very bitmap object the field holds, not an equal copy.
        assertSame(Edit_second.bmpFinalSave2, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Glob._url, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}
