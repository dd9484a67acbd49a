/*
 * Shows the session's survey items as a plain text list in an activity whose only view is a
 * ListView built in code, with no layout file.
 */
package tr.com.telmenia.ulakbelmobil.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.widget.items.ListItem;
import tr.com.telmenia.ulakbelmobil.Application;

/**
 * Opened from the survey widget (extra "widget" = "survey"): its department scores, one a row.
 */
public class AppWidgetDepLevelActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<>();
        // Any other or missing "widget" extra skips this block, leaving the default title and an
        // empty list.
        if ("survey".equals(getIntent().getStringExtra("widget"))) {
            setTitle("Birim Anket Puanları");
            for (Object each : Application.session.surveyItems) {
                ListItem item = (ListItem) each;
                // Label and value are joined with nothing between them, so label "A" and value "7"
                // show as "A7".
                rows.add(item.label + item.value);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }
}
