/*
 * Entry screen whose two buttons share one click handler, with the view id deciding the action.
 * Start asks the system gallery for an image. When a uri comes back, it is passed to EraseActivity
 * as the intent's data rather than through a static field.
 */
package zenrora.villagephotoeditor.Splashexit10.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import zenrora.villagephotoeditor.Act.My_Creation_Activity;
import zenrora.villagephotoeditor.FreeHandCrop.EraseActivity;
import zenrora.villagephotoeditor.R;

/**
 * Launcher and home screen: Start picks a photo from the gallery and opens EraseActivity with it,
 * My Creation lists the saved pictures.
 */
public class Splash2Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that ties the gallery result to this screen's pick. Results with any other code
     * are ignored.
     */
    private static final int PICK_REQ = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_creation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_REQ);
                break;

            case R.id.btn_creation:
                startActivity(new Intent(this, My_Creation_Activity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no uri, does nothing and leaves the user here.
        // EraseActivity reads its photo from getData, so the uri must be set as data, not as an
        // extra.
        if (requestCode == PICK_REQ && resultCode == RESULT_OK && data != null && data.getData() != null) {
            startActivity(new Intent(this, EraseActivity.class).setData(data.getData()));
        }
    }
}
