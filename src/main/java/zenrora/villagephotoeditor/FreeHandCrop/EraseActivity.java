/*
 * Loads the photo from the intent's content uri and copies it into a mutable bitmap that the
 * ImageView shows. Each touch on the image maps the finger into bitmap space and draws a round
 * CLEAR line from the previous point, making those pixels transparent. The view draws that same
 * bitmap, so each stroke appears at once after invalidate. Done publishes the bitmap through the
 * static field and starts EditActivity, and this screen is not finished.
 */
package zenrora.villagephotoeditor.FreeHandCrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.InputStream;

import zenrora.villagephotoeditor.Act.EditActivity;
import zenrora.villagephotoeditor.R;

/**
 * Shows the photo of the intent's uri; each finger stroke over it makes the pixels beneath
 * transparent. Done hands the result to EditActivity through ersbitmap.
 */
public class EraseActivity extends AppCompatActivity {

    /**
     * Set only when Done is pressed. It holds the live bitmap this screen draws on, not a copy.
     */
    public static Bitmap ersbitmap;

    /** Width of the eraser stroke, in view pixels. */
    private static final float STROKE = 30;

    private ImageView image;
    private Bitmap bitmap;
    private Canvas canvas;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while opening or decoding, or a stream that decodes to nothing, leaves
        // picked null. The screen then ends with a toast before any layout is set.
        Bitmap picked = null;
        try {
            InputStream is = getContentResolver().openInputStream(getIntent().getData());
            picked = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (picked == null) {
            Toast.makeText(this, "Can't open this photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_erase);
        // A decoded bitmap may be immutable or lack alpha. The mutable ARGB_8888 copy lets the
        // Canvas draw on it and lets CLEAR leave transparent pixels.
        bitmap = picked.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        // CLEAR makes covered pixels fully transparent instead of painting a colour. Round caps
        // keep single-point taps and the joins between segments smooth.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);

        image = findViewById(R.id.erase_image);
        image.setImageBitmap(bitmap);
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                erase(event);
                return true;
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ersbitmap = bitmap;
                startActivity(new Intent(EraseActivity.this, EditActivity.class));
            }
        });
    }

    /** Maps the touch from view to bitmap coordinates and clears the line from the last point. */
    private void erase(MotionEvent event) {
        // The inverse of the image matrix turns view coordinates, with padding removed, into
        // bitmap pixels. Strokes therefore land under the finger whatever the scale type.
        Matrix toBitmap = new Matrix();
        image.getImageMatrix().invert(toBitmap);
        float[] point = {event.getX() - image.getPaddingLeft(), event.getY() - image.getPaddingTop()};
        toBitmap.mapPoints(point);
        // A press starts a new stroke at its own point, so its first drawLine is a dot rather than
        // a line from where the previous stroke ended.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = point[0];
            lastY = point[1];
        }
        // Scales the 30 px view width into bitmap pixels. For example, an image shown at half size
        // gives a 60 px stroke in the bitmap, so the eraser looks the same width on screen.
        eraser.setStrokeWidth(toBitmap.mapRadius(STROKE));
        canvas.drawLine(lastX, lastY, point[0], point[1], eraser);
        lastX = point[0];
        lastY = point[1];
        // The ImageView draws this same bitmap object, so invalidating it is enough to show the
        // change.
        image.invalidate();
    }
}
