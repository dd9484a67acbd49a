/*
 * Tests the home-screen widgets against a local InstitutionServer. hold stores the JSON reply for
 * /widgets/<path>, and update plays the launcher and returns the title once RemoteViews arrive for
 * id 7. rows renders each row of a widget's RemoteViewsService as "label|value", with row order
 * and the padding spaces inside values asserted exactly. The last two tests call the response
 * callbacks directly to cover error statuses and a null response.
 */
package tr.com.telmenia.ulakbelmobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import app.widget.loaders.PersonelWidgetCallback;
import app.widget.loaders.SurveyWidgetCallback;
import server.InstitutionServer;
import tr.com.telmenia.ulakbelmobil.widgets.AppWidgetDepLevelActivity;
import tr.com.telmenia.ulakbelmobil.widgets.PersonelWidgetService;
import tr.com.telmenia.ulakbelmobil.widgets.SurveyWidgetService;
import tr.com.telmenia.ulakbelmobil.widgets.TimeoutWidgetService;
import tr.com.telmenia.ulakbelmobil.widgets.screens.PersonelIncScreen;
import tr.com.telmenia.ulakbelmobil.widgets.screens.SurveyScreen;
import tr.com.telmenia.ulakbelmobil.widgets.screens.TimeoutScreen;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    private final ShadowAppWidgetManager widgets = shadowOf(manager);
    private InstitutionServer server;

    @Before
    public void setUp() throws Exception {
        server = new InstitutionServer(0);
        // Points the widgets' requests at this test's server through the static session.
        Application.session.url = "http://127.0.0.1:" + server.port() + "/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void hold(String path, String json) {
        server.held.put("/widgets/" + path, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Plays the launcher: binds the widget and sends it the update broadcast; returns its title. */
    private String update(AppWidgetProvider provider, int titleId) throws Exception {
        // Binds id 7 to the provider's class so that the shadow manager knows the widget the
        // broadcast names.
        widgets.bindAppWidgetId(7, new ComponentName(app, provider.getClass()));
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, provider.getClass())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
        // getViewFor stays null until the provider pushes its RemoteViews, which can follow a
        // server reply, so the test polls with Host.await.
        Host.await(() -> widgets.getViewFor(7) != null);
        return ((TextView) widgets.getViewFor(7).findViewById(titleId)).getText().toString();
    }

    /**
     * Typed to PersonelWidgetService because the survey and timeout services passed here extend
     * it.
     */
    private static List<String> rows(Class<? extends PersonelWidgetService> service) {
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(service).create().get().onGetViewFactory(new Intent());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // apply inflates the RemoteViews with a null parent, giving a real row view whose two
            // text views are then read.
            View row = factory.getViewAt(i).apply(RuntimeEnvironment.getApplication(), null);
            rows.add(((TextView) row.findViewById(R.id.row_label)).getText() + "|" + ((TextView) row.findViewById(R.id.row_value)).getText());
        }
        return rows;
    }

    @Test
    public void personelWidgetShowsCountsPerUserAscending() throws Exception {
        // User 9 has a count but no entry in users, so its row is labelled Bilinmeyen; rows run
        // ascending by count: 1, 3, 5.
        hold("users", "[{\"id\":1,\"name\":\"Ayşe\"},{\"id\":2,\"name\":\"Mehmet\"}]");
        hold("personel_counts", "{\"status\":200,\"responsible_user_id\":{\"1\":5,\"2\":3,\"9\":1}}");
        assertEquals("Kullanıcı Başvuru Sayıları", update(new PersonelIncScreen(), R.id.tv_title_incs));
        assertEquals(Arrays.asList("Bilinmeyen|    1 ", "Mehmet|   3 ", "Ayşe|  5 "), rows(PersonelWidgetService.class));
    }

    @Test
    public void surveyWidgetShowsScoresAndOpensTheList() throws Exception {
        hold("departments", "[{\"id\":1,\"name\":\"Fen\"},{\"id\":2,\"name\":\"Hukuk\"}]");
        // The integer score 10 shows as 10.0, and 9.5 sorts before it, so Hukuk comes first.
        hold("survey_scores", "{\"score_last_10_department\":[{\"department_id\":1,\"score\":10},{\"department_id\":2,\"score\":9.5}]}");
        assertEquals("Birim Anket Puanları", update(new SurveyScreen(), R.id.tv_title_mark));
        assertEquals(Arrays.asList("Hukuk|       9.5 ", "Fen|    10.0 "), rows(SurveyWidgetService.class));

        // Clicking the chart box fires the widget's pending intent, which Robolectric records as
        // the next started activity, with widget=survey.
        widgets.getViewFor(7).findViewById(R.id.box_weekly_chart).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("survey", opened.getStringExtra("widget"));
        // That intent opens AppWidgetDepLevelActivity, whose content holds a ListView as its first
        // child; its items join label and value without the "|" that rows() adds.
        ViewGroup content = Robolectric.buildActivity(AppWidgetDepLevelActivity.class, opened).setup().get().findViewById(android.R.id.content);
        ListView list = (ListView) content.getChildAt(0);
        assertEquals("Hukuk       9.5 ", list.getAdapter().getItem(0));
    }

    @Test
    public void timeoutWidgetShowsCountsAscending() throws Exception {
        // Timeout counts are keyed by type name, and ascending order puts Talep (2) before Dilekçe
        // (4). The title is read from the same view id as the personel widget's.
        hold("timeouts", "{\"Dilekçe\":4,\"Talep\":2}");
        assertEquals("Zaman Aşımına Uğrayan Başvurular", update(new TimeoutScreen(), R.id.tv_title_incs));
        assertEquals(Arrays.asList("Talep|   2 ", "Dilekçe|  4 "), rows(TimeoutWidgetService.class));
    }

    @Test
    public void status400LeavesThePersonelWidgetAndNullEmptiesIt() throws Exception {
        widgets.bindAppWidgetId(7, new ComponentName(app, PersonelIncScreen.class));
        PersonelIncScreen screen = new PersonelIncScreen();
        // Sets the screen's manager and widget id directly because no update broadcast runs in
        // this test.
        screen.appWidgetManager = manager;
        screen.appWidgetId = 7;
        // Status 400 must leave the widget untouched, so getViewFor(7) stays null.
        new PersonelWidgetCallback(screen, app, 1).onResponse(new JSONObject("{\"status\":400,\"message\":\"hata\",\"responsible_user_id\":{\"1\":2}}"));
        assertEquals(null, widgets.getViewFor(7));
        // A null response still pushes a view and empties the session's personel rows.
        new PersonelWidgetCallback(screen, app, 1).onResponse(null);
        assertNotNull(widgets.getViewFor(7));
        assertEquals(0, Application.session.personelItems.size());
    }

    @Test
    public void status403ShowsTheToast() throws Exception {
        // A 403 status must end in this toast.
        new SurveyWidgetCallback(new SurveyScreen(), app, 1).onResponse(new JSONObject("{\"status\":403}"));
        assertEquals("Bu veriyi görme yetkiniz bulunmuyor.", ShadowToast.getTextOfLatestToast());
    }
}
