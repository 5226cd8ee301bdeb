/*
 * Renders a message's text in one TextView using the chosen colour scheme, font and size. A button
 * tap then draws that view into a PNG in the cache and offers the PNG through a share chooser.
 * onCreate styles the view from the default shared preferences and wires the button. sharePicture
 * reads the same view, so it has to run after layout.
 */
package com.meltato.whappstatusmsg.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.meltato.whappstatusmsg.app.model.Msg;
import com.meltato.whappstatusmsg.app.other.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the "msg" extra as a picture in the current schema and shares that picture as a PNG.
 */
public class AsImage extends AppCompatActivity {

    /**
     * Kept as a field so sharePicture draws the same styled view that onCreate filled.
     */
    TextView picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_as_image);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The caller must put a Msg under "msg"; without one, the body lookup below fails.
        Msg msg = (Msg) getIntent().getSerializableExtra("msg");

        picture = findViewById(R.id.picture);
        // Only "1" selects the dark look; the default "0" and any other value give the light one.
        boolean dark = prefs.getString("schema", "0").equals("1");
        Utils.setBg(this, picture, dark ? R.drawable.bg_dark : R.drawable.bg_light);
        picture.setTextColor(Utils.getColor(this, dark ? R.color.bg_dark_quote : R.color.bg_light_quote));
        picture.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/jzoor.ttf"));
        // Utils maps the stored index to sp, so the default "1" gives 18.
        picture.setTextSize(Utils.getTextSize(this, prefs));
        // Stored bodies hold a literal backslash-n, which is turned into a real line break here.
        picture.setText(msg.get_body().replace("\\n", "\n"));

        findViewById(R.id.share_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePicture();
            }
        });
    }

    // Draws the picture into a PNG under the cache folder and shares it through the FileProvider.
    void sharePicture() {
        // The bitmap takes the view's laid-out size. This runs only from a tap, after layout, when
        // width and height are above zero as createBitmap requires.
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(bitmap));
        // The name is the same every time, so each share overwrites the previous picture.
        File file = new File(getCacheDir(), "images/msg.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException("Error writing the picture", e);
        }
        // The cache's images folder must be among the paths the provider under this authority is
        // configured for, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the content URI without any file access of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
