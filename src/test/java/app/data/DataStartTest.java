/*
 * Starts the real activity under Robolectric and checks the startup data flow. That flow covers
 * the offline load of bundled data, the request to a local DataServer for versions.json, the
 * update dialog and its buttons. tearDown stops the server and restores the static Urls fields
 * from the copy taken when the test object was built. serveNewerElements prepares one newer
 * elements file, and startUntilDialog advances the looper until the dialog shows. Each test then
 * checks which paths the server was asked for, the load task's status and iron's name.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import api.Urls;
import app.chemistry.ChemicalElement;
import app.chemistry.SortableLabel;
import com.misalia.pte.AppStart;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;
import dataserver.DataServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.Wrapper;

/** The startup's data jobs: offline load, the update check against the stub data server, its dialog and buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class DataStartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Captured per test instance, before any test changes the fields; JUnit builds a fresh
     * instance for each test.
     */
    private final String[] urls = {Urls.dataUrl, Urls.versionsUrl, Urls.reachabilityHost};
    private DataServer server;
    private PSEApplication app;

    @Before
    public void setUp() {
        app = (PSEApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        Urls.dataUrl = urls[0];
        Urls.versionsUrl = urls[1];
        Urls.reachabilityHost = urls[2];
    }

    private JSONObject bundled(String name) throws Exception {
        // Reads the file the app ships in its assets, the base every served or stored copy here is
        // built from.
        return new JSONObject(Wrapper.readStream(app.getAssets().open("json/" + name)));
    }

    private static void write(File file, JSONObject json) throws IOException {
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Serves versions.json with elements one version above the bundled one (120 KB) and glossary at the bundled version (30 KB), plus the newer elements.json. */
    private void serveNewerElements() throws Exception {
        File served = folder.newFolder();
        JSONObject elements = bundled("elements.json");
        elements.put("version", elements.getInt("version") + 1);
        // A changed iron name shows later whether the served file was loaded.
        elements.getJSONArray("elements").getJSONObject(25).getJSONObject("designation").put("en", "Served iron");
        write(new File(served, "elements.json"), elements);
        JSONObject versions = new JSONObject()
                .put("elements", new JSONObject().put("version", elements.getInt("version")).put("size", 120))
                .put("glossary", new JSONObject().put("version", bundled("glossary.json").getInt("version")).put("size", 30));
        write(new File(served, "versions.json"), versions);
        // The Urls fields kept in urls are put back in tearDown after this redirection.
        server = new DataServer(served, 0).pointUrlsHere();
    }

    private static MainPSEActivity startUntilDialog() {
        MainPSEActivity activity = Robolectric.buildActivity(MainPSEActivity.class).setup().get();
        // Up to 200 idle steps of 50 ms, about ten seconds of looper time, for the update check to
        // show the dialog.
        for (int i = 0; i < 200 && (activity.dialog == null || !activity.dialog.isShowing()); i++) {
            AppStart.idle(Duration.ofMillis(50));
        }
        // Fails with this message only if no dialog was made; a dialog that exists but is hidden
        // still passes here.
        assertNotNull("update dialog", activity.dialog);
        return activity;
    }

    private ChemicalElement iron() {
        // Index 25 holds iron, as the symbol check in the offline test shows.
        return app.getElements().elements[25];
    }

    @Test
    public void offlineStartLoadsAllDataAndRunsTheIntro() {
        MainPSEActivity activity = AppStart.start();

        assertEquals(AsyncTask.Status.FINISHED, activity.dataLoadTask.getStatus());
        assertEquals("Fe", iron().elementSymbol);
        assertEquals("Iron", iron().designation);
        assertEquals(iron(), app.getElements().symbolIndex.get("Fe"));
        // The element array reaches at least index 118.
        assertEquals("Cur", app.getElements().elements[118].elementSymbol);
        boolean hasAtomicRadius = false;
        for (SortableLabel label : app.getGlossary().items) {
            hasAtomicRadius |= Integer.valueOf(5).equals(label.sortOrder);
        }
        assertTrue(hasAtomicRadius);
        assertFalse(app.getImprint().content.isEmpty());
        assertNotNull(app.getCome2Info().footerContent);
        // Hidden loading views and a clickable bottom image show the intro ran, and with no server
        // there is no dialog.
        assertEquals(View.GONE, activity.loadingProgress.getVisibility());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertTrue(activity.bottomImage.hasOnClickListeners());
        assertNull(activity.dialog);
    }

    @Test
    public void newerServerDataIsOfferedWithItsSizeAndDownloadedOnConfirm() throws Exception {
        serveNewerElements();
        MainPSEActivity activity = startUntilDialog();

        assertTrue(server.requests.contains("/versions.json"));
        String text = ((TextView) activity.dialog.findViewById(R.id.update_text)).getText().toString();
        // Only the elements size shows, since the glossary is served at the bundled version.
        assertTrue(text, text.endsWith(" 120 KB"));
        // The load task has not started yet: it waits for the answer to the dialog.
        assertEquals(AsyncTask.Status.PENDING, activity.dataLoadTask.getStatus());

        activity.dialog.findViewById(R.id.positive_button).performClick();
        AppStart.settle(activity);

        assertFalse(activity.dialog.isShowing());
        assertTrue(server.requests.contains("/elements.json"));
        // Only files served at a newer version are fetched.
        assertFalse(server.requests.contains("/glossary.json"));
        assertEquals(AsyncTask.Status.FINISHED, activity.dataLoadTask.getStatus());
        assertEquals("Served iron", iron().designation);
    }

    @Test
    public void continuingFromTheUpdateDialogKeepsTheLocalData() throws Exception {
        serveNewerElements();
        MainPSEActivity activity = startUntilDialog();

        activity.dialog.findViewById(R.id.negative_button).performClick();
        AppStart.settle(activity);

        assertFalse(activity.dialog.isShowing());
        assertFalse(server.requests.contains("/elements.json"));
        assertEquals(AsyncTask.Status.FINISHED, activity.dataLoadTask.getStatus());
        // Continuing skips the download and still finishes the load with the bundled iron name.
        assertEquals("Iron", iron().designation);
    }

    @Test
    public void aFailedVersionRequestContinuesAndBundledFilesReplaceOnlyOlderCopies() throws Exception {
        // The server has no files: versions.json answers 404.
        server = new DataServer(folder.newFolder(), 0).pointUrlsHere();
        // Version 0 is below the bundled version, so this stored copy is replaced and iron reads
        // "Iron" again.
        JSONObject oldElements = bundled("elements.json").put("version", 0);
        oldElements.getJSONArray("elements").getJSONObject(25).getJSONObject("designation").put("en", "Old iron");
        write(new File(app.getFilesDir(), "elements.json"), oldElements);
        // Version 99 is above the bundled imprint, so the stored text survives the start.
        JSONObject newerImprint = bundled("imprint.json").put("version", 99)
                .put("imprint", new JSONObject().put("en", "Stored imprint"));
        write(new File(app.getFilesDir(), "imprint.json"), newerImprint);

        MainPSEActivity activity = AppStart.start();

        assertTrue(server.requests.contains("/versions.json"));
        // A failed version request shows no dialog, and the load goes on.
        assertNull(activity.dialog);
        assertEquals(AsyncTask.Status.FINISHED, activity.dataLoadTask.getStatus());
        assertEquals("Iron", iron().designation);
        assertEquals("Stored imprint", app.getImprint().content);
    }
}
