/*
 * Turns typed text into a bitmap that just fits it. On Done it measures the string with a black 48
 * dp anti-aliased paint and allocates a transparent ARGB_8888 bitmap as wide as the text and as
 * tall as the font's ascent-to-descent span. It draws the text on its baseline, stores the bitmap
 * in the static field and finishes with RESULT_OK. The tests show Edit_second adding a text
 * sticker only on that OK result.
 */
package zenrora.villagephotoeditor.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import zenrora.villagephotoeditor.R;

/**
 * Draws the typed text into finalBitmapText, a bitmap just big enough for it, and returns
 * RESULT_OK to Edit_second.
 */
public class TextActivity extends AppCompatActivity {

    public static Bitmap finalBitmapText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText editText = findViewById(R.id.edit_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Empty text would measure zero width, and createBitmap rejects a zero size. It is
                // refused with a toast instead, and the screen stays open.
                if (text.isEmpty()) {
                    Toast.makeText(TextActivity.this, "Type some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(48 * getResources().getDisplayMetrics().density);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                        (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
                // ascent is negative, so drawing at y = -ascent puts the tops of the tallest
                // glyphs at row 0. For example, ascent -45 and descent 12 give a 57 px tall bitmap
                // with the baseline at row 45.
                new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
                finalBitmapText = bitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
