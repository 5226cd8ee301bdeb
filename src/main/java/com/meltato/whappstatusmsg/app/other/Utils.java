package com.meltato.whappstatusmsg.app.other;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.meltato.whappstatusmsg.app.R;
import com.meltato.whappstatusmsg.app.model.Category;

import java.io.IOException;
import java.io.InputStream;

public class Utils {

    // text sizes in sp for the stored "appFontSize" indices "0" to "3"
    private static final float[] TEXT_SIZES = {14, 18, 22, 26};

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void setBg(Context context, View view, int drawableRes) {
        view.setBackground(ContextCompat.getDrawable(context, drawableRes));
    }

    public static float getTextSize(Context context, SharedPreferences prefs) {
        return TEXT_SIZES[Integer.parseInt(prefs.getString("appFontSize", "1"))];
    }

    // Stored bodies hold a literal backslash-n; the shared text gets a line break there.
    public static void shareMsg(String msg, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, msg.replace("\\n", "\n"));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void copyToClipBoard(String msg, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("msg", msg.replace("\\n", "\n")));
    }

    // category picture from the assets file named by the category, or null when it can't be read
    public static Drawable getItemImage(Context context, Category category) {
        try (InputStream in = context.getAssets().open(category.get_fileName())) {
            return Drawable.createFromStream(in, category.get_fileName());
        } catch (IOException e) {
            return null;
        }
    }
}
