/*
 * Handles server responses for the personnel widget. Mode 0 takes a JSON array of users, appends
 * each to the session's user list and then notifies the screen. Any other mode takes a JSON object
 * whose responsible_user_id maps user ids to values. It resolves each id to a name from the loaded
 * users, sorts the pairs ascending by value, rebuilds the session's personnel items through
 * ListItemConsumer, and points the widget's list at PersonelWidgetService. If the users have not
 * been loaded yet, every id falls back to the same fixed label.
 */
package app.widget.loaders;

import listeners.ResponseListener;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.User;
import tr.com.telmenia.ulakbelmobil.Application;
import tr.com.telmenia.ulakbelmobil.R;
import tr.com.telmenia.ulakbelmobil.widgets.PersonelWidgetService;
import tr.com.telmenia.ulakbelmobil.widgets.screens.PersonelIncScreen;

public final class PersonelWidgetCallback implements ResponseListener {


    public final PersonelIncScreen screen;

    public final int mode;


    public final  Context context;

    public PersonelWidgetCallback(PersonelIncScreen screen, Context context, int mode) {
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
                    // If a JSONException occurs partway through, the users added so far stay in
                    // the session list and onUsersLoaded is not called.
                    for (int i = 0; i < rs.length(); i++) {
                        JSONObject obj = rs.getJSONObject(i);
                        User user = User.fromJson(obj);

                        Application.session.users
                                .add(user);

                    }
                    screen.onUsersLoaded(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                LinkedList list;
                JSONObject rs = (JSONObject) response;

                HashMap map = null;
                // A null response only shows the loader layout with its empty view; no adapter is
                // attached and no items change.
                if (rs == null) {
                    RemoteViews empty = new RemoteViews(context.getPackageName(), R.layout.personel_inc_widget_loader);
                    empty.setEmptyView(R.id.personel_empty, R.id.personel_empty);
                    screen.appWidgetManager.updateAppWidget(screen.appWidgetId, empty);
                } else {
                    map = new HashMap<String, Object>();
                    Iterator<String> iterator = null;
                    JSONObject obj = null;
                    try {
                        // org.json's getInt throws when status is missing or not numeric. Control
                        // then reaches the catch with iterator still null, so no list is built. A
                        // 400 status returns before any widget update, which leaves the previous
                        // view in place.
                        if (rs.getInt("status") == 400) {
                            rs.getString("message");
                            return;
                        }
                        obj = (JSONObject) rs.get("responsible_user_id");
                        iterator = obj.keys();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            try {
                                int userId = Integer.parseInt(key);
                                // This is a linear search through the session users for each key,
                                // using UserIdPredicate.
                                User user = (User) Application.session.users
                                        .stream().filter(new UserIdPredicate(userId))
                                        .findFirst().orElse(null);
                                if (user != null) {
                                    // The map is keyed by display name. Two users with the same
                                    // name, or several unresolved ids, collapse into one entry,
                                    // and the last put wins.
                                    map.put(user.name, obj.get(key));
                                } else {
                                    map.put("Bilinmeyen", obj.get(key));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                        list = new LinkedList(map.entrySet());

                        // Ascending by value
                        Collections.sort(list, (Object o1, Object o2) ->
                                ((Comparable) ((Map.Entry) (o1)).getValue())
                                        .compareTo(((Map.Entry) (o2)).getValue()));
                        // A LinkedHashMap keeps the sorted insertion order, which ListItemConsumer
                        // relies on for both item order and padding.
                        LinkedHashMap sortedHashMap = new LinkedHashMap();
                        for (Iterator i = list.iterator(); i.hasNext(); ) {
                            Map.Entry entry = (Map.Entry) i.next();
                            sortedHashMap.put(entry.getKey(), entry.getValue());
                        }
                        Log.d("SORTED", sortedHashMap.toString());
                        // Clearing first stops items from piling up across repeated responses.
                        Application.session.personelItems.clear();
                        sortedHashMap.keySet().forEach(new ListItemConsumer(screen, sortedHashMap, 0));

                        int widgetId = screen.appWidgetId;


                        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.personel_inc_widget_loader);

                        Intent i = new Intent(context, PersonelWidgetService.class);

                        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                        // Storing the intent's own URI as its data makes intents for different
                        // widget ids unequal under filterEquals. As a result, each widget gets its
                        // own adapter instead of sharing a cached one.
                        i.setData(Uri.parse(i.toUri(Intent.URI_INTENT_SCHEME)));

                        rv.setRemoteAdapter(R.id.dep_lv, i);

                        rv.setEmptyView(R.id.personel_empty, R.id.personel_empty);


                        rv.setTextViewText(R.id.tv_title_incs, "Kullanıcı Başvuru Sayıları");

                        screen.appWidgetManager.updateAppWidget(screen.appWidgetId, rv);
                        // This asks the collection's factory to reload its data now that the items
                        // have been rebuilt above.
                        screen.appWidgetManager.notifyAppWidgetViewDataChanged(screen.appWidgetId, R.id.dep_lv);


                    }

                }
            }
        }
    }
}
