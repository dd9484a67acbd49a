package tr.com.telmenia.ulakbelmobil.widgets;

import java.util.ArrayList;

import tr.com.telmenia.ulakbelmobil.Application;

/**
 * The timeout widget's rows, from the session's timeout items.
 */
public class TimeoutWidgetService extends PersonelWidgetService {
    @Override
    protected ArrayList items() {
        return Application.session.timeoutItems;
    }
}
