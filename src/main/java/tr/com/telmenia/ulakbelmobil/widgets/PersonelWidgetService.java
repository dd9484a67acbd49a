/*
 * Serves a widget's list rows through a RemoteViewsFactory that keeps no state and reads items()
 * afresh on every call. Subclasses override only items() to point at another session list, so one
 * factory serves the personnel, survey and timeout widgets. The lifecycle hooks are empty, so the
 * count and rows always reflect the session list as it stands when the host asks.
 */
package tr.com.telmenia.ulakbelmobil.widgets;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;

import app.widget.items.ListItem;
import tr.com.telmenia.ulakbelmobil.Application;
import tr.com.telmenia.ulakbelmobil.R;

/**
 * Gives a widget's list its rows, a label and a value each, from the session's personnel items.
 */
public class PersonelWidgetService extends RemoteViewsService {
    protected ArrayList items() {
        return Application.session.personelItems;
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new RemoteViewsFactory() {
            @Override
            public void onCreate() {
            }

            @Override
            public void onDataSetChanged() {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public int getCount() {
                // getViewAt below indexes the same live list, so both calls see whatever the
                // screens last put into it.
                return items().size();
            }

            @Override
            public RemoteViews getViewAt(int position) {
                // Every entry must be a ListItem, or this cast throws.
                ListItem item = (ListItem) items().get(position);
                RemoteViews row = new RemoteViews(getPackageName(), R.layout.widget_list_row);
                row.setTextViewText(R.id.row_label, item.label);
                row.setTextViewText(R.id.row_value, item.value);
                return row;
            }

            @Override
            public RemoteViews getLoadingView() {
                // Null lets the host use its default loading view.
                return null;
            }

            @Override
            public int getViewTypeCount() {
                // Every row uses the one widget_list_row layout.
                return 1;
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, which is why hasStableIds below returns false
                // and the host cannot match rows across data changes by id.
                return position;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }
        };
    }
}
