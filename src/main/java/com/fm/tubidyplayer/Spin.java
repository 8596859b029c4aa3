package com.fm.tubidyplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

/**
 * Each spin wins a random number of diamonds, adds it to the shared List.balance and shows the
 * win and the new total.
 */
public class Spin extends AppCompatActivity {
    private final Random random = new Random();
    TextView txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        this.txt = findViewById(R.id.spin_txt);
    }

    public void spin(View view) {
        // Wins 1 to 10 diamonds.
        int win = this.random.nextInt(10) + 1;
        List.balance += win;
        this.txt.setText(getString(R.string.spin_result, win, List.balance));
    }
}
