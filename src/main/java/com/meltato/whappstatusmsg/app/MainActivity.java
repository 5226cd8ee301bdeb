/*
 * Launcher screen that copies the bundled database into place on first run, then shows a main menu
 * built from a string array and maps each row position to a screen. Rows 0, 1 and 3 open the
 * category list, all messages and favourites. Row 2 opens this package's store page. Rows 4 and 5
 * open settings and the about screen.
 */
package com.meltato.whappstatusmsg.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltato.whappstatusmsg.app.adapter.ItemClickSupport;
import com.meltato.whappstatusmsg.app.adapter.MainListAdapter;
import com.meltato.whappstatusmsg.app.data.Constants;
import com.meltato.whappstatusmsg.app.data.DBHandler;

import java.util.Arrays;

/**
 * The launcher: copies the prebuilt database in on a fresh install and shows the main menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgs);

        // openDataBase copies over whatever is there, so it runs only on a fresh install and an
        // existing database (and its favourites) is kept.
        if (!getDatabasePath(Constants.DB_NAME).exists()) {
            new DBHandler(this).openDataBase();
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The array's order fixes the positions used in the switch below, so reordering the array
        // means reordering the cases.
        recyclerView.setAdapter(new MainListAdapter(Arrays.asList(getResources().getStringArray(R.array.main_menu)), this));
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Positions outside 0 to 5 match no case and do nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(MainActivity.this, CategoriesActivity.class));
                        break;
                    case 1:
                        // One list screen serves both all messages and favourites, told apart only
                        // by the "activityType" extra.
                        startActivity(new Intent(MainActivity.this, MsgsActivity.class).putExtra("activityType", "allMsgs"));
                        break;
                    case 2:
                        // This intent has no explicit component, so the system picks whichever app
                        // handles the store scheme.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        break;
                    case 3:
                        startActivity(new Intent(MainActivity.this, MsgsActivity.class).putExtra("activityType", "isFavorite"));
                        break;
                    case 4:
                        startActivity(new Intent(MainActivity.this, UserPreferenceActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(MainActivity.this, AboutActivity.class));
                        break;
                }
            }
        });
    }
}
