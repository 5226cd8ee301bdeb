/*
 * Loads every category once from the database and lists them. A row tap starts the message list in
 * category mode with that category's name. The database must already be in place, since the
 * launcher copies it in on a fresh install.
 */
package com.meltato.whappstatusmsg.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltato.whappstatusmsg.app.adapter.CategoriesListAdapter;
import com.meltato.whappstatusmsg.app.adapter.ItemClickSupport;
import com.meltato.whappstatusmsg.app.data.DBHandler;
import com.meltato.whappstatusmsg.app.model.Category;

import java.util.List;

/**
 * Lists the categories; a tap opens that category's messages.
 */
public class CategoriesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgs);

        // Final so the click listener indexes the same list the adapter shows, keeping positions
        // matched one to one.
        final List<Category> categories = new DBHandler(this).getAllCategories();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CategoriesListAdapter(categories, this));
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(CategoriesActivity.this, MsgsActivity.class);
                intent.putExtra("activityType", "isCategory");
                // Because the adapter and this list share order, a tap on row 1 sends the second
                // name in the list.
                intent.putExtra("categoryName", categories.get(position).get_name());
                startActivity(intent);
            }
        });
    }
}
