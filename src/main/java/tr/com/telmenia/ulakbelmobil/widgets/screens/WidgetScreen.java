package tr.com.telmenia.ulakbelmobil.widgets.screens;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * What the three widgets share: on an update each widget id gets a screen of its own, which loads
 * its data from the server and shows it in that widget.
 */
public abstract class WidgetScreen extends AppWidgetProvider {
    /** Rows already added to the list; ListItemConsumer pads by it. */
    public int itemCount;
    public int appWidgetId;
    public AppWidgetManager appWidgetManager;

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            WidgetScreen screen = newScreen();
            screen.appWidgetManager = manager;
            screen.appWidgetId = id;
            screen.load(context.getApplicationContext());
        }
    }

    protected abstract WidgetScreen newScreen();

    protected abstract void load(Context context);
}
