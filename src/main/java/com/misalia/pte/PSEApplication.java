/*
 * Application subclass that caches language-dependent content read from JSON files (element data,
 * glossary, imprint and come2 info) and rebuilds each cache once the language saved in AppSettings
 * no longer matches the one it was built for. Static helpers reach the instance from an Activity
 * or Context and return null when the application is not this class. attachBaseContext applies the
 * saved language's locale before resources load. A Volley queue and a Google Analytics tracker are
 * created lazily, and trackScreen sends one screenview hit per change of screen name.
 */
package com.misalia.pte;

import app.settings.AppSettings;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import info.DetailHost;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chemistry.ChemicalElement;

import com.android.volley.Request;

import app.core.Language;

public class PSEApplication extends Application {
    public static final int INITIAL_STATE;
    /**
     * Built by getElements and kept until the current language differs from the one stored in it.
     */
    public app.data.ElementDatabase elementsCache;
    public DetailHost come2Info;
    public RequestQueue requestQueue;
    public GoogleAnalytics analytics;
    public Tracker tracker;

    /**
     * Last name passed to trackScreen; calling again with the same name sends nothing.
     */
    public String recentScreenName;
    public AppSettings languageSettings;
    public json.Imprint imprintCache;
    public json.Glossary glossaryCache;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Yields null for a null activity or when its application is some other Application class.
     */
    public static PSEApplication getApplicationFrom(Activity activity) {
        PSEApplication pSEApplication = null;
        if (activity != null) {
            Application application = activity.getApplication();
            if (application instanceof PSEApplication) {
                pSEApplication = (PSEApplication) application;
            }
        }
        return pSEApplication;
    }

    /**
     * Activities go through getApplicationFrom; any other context is resolved via its application
     * context. The result is null when the context is null or no PSEApplication is found.
     */
    public static PSEApplication getApplicationFromContext(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                return getApplicationFrom((Activity) context);
            }
            Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof PSEApplication) {
                return (PSEApplication) applicationContext;
            }
        }
        return null;
    }

    /**
     * Both helpers return null when no PSEApplication is reachable; otherwise they use the lazy
     * getters, so getElementsCacheFrom may rebuild the element data.
     */
    public static AppSettings getLanguageSettingsFrom(Activity activity) {
        PSEApplication application = getApplicationFrom(activity);
        if (application != null) {
            return application.getLanguageSettings();
        }
        return null;
    }

    public static app.data.ElementDatabase getElementsCacheFrom(Activity activity) {
        PSEApplication application = getApplicationFrom(activity);
        if (application != null) {
            return application.getElements();
        }
        return null;
    }

    /**
     * Turning tracking off first sends an Exit screenview through trackScreen, which may also
     * build the tracker, and only then reports the activity stop.
     */
    public final void setTrackingEnabled(MainPSEActivity activity, boolean enabled) {
        if (this.analytics == null) {
            this.analytics = GoogleAnalytics.getInstance(this);
        }
        if (enabled) {
            this.analytics.reportActivityStart(activity);
        } else {
            trackScreen("Exit");
            this.analytics.reportActivityStop(activity);
        }
    }

    @Override
    public final void attachBaseContext(Context baseContext) {
        // Updates the locale held by the shared Language.SYSTEM value to the device default, so
        // the comparison below tests the saved language against what the system currently uses.
        Language current = Language.SYSTEM;
        current.locale = Language.fromLocale(Locale.getDefault()).locale;
        Language language = new AppSettings(baseContext).getLanguage();
        // Only a language other than SYSTEM replaces the base context, with one whose
        // configuration carries that locale; the layout direction follows the locale, so a
        // right-to-left language mirrors layouts.
        if (!language.equals(current)) {
            Locale locale = language.getLocale();
            Configuration configuration = baseContext.getResources().getConfiguration();
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            baseContext = baseContext.createConfigurationContext(configuration);
        }
        // The possibly replaced context must reach super here, because resources are resolved
        // through the attached base context.
        super.attachBaseContext(baseContext);
    }

    /**
     * Builds and starts the queue on the first call: a disk cache in cacheDir/volley and a network
     * over HttpURLConnection.
     */
    public final void addToRequestQueue(Request request) {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        this.requestQueue.add(request);
    }

    public final DetailHost getCome2Info() {
        // Rebuilds when nothing is cached or the cached entry was built for another language;
        // otherwise the same object is returned.
        if (this.come2Info == null || !getCurrentLanguage().equals(this.come2Info.language)) {
            File file = app.core.Wrapper.copyAssetToFile(this, "come2.json", false);
            DetailHost come2 = new DetailHost();
            come2.language = null;
            come2.language = getApplicationFromContext(this).getCurrentLanguage();
            JSONObject object = app.core.Wrapper.readJsonFile(file);
            // A null result from readJsonFile leaves an object with only the language set, and
            // that object is still cached until the language changes.
            if (object == null) {
                Log.e("ERROR", "No come2Acme in " + file.getName());
            } else {
                object.optDouble("version", 0.1);
                DateFormat format = new SimpleDateFormat("yyyy-MM-d H:m:s.S");
                try {
                    format.parse(object.optString("createDate", null));
                } catch (ParseException e) {
                }
                try {
                    JSONObject come2Object = object.optJSONObject("come2");
                    if (come2Object != null) {
                        // Looks up the section keyed by the current language code, falling back to
                        // the English section when that code is absent.
                        JSONObject localized = come2Object.optJSONObject(come2.language.getCode());
                        if (localized == null) {
                            localized = come2Object.optJSONObject(Language.ENGLISH.getCode());
                        }
                        if (localized != null) {
                            // getString throws on a missing key, which stops filling at that
                            // point: if footerTitle is absent, title, subtitle and content are
                            // kept, both footer fields stay unset, and the object is cached as is.
                            come2.title = localized.getString("title");
                            come2.subtitle = localized.getString("subtitle");
                            come2.content = localized.getString("content");
                            come2.footerTitle = localized.getString("footerTitle");
                            come2.footerContent = localized.getString("footerContent");
                        }
                    }
                } catch (JSONException e) {
                }
            }
            this.come2Info = come2;
        }
        return this.come2Info;
    }

    public final json.Glossary getGlossary() {
        if (this.glossaryCache == null || !getCurrentLanguage().equals(this.glossaryCache.language)) {
            File file = app.core.Wrapper.copyAssetToFile(this, "glossary.json", false);
            json.Glossary glossary;
            // Construction is serialized on the Glossary class.
            synchronized (json.Glossary.class) {
                glossary = new json.Glossary(this, file);
            }
            this.glossaryCache = glossary;
        }
        return this.glossaryCache;
    }

    public final json.Imprint getImprint() {
        if (this.imprintCache == null || !getCurrentLanguage().equals(this.imprintCache.language)) {
            File file = app.core.Wrapper.copyAssetToFile(this, "imprint.json", false);
            json.Imprint imprint = new json.Imprint();
            imprint.language = null;
            imprint.language = getApplicationFromContext(this).getCurrentLanguage();
            JSONObject object = app.core.Wrapper.readJsonFile(file);
            if (object == null) {
                Log.e("ERROR", "No imprint in " + file.getAbsolutePath());
            } else {
                DateFormat format = new SimpleDateFormat("yyyy-MM-d H:m:s.S");
                try {
                    format.parse(object.optString("createDate", null));
                } catch (ParseException e) {
                }
                // When the imprint section is missing, content stays unset. If the current
                // language code has no entry, optString gives an empty string and the English
                // entry is used instead; an entry that is present but empty falls back the same
                // way.
                JSONObject imprintObject = object.optJSONObject("imprint");
                // optString yields an empty string for a missing language; fall back to English then
                if (imprintObject != null && "".equals(imprint.content = imprintObject.optString(imprint.language.getCode()))) {
                    imprint.content = imprintObject.optString(Language.ENGLISH.getCode());
                }
            }
            this.imprintCache = imprint;
        }
        return this.imprintCache;
    }

    /**
     * Read from the settings on every call, so changing the saved language takes effect in each
     * cache at its next getter call.
     */
    public final Language getCurrentLanguage() {
        return getLanguageSettings().getLanguage();
    }

    public final AppSettings getLanguageSettings() {
        if (this.languageSettings == null) {
            this.languageSettings = new AppSettings(this);
        }
        return this.languageSettings;
    }

    public final app.data.ElementDatabase getElements() {
        if (this.elementsCache == null || !getCurrentLanguage().equals(this.elementsCache.language)) {
            File file = app.core.Wrapper.copyAssetToFile(this, "elements.json", false);
            Locale locale = getCurrentLanguage().getLocale();
            app.data.ElementDatabase database = new app.data.ElementDatabase();
            database.language = null;
            database.language = getApplicationFromContext(this).getCurrentLanguage();
            // Slots are pre-filled with placeholder elements numbered 1 to 119, so every slot is
            // non-null even when the file is missing or parsing stops early.
            database.elements = new ChemicalElement[119];
            for (int i = 1; i <= 119; i++) {
                database.elements[i - 1] = new ChemicalElement(i);
            }
            database.symbolIndex = new HashMap<>();
            JSONObject object = app.core.Wrapper.readJsonFile(file);
            if (object == null) {
                Log.e("ERROR", "No elements in " + file.getAbsolutePath());
            } else {
                DateFormat format = new SimpleDateFormat("yyyy-MM-d H:m:s.S");
                try {
                    format.parse(object.optString("createDate", null));
                } catch (ParseException e) {
                }
                try {
                    JSONArray array = object.optJSONArray("elements");
                    // Array entry i goes into slot i, so slot order follows the file, not each
                    // entry's atomicNumber; entries parsed with atomicNumber zero or less keep the
                    // placeholder. A JSONException stops the loop: if entry 5 fails, slots 0 to 4
                    // hold parsed data and slots 5 to 118 keep placeholders.
                    for (int i = 0; i < array.length(); i++) {
                        ChemicalElement element = ChemicalElement.fromJson(array.getJSONObject(i), database.language.getCode(), locale);
                        if (element.atomicNumber > 0) {
                            database.elements[i] = element;
                        }
                    }
                } catch (JSONException e) {
                }
                // Indexes every slot by symbol, skipping slots whose symbol is null; when two
                // slots share a symbol, the later slot wins. The index is filled only when the
                // file was read.
                ChemicalElement[] elements = database.elements;
                for (ChemicalElement element : elements) {
                    String symbol = element.elementSymbol;
                    if (symbol != null) {
                        database.symbolIndex.put(symbol, element);
                    }
                }
            }
            this.elementsCache = database;
        }
        return this.elementsCache;
    }

    public final void trackScreen(String screenName) {
        // The name is recorded before sending, so even if the steps below fail, the next call with
        // the same name is still skipped.
        if (this.recentScreenName == null || !this.recentScreenName.equals(screenName)) {
            this.recentScreenName = screenName;
            Tracker screenTracker;
            synchronized (this) {
                // The tracker is built once under this object's lock, with a 30-second local
                // dispatch period; newTracker is additionally guarded by the analytics instance's
                // lock.
                if (this.tracker == null) {
                    if (this.analytics == null) {
                        this.analytics = GoogleAnalytics.getInstance(this);
                    }
                    this.analytics.setLocalDispatchPeriod(30);
                    GoogleAnalytics holder = this.analytics;
                    Tracker newTracker;
                    synchronized (holder) {
                        newTracker = holder.newTracker(2131689472);
                    }
                    this.tracker = newTracker;
                }
                // Tracking stays off unless the enable_tracking preference is true; the flag is
                // reapplied for each new screen name, so a change takes effect at the next one.
                boolean optOut = !getLanguageSettings().preferences.getBoolean("enable_tracking", false);
                // Opting out drops the hits not yet sent.
                this.analytics.setAppOptOut(optOut);
                // App name (&an) comes from a string resource and app version (&av) from the
                // package's versionName; both are set again on every hit.
                this.tracker.set("&an", getResources().getString(2131492903));
                PackageInfo info = null;
                try {
                    info = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                String versionName = info.versionName;
                this.tracker.set("&av", versionName);
                screenTracker = this.tracker;
            }
            // Setting &cd on the tracker itself makes the screen name stick for later hits from
            // the same tracker.
            screenTracker.set("&cd", screenName);
            HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder();
            hitBuilder.set("&t", "screenview");
            screenTracker.send(hitBuilder.build());
            // Sends queued hits now instead of waiting for the dispatch period.
            this.analytics.dispatchLocalHits();
        }
    }
}
