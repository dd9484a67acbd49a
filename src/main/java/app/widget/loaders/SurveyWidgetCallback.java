/*
 * Handles server responses for the survey widget. Mode 0 takes a JSON array of departments,
 * appends each to the session's department list and then notifies the screen. Any other mode takes
 * a JSON object. A 403 status shows a toast and stops there. Otherwise the code reads
 * score_last_10_department, matches each entry to a loaded department through MatchPredicate, maps
 * names to scores, sorts ascending, rebuilds the session's survey items through ListItemConsumer,
 * and wires the list to SurveyWidgetService along with a click that opens
 * AppWidgetDepLevelActivity.
 */
package app.widget.loaders;

import listeners.ResponseListener;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Department;
import tr.com.telmenia.ulakbelmobil.Application;
import tr.com.telmenia.ulakbelmobil.R;
import tr.com.telmenia.ulakbelmobil.widgets.AppWidgetDepLevelActivity;
import tr.com.telmenia.ulakbelmobil.widgets.SurveyWidgetService;
import tr.com.telmenia.ulakbelmobil.widgets.screens.SurveyScreen;

public final class SurveyWidgetCallback implements ResponseListener {


    public final SurveyScreen screen;

    public final int mode;

    public final  Context context;

    public SurveyWidgetCallback(SurveyScreen screen, Context context, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        switch (mode) {
            case 0: {
                JSONArray rs = (JSONArray) response;
                try {
                    // If a JSONException occurs partway through, the departments added so far
                    // remain and onDepartmentsLoaded is not called.
                    for (int i = 0; i < rs.length(); i++) {
                        JSONObject obj = rs.getJSONObject(i);

                        Application.session.departments
                                .add(Department.fromJson(obj));

                    }
                    screen.onDepartmentsLoaded(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                int widgetId = 0;
                LinkedList list;
                JSONObject rs = (JSONObject) response;

                HashMap map = null;
                // Starting with an empty array means that a failed lookup below makes the loop run
                // zero times. The widget is still redrawn, with an empty list.
                JSONArray obj = new JSONArray();
                try {
                    // opt returns null for a missing key, so getInt only runs when status exists
                    // and cannot throw for its absence.
                    if (rs.opt("status") != null && rs.getInt("status") == 403) {
                        Toast.makeText(context.getApplicationContext(), "Bu veriyi görme yetkiniz bulunmuyor.", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        obj = (JSONArray) rs.get("score_last_10_department");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                map = new HashMap<String, Double>();
                try {
                    for (int i = 0; i < obj.length(); i++) {
                        // The array is walked from the end: with length 3, i=0 reads index 2 and
                        // i=2 reads index 0. Since the entries are re-sorted later, this order
                        // only matters when names repeat, where the earliest array entry is put
                        // last and wins.
                        JSONObject department = obj.getJSONObject(obj.length() - 1 - i);

                        Department dep = (Department) Application.session.departments
                                .stream().filter(new MatchPredicate(department, 0))
                                .findFirst().orElse(null);

                        // A missing or non-numeric score throws JSONException, which ends the loop
                        // but keeps the entries already put.
                        double value = ((JSONObject) obj.get(obj.length() - 1 - i)).getDouble("score");
                        if (dep != null) {
                            // Scores are stored as numbers, so "10.0" sorts after "9.5".
                            map.put(dep.name, value);
                        } else {
                            map.put("Bilinmeyen", value);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                list = new LinkedList(map.entrySet());

                // Ascending by value
                Collections.sort(list, (Object o1, Object o2) ->
                        ((Comparable) ((Map.Entry) (o1)).getValue())

                                .compareTo(((Map.Entry) (o2)).getValue()));
                LinkedHashMap sortedHashMap = new LinkedHashMap();

                for (Iterator i = list.iterator(); i.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) i.next();
                    sortedHashMap.put(entry.getKey(), entry.getValue());

                }
                Log.d("SORTED", sortedHashMap.toString());
                // Clearing before the consumer runs keeps each response from appending to the
                // previous items.
                Application.session.surveyItems.clear();

                sortedHashMap.keySet().forEach(new ListItemConsumer(screen, sortedHashMap, 1));
                widgetId = screen.appWidgetId;
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.dep_mark_widget_loader);

                Intent i = new Intent(context, SurveyWidgetService.class);

                i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // Using the intent's own URI as its data keeps the intents for different widget
                // ids distinct, so each widget binds its own adapter.
                i.setData(Uri.parse(i.toUri(Intent.URI_INTENT_SCHEME)));
                rv.setRemoteAdapter(R.id.mark_lv, i);



                rv.setEmptyView(R.id.survey_empty, R.id.survey_empty);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from outside an
                // activity. The extras pass the widget id and tell the activity which widget
                // opened it.
                Intent intent_survey = new Intent(context, AppWidgetDepLevelActivity.class);
                intent_survey.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                intent_survey.putExtra("widget", "survey");
                // The widget id as request code gives each widget its own PendingIntent.
                PendingIntent pi_inc = PendingIntent.getActivity(context, widgetId, intent_survey.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                rv.setOnClickPendingIntent(R.id.box_weekly_chart, pi_inc);
                rv.setTextViewText(R.id.tv_title_mark, "Birim Anket Puanları");

                screen.appWidgetManager.updateAppWidget(screen.appWidgetId, rv);
                // This makes the list's factory reload its data after the items have been rebuilt.
                screen.appWidgetManager.notifyAppWidgetViewDataChanged(screen.appWidgetId, R.id.mark_lv);

            }
        }
    }
}
