/*
 * Loads timeout counts keyed by name and orders the names by count. It then refills the session's
 * timeout items, points this widget's list at TimeoutWidgetService and tells the host the data
 * changed.
 */
package tr.com.telmenia.ulakbelmobil.widgets.screens;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import app.widget.loaders.ListItemConsumer;
import playservices.RequestHelper;
import tr.com.telmenia.ulakbelmobil.Application;
import tr.com.telmenia.ulakbelmobil.R;
import tr.com.telmenia.ulakbelmobil.widgets.TimeoutWidgetService;

/**
 * Timed-out applications: a JSONObject of counts by name, shown in ascending order.
 */
public class TimeoutScreen extends WidgetScreen {
    @Override
    protected WidgetScreen newScreen() {
        return new TimeoutScreen();
    }

    @Override
    protected void load(Context context) {
        // An empty body arrives as null, which onTimeoutsLoaded drops, leaving the widget as it
        // was.
        new RequestHelper(0).send(0, "widgets/timeouts", null, response -> onTimeoutsLoaded(context, (JSONObject) response));
    }

    public void onTimeoutsLoaded(Context context, JSONObject counts) {
        if (counts == null) {
            return;
        }
        ArrayList<String> keys = new ArrayList<>();
        counts.keys().forEachRemaining(keys::add);
        // optDouble turns a non-numeric value into NaN, which Double.compare places after every
        // number; for {"a":3,"b":1} the order becomes b, a.
        keys.sort(Comparator.comparingDouble(counts::optDouble));
        // The LinkedHashMap keeps the sorted order for the consumer below.
        LinkedHashMap sorted = new LinkedHashMap();
        for (String key : keys) {
            sorted.put(key, counts.opt(key));
        }
        // The list is emptied first; ListItemConsumer in mode 2 then receives each key in sorted
        // order.
        Application.session.timeoutItems.clear();
        sorted.keySet().forEach(new ListItemConsumer(this, sorted, 2));

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.personel_inc_widget_loader);
        Intent intent = new Intent(context, TimeoutWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent equality ignores extras, so this data URI, built from the intent's own contents,
        // makes each widget id's intent distinct and gives each widget its own factory.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        rv.setRemoteAdapter(R.id.dep_lv, intent);
        rv.setTextViewText(R.id.tv_title_incs, "Zaman Aşımına Uğrayan Başvurular");
        appWidgetManager.updateAppWidget(appWidgetId, rv);
        // This makes the host re-read the rows from the refilled session list.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.dep_lv);
    }
}
