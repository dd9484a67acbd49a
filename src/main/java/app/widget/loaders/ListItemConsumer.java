/*
 * Turns each key of an ordered map into a ListItem and appends it to one of three session lists,
 * chosen by mode. The provider must be the screen class that matches the mode, because it is cast
 * and its itemCount is read and then incremented once per item. This makes the screen's itemCount
 * shared, running state across calls. Both widget callbacks clear the target list and then feed
 * the map's keys in order through forEach, so the items come out in the map's sorted order.
 */
package app.widget.loaders;

import android.appwidget.AppWidgetProvider;

import java.util.LinkedHashMap;
import java.util.function.Consumer;

import app.widget.items.ListItem;
import tr.com.telmenia.ulakbelmobil.Application;
import tr.com.telmenia.ulakbelmobil.widgets.screens.PersonelIncScreen;
import tr.com.telmenia.ulakbelmobil.widgets.screens.SurveyScreen;
import tr.com.telmenia.ulakbelmobil.widgets.screens.TimeoutScreen;

public final class ListItemConsumer implements Consumer {
    public final LinkedHashMap map;

    public final int mode;

    public final AppWidgetProvider provider;

    public ListItemConsumer(AppWidgetProvider provider, LinkedHashMap sortedHashMap, int mode) {
        this.mode = mode;
        this.provider = provider;
        this.map = sortedHashMap;
    }

    // Leading padding shrinks with each item already added
    @Override
    public void accept(Object key) {
        // Mode 0 serves the personnel screen, mode 1 the survey screen, and every other value the
        // timeout screen.
        switch (mode) {
            case 0: {
                ListItem item = new ListItem();
                PersonelIncScreen screen = (PersonelIncScreen) provider;
                item.label = key.toString();
                String it = " ";
                // The loop runs (key count minus itemCount) times. For example, with three keys
                // and itemCount starting at 0, the first value gets 4 spaces, the second 3 and the
                // third 2.
                for (int j = 0; j < map.keySet().size() - screen.itemCount; j++) {
                    it = it + " ";
                }
                screen.itemCount++;
                // The value is the padding, then the map's value for the key, then one trailing
                // space; for example, 4 spaces of padding and a value of 5 give "    5 ".
                item.value = new StringBuilder(it).append(map.get(key).toString()).append(" ").toString();
                Application.session.personelItems.add(item);
                break;
            }
            case 1: {
                ListItem item = new ListItem();
                SurveyScreen screen = (SurveyScreen) provider;
                item.label = key.toString();
                String it = " ";

                // Here each step adds three spaces. With three keys and itemCount starting at 0,
                // the padding is 10, then 7, then 4 spaces.
                for (int j = 0; j < map.keySet().size() - screen.itemCount; j++) {
                    it = it + "   ";
                }
                screen.itemCount++;
                item.value = new StringBuilder(it).append(map.get(key).toString()).append(" ").toString();
                Application.session.surveyItems.add(item);
                break;
            }
            default: {
                ListItem item = new ListItem();
                TimeoutScreen screen = (TimeoutScreen) provider;
                item.label = key.toString();
                String it = " ";
                for (int j = 0; j < map.keySet().size() - screen.itemCount; j++) {
                    it = it + " ";
                }
                screen.itemCount++;
                item.value = new StringBuilder(it).append(map.get(key).toString()).append(" ").toString();
                Application.session.timeoutItems.add(item);
                break;
            }
        }
    }
}
