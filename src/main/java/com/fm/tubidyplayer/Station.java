/*
 * Builds the station list from two resource arrays read side by side: station_images gives the
 * drawables and station_texts the captions, and a SimpleAdapter binds each row. A tap stores the
 * row's drawable entry name in the shared static List.rd and its caption in info, then starts
 * More, which reads both statics.
 */
package com.fm.tubidyplayer;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the stations that More knows, each with its image and text. A tap sets List.rd to the
 * station's drawable name and info to its text, then opens More.
 */
public class Station extends AppCompatActivity {
    /**
     * The chosen station's text, which More shows.
     */
    public static String info = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station);
        // Row i pairs image i with text i; the loop runs over the text count, and an image index
        // with no entry gives resource id 0.
        TypedArray images = getResources().obtainTypedArray(R.array.station_images);
        String[] texts = getResources().getStringArray(R.array.station_texts);
        final ArrayList<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            Map<String, Object> row = new HashMap<>();
            row.put("img", images.getResourceId(i, 0));
            row.put("txt", texts[i]);
            rows.add(row);
        }
        // The ids are already copied into rows, so the array is released before the adapter uses
        // them.
        images.recycle();
        ListView list = findViewById(R.id.station_list);
        list.setAdapter(new SimpleAdapter(this, rows, R.layout.item_station,
                new String[]{"img", "txt"}, new int[]{R.id.station_img, R.id.station_txt}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> row = rows.get(position);
                // Stored as a name rather than an id, so R.drawable.pd3 becomes "pd3".
                List.rd = getResources().getResourceEntryName((Integer) row.get("img"));
                Station.info = (String) row.get("txt");
                startActivity(new Intent(getApplicationContext(), More.class));
            }
        });
    }
}
