/*
 * Loads the survey widget in two requests: load asks for the departments with its callback in mode
 * 0, and onDepartmentsLoaded then asks for the scores with the same callback in mode 1.
 */
package tr.com.telmenia.ulakbelmobil.widgets.screens;

import android.content.Context;

import app.widget.loaders.SurveyWidgetCallback;
import playservices.RequestHelper;

/**
 * Survey scores per department: loads the departments, then their scores.
 */
public class SurveyScreen extends WidgetScreen {
    @Override
    protected WidgetScreen newScreen() {
        return new SurveyScreen();
    }

    @Override
    protected void load(Context context) {
        // Method 0 is GET, and the null body means no request body is sent.
        new RequestHelper(0).send(0, "widgets/departments", null, new SurveyWidgetCallback(this, context, 0));
    }

    public void onDepartmentsLoaded(Context context) {
        new RequestHelper(0).send(0, "widgets/survey_scores", null, new SurveyWidgetCallback(this, context, 1));
    }
}
