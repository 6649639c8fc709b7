/*
 * Shows the pictures saved in Glob.Edit_Folder_name on external storage. onCreate scans that
 * folder into the static IMAGEALLARY and hands the list to Galleryadapter in a ListView. Tapping
 * an entry stores its index in pos and opens a full-screen translucent dialog showing that file.
 * Both the back button and the system back return to Splash2Activity on a cleared task.
 */
package zenrora.villagephotoeditor.Act;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;

import zenrora.villagephotoeditor.Adapter.Galleryadapter;
import zenrora.villagephotoeditor.Glob;
import zenrora.villagephotoeditor.R;
import zenrora.villagephotoeditor.Splashexit10.Activity.Splash2Activity;

public class My_Creation_Activity extends AppCompatActivity {
    private ListView lv;
    private ImageView fback;
    /**
     * Public static and shared with Galleryadapter; onCreate clears it before rescanning, so
     * reopening the screen does not list files twice.
     */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<String>();
    private Galleryadapter galleryAdapter;
    /**
     * Index of the most recently tapped entry, also used to load the image shown in the dialog.
     */
    public static int pos;
    public LinearLayout adViewLayout;
    private NativeAd nativeAd;

    private LinearLayout nativeAdContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__creation);
        lv = findViewById(R.id.gridview);
        fback = findViewById(R.id.fback);
        IMAGEALLARY.clear();
        listAllImages(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/"));
        galleryAdapter = new Galleryadapter(My_Creation_Activity.this, IMAGEALLARY);
        lv.setAdapter(galleryAdapter);

        fback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent(getApplicationContext(), Splash2Activity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, leaving
                // Splash2Activity as the only one.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
            }
        });


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                galleryAdapter.getItemId(position);

                pos = position;
                Dialog imageDialog = new Dialog(My_Creation_Activity.this, android.R.style.Theme_Translucent);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                // Scaling by 1.0 keeps the full display size, so the dialog covers the whole
                // screen.
                int height = (int) (displaymetrics.heightPixels * 1.0);
                int width = (int) (displaymetrics.widthPixels * 1.0);
                imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                imageDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                imageDialog.setContentView(R.layout.activity_full_screen_view);
                imageDialog.getWindow().setLayout(width, height);
                imageDialog.setCanceledOnTouchOutside(true);
                final ImageView imgview = imageDialog.findViewById(R.id.iv_image);

                imgview.setImageURI(Uri.parse(IMAGEALLARY.get(pos)));

                imageDialog.show();


            }
        });
    }


    /**
     * Keeps files larger than 1024 bytes whose path contains ".jpg", ".png" or ".jpeg" anywhere. A
     * missing or unreadable folder gives a null listing and adds nothing.
     */
    private void listAllImages(File file) {
        File[] allfiles = file.listFiles();
        if (allfiles != null) {
            // newest files first
            for (int i = allfiles.length - 1; i >= 0; i--) {
                String Path = allfiles[i].toString();

                File jpgFile = new File(Path);

                Log.d(jpgFile.length() + "", jpgFile.length() + "");
                // A file of exactly 1024 bytes is skipped; 1025 bytes passes on to the extension
                // check.
                if (jpgFile.length() > 1024) {
                    if (jpgFile.toString().contains(".jpg") || jpgFile.toString().contains(".png") || jpgFile.toString().contains(".jpeg")) {
                        IMAGEALLARY.add(Path);
                    }

                } else {
                    Log.e("Invalid Image", "Delete Image");
                }

                System.out.println(Path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    @Override
    public void onBackPressed() {
        Intent mainIntent = new Intent(getApplicationContext(), Splash2Activity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();

    }

}
