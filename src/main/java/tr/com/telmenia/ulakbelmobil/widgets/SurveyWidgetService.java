package tr.com.telmenia.ulakbelmobil.widgets;

import java.util.ArrayList;

import tr.com.telmenia.ulakbelmobil.Application;

/**
 * The survey widget's rows, from the session's survey items.
 */
public class SurveyWidgetService extends PersonelWidgetService {
    @Override
    protected ArrayList items() {
        return Application.session.surveyItems;
    }
}
