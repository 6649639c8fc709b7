/*
 * Final step of the editor. It shows the finished picture and lets the user send its jpeg to
 * another app through the system chooser. The bitmap comes from the static
 * Edit_second.bmpFinalSave2 and the path from Glob._url, so both must be set before this screen
 * starts. The tests show Edit_second's save setting Glob._url to the written jpeg just before it
 * starts this screen.
 */
package zenrora.villagephotoeditor.Act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import zenrora.villagephotoeditor.Glob;
import zenrora.villagephotoeditor.R;

/**
 * Shows the saved picture and shares its file.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(Edit_second.bmpFinalSave2);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                // Glob._url must name the written file. It travels as a file uri in the stream
                // extra, and the image/jpeg type above limits the chooser to apps that accept that
                // type.
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob._url)));
                // createChooser shows the app picker every time instead of using a remembered
                // default.
                startActivity(Intent.createChooser(send, "Share"));
            }
        });
    }
}
