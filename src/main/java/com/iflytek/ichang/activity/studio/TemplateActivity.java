/*
 * Shows a work's name. start passes the Works as a Gson JSON string in the "works" extra, and
 * onCreate parses it back and puts its workName in a bare TextView.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.ichang.domain.studio.Works;

/** The template (MV) maker, in its plainest form: shows the work it is given. */
public class TemplateActivity extends Activity {
    public static void start(Context context, String source, Works works) {
        context.startActivity(new Intent(context, TemplateActivity.class).putExtra("source", source)
                .putExtra("works", new Gson().toJson(works)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Needs the "works" extra that start writes.
        text.setText(new Gson().fromJson(getIntent().getStringExtra("works"), Works.class).workName);
        setContentView(text);
    }
}
