/*
 * Hosts the periodic table screen, its overlay panels and its menu pages, and drives its own
 * fragment lifecycle through a FragmentController. showFragment swaps the panel in the overlays
 * container and setOverlayVisible shows or hides that panel. showMainFragment swaps pages in the
 * mainmenu container and names each back stack entry by its id; navigateBack pops those entries,
 * and onBackStackChanged reads the shown page back into currentMainFragment. Each lifecycle
 * callback calls a helper that calls super, then moves the fragment manager, then the
 * LifecycleRegistry, in the order that phase needs. onCreate checks that the network is reachable,
 * compares bundled data versions with the local copies and requests the remote versions file, or
 * runs dataLoadTask when it finds no network.
 */
package com.misalia.pte;

import model.GraphOptions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.loader.app.LoaderManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

import api.Urls;
import app.chemistry.DataVersion;
import app.core.Language;
import app.core.RetryScheduler;
import app.core.Wrapper;
import app.periodic.settings.PageFragment;
import app.periodic.settings.ClassificationFragment;
import app.periodic.settings.ElementListFragment;
import app.periodic.settings.GlossaryFragment;
import app.periodic.settings.HomeFragment;
import app.periodic.settings.RadiusFragment;
import app.periodic.settings.TemperatureDialFragment;
import app.periodic.settings.YearFragment;
import app.startup.ClickDispatcher;
import app.startup.ResourceDownloadCallback;
import app.startup.StartupTask;
import app.startup.VersionCheckCallback;
import app.ui2.ChartFragment;
import app.ui2.CompareFragment;
import app.ui2.ElementDetailFragment;
import app.ui2.ElementInfoFragment;
import app.ui2.InfoFragment;
import app.ui2.InfoFragment2;
import app.ui2.MolarMassFragment;
import app.ui2.PropertiesFragment;
import app.ui2.SettingsFragment;
import app.ui2.TermsFragment;
import app.filter.ColumnFilter;
import app.settings.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the overlay, menu image and dialog buttons, as the global
 * layout listener for keyboard detection, and as the back stack listener that keeps
 * currentMainFragment in step.
 */
public class MainPSEActivity extends ComponentActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, FragmentManager.OnBackStackChangedListener {
    public MolarMassFragment molarMassFragment;
    public TermsFragment imprintFragment;
    public InfoFragment2 glossaryDetailsFragment;
    public SettingsFragment settingsFragment;
    public InfoFragment come2MerckFragment;
    public PropertiesFragment gridViewFragment;
    public YearFragment discoveryFragment;
    public RadiusFragment atomicPropertiesFragment;
    public TemperatureDialFragment stateOfAggregationFragment;
    public ClassificationFragment classificationFragment;
    public ElementListFragment searchFragment;
    public GlossaryFragment glossaryFragment;
    public HomeFragment mainMenuFragment;
    /**
     * Panel that showFragment last placed in the overlays container; showFragment compares it by
     * identity so that showing the same panel again commits no transaction.
     */
    public app.ui2.BaseFragment currentFragment;
    /**
     * Set by showMainFragment and re-read from the container in onBackStackChanged, so it becomes
     * null when the container is empty or holds something that is not a PageFragment.
     */
    public PageFragment currentMainFragment;
    public FrameLayout fragmentContainer;
    /**
     * Read once in onCreate; menuImage is shown only when this is true, and setOverlayVisible also
     * requires the overlay to be showing.
     */
    public boolean licensed;
    public View contentRoot;

    public View overlayView;
    /**
     * Static, so every instance of the activity shares it; setOverlayVisible changes it only on a
     * real transition, and applyFragmentLayoutParams reads it to pick the layout weight.
     */
    public static boolean overlayVisible = false;
    public ImageView bottomImage;
    public ImageView menuImage;

    /**
     * Last keyboard state that onGlobalLayout reported to the current panel; the panel is told
     * only when this flips.
     */
    public boolean keyboardVisible;
    /**
     * Height difference from the previous layout pass; onGlobalLayout does its work only when the
     * difference changes.
     */
    public int lastKeyboardHeight;
    /**
     * Its showing flag and its open detail dialog are read by showFragment, isPseShowing and
     * clearAndNavigateHome; onDestroy clears it.
     */
    public ColumnFilter dialogHelper = null;

    /**
     * Created lazily by restartMuseumTimer, which onCreate calls, so the touch and back handlers
     * find it set after creation.
     */
    public RetryScheduler museumModeTimer;

    /**
     * Both sizes are taken from the display metrics in onCreate; because they are static, the last
     * created instance sets them. For a 1920 by 1080 display, max is 1920 and min is 1080.
     */
    public static int maxScreenSize;
    public static int minScreenSize;

    public ElementInfoFragment pseFragment = null;
    public ChartFragment barChartFragment = null;
    /**
     * Opens a 2000 ms window in onBackPressed; a second back press inside that window finishes the
     * activity.
     */
    public boolean backPressedOnce;
    public Toast exitToast;
    public View loadingView;
    public View loadingProgress;
    public View loadingLabel;
    public Dialog dialog;
    public Button negativeButton;
    public Button positiveButton;
    public ProgressDialog progressDialog = null;
    public GraphOptions graphOptions = null;
    public DataVersion elementsData;
    public DataVersion glossaryData;
    public DataVersion come2Data;
    public DataVersion imprintData;
    /**
     * When true, navigateBack resets the checked button of a RadiusFragment page.
     */
    public boolean discoveryPending = false;
    /**
     * Each of these four flags makes the positive dialog button queue one download for its file.
     */
    public boolean needsElementsDownload = false;
    public boolean needsCome2Download = false;
    public boolean needsGlossaryDownload = false;
    public boolean needsImprintDownload = false;
    /**
     * Raised by one for each download that the positive button queues; it is never reset here.
     */
    public int downloadCount = 0;
    /**
     * Becomes true on the first start, so dispatchActivityCreated runs only once; dump prints it.
     */
    public boolean created;
    /* True between a resume and the following pause. */
    public boolean resumed;

    /* Hosts the fragments of this activity. */
    public final FragmentController fragmentHost;

    /**
     * This registry is separate from the one that ComponentActivity itself tracks; only the
     * lifecycle helpers of this class send events to it.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /**
     * Starts as true because the activity has not started yet; startLifecycle clears it,
     * stopLifecycle sets it, and dump prints it.
     */
    public boolean stopped = true;

    /**
     * Gives the fragment host the first chance to build a view for an inflated tag, and falls back
     * to the default factory when the host returns null.
     */
    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = fragmentHost.onCreateView(parent, name, context, attrs);
        if (view == null) {
            return super.onCreateView(parent, name, context, attrs);
        }
        return view;
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        // Same as the overload above, with no parent view passed to the host.
        View view = fragmentHost.onCreateView(null, name, context, attrs);
        if (view == null) {
            return super.onCreateView(name, context, attrs);
        }
        return view;
    }

    /**
     * Builds the controller over a MainFragmentHost bound to this activity. The saved state
     * provider runs when state is saved: it forces started fragments down to CREATED, passing
     * again until a pass changes nothing, then sends ON_STOP and returns an empty bundle.
     * Configuration changes and new intents mark the state as not saved, so fragment transactions
     * can be committed again. Once a context exists, the context listener attaches the host with
     * no parent fragment.
     */
    public MainPSEActivity() {
        MainFragmentHost host = new MainFragmentHost(this);
        fragmentHost = FragmentController.createController(host);
        getSavedStateRegistry().registerSavedStateProvider("android:support:lifecycle", () -> {
            // A pass can lower fragments whose children were not lowered yet, so the loop repeats
            // until stopStartedFragments reports that nothing changed.
            while (stopStartedFragments(getFragmentManagerRef())) {
                // this loop intentionally has no body
            }
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            return new Bundle();
        });
        addOnConfigurationChangedListener(configuration -> fragmentHost.noteStateNotSaved());
        Consumer<Intent> listener = intent -> fragmentHost.noteStateNotSaved();
        addOnNewIntentListener(listener);
        OnContextAvailableListener contextListener = context -> fragmentHost.attachHost(null);
        // Run the listener at once if a context is already available
        addOnContextAvailableListener(contextListener);
    }

    /**
     * Walks every fragment depth first and lowers any fragment or fragment view lifecycle that is
     * at STARTED or above to CREATED. Returns true if anything changed, so callers loop until a
     * pass returns false. For example, a resumed fragment with a view has both lowered and returns
     * true; the next pass finds neither at STARTED and returns false, unless a child changed.
     */
    public static boolean stopStartedFragments(FragmentManager fragmentManager) {
        boolean needsStop = false;

        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment == null) {
                continue;
            }

            Object host = fragment.getHost();
            // Child fragments are visited only when the fragment has a host.
            if (host != null) {
                // The non-short-circuit | makes the recursion run even after needsStop is already
                // true; with || the children would be skipped.
                needsStop = needsStop | stopStartedFragments(fragment.getChildFragmentManager());
            }

            // The view lifecycle owner is only available while the fragment has a view, so it is
            // looked up only when getView is not null.
            LifecycleOwner viewLifecycleOwner = fragment.getView() != null ? fragment.getViewLifecycleOwner() : null;
            Lifecycle.State state = Lifecycle.State.STARTED;
            if (viewLifecycleOwner != null) {
                // A comparison of zero or more means STARTED or RESUMED, which are the states this
                // pass lowers.
                if (viewLifecycleOwner.getLifecycle().getCurrentState().compareTo(state) >= 0) {
                    ((LifecycleRegistry) viewLifecycleOwner.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
                    needsStop = true;
                }
            }

            // The fragment's own lifecycle is checked apart from its view, so a fragment whose
            // view is already lowered can still count as a change.
            if (fragment.getLifecycle().getCurrentState().compareTo(state) >= 0) {
                ((LifecycleRegistry) fragment.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
                needsStop = true;
            }
        }
        return needsStop;
    }

    /**
     * Gives the current panel's content layout a 100 px wide, wrap-height, 10 px margin layout
     * with weight 1.0 or 0.8. Only the first branch that matches applies. The class checks use ==,
     * so a subclass of one of these fragments matches no branch.
     */
    public final void applyFragmentLayoutParams() {
        if (currentFragment == null) return;
        // The weight is 1.0 while the overlay is visible and 0.8 otherwise; the width is 100 px
        // and the height wraps its content.
        float weight = overlayVisible ? 1.0f : 0.8f;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        params.setMargins(10, 10, 10, 10);

        if (InfoFragment2.class == currentFragment.getClass() && ((InfoFragment2) currentFragment).contentLayout != null) {
            ((InfoFragment2) currentFragment).contentLayout.setLayoutParams(params);
            return;
        }

        if (SettingsFragment.class == currentFragment.getClass() && ((SettingsFragment) currentFragment).contentLayout != null) {
            ((SettingsFragment) currentFragment).contentLayout.setLayoutParams(params);
            return;
        }

        // This branch checks only actionLayout for null before it also sets bottomLayout.
        if (InfoFragment.class == currentFragment.getClass() && ((InfoFragment) currentFragment).actionLayout != null) {
            ((InfoFragment) currentFragment).actionLayout.setLayoutParams(params);
            ((InfoFragment) currentFragment).bottomLayout.setLayoutParams(params);
            return;
        }

        if (TermsFragment.class == currentFragment.getClass() && ((TermsFragment) currentFragment).footerLayout != null) {
            ((TermsFragment) currentFragment).footerLayout.setLayoutParams(params);
        }
    }

    /**
     * Reads the inactivity delay and the enabled flag from the preferences each time it runs, so a
     * change to the settings takes effect on the next resume. The default delay of 600000 ms is 10
     * minutes; the default for the enabled flag comes from a boolean resource.
     */
    public final void restartMuseumTimer() {
        if (museumModeTimer == null) {
            museumModeTimer = new RetryScheduler(this);
        }
        RetryScheduler timer = museumModeTimer;
        MainPSEActivity activity = timer.activity;
        AppSettings settings = PSEApplication.getLanguageSettingsFrom(activity);
        timer.delayMillis = settings.preferences.getLong("museum_mode_inactivity_time", 600000L);
        boolean enabledByDefault = activity.getResources().getBoolean(2130968580);
        timer.enabled = settings.preferences.getBoolean("enable_museum_mode", enabledByDefault);
        // Clears any check that is already queued, so that a restart does not leave an older check
        // pending next to the new one.
        if (timer.handler != null) {
            timer.handler.removeCallbacksAndMessages(null);
        }
        timer.haveMinElapsed = 0L;
        // A new main-looper handler is made and a check is posted only when museum mode is
        // enabled; when it is disabled, the old handler stays with its queue emptied.
        if (timer.enabled) {
            timer.handler = new Handler(activity.getMainLooper());
            timer.postDelayedCheck();
        }
        // The main menu items are rebuilt after the timer settings are read.
        if (mainMenuFragment != null) mainMenuFragment.populateItems();
    }

    /**
     * Maps id to a panel: "PSE" pushes a changed mode into the table fragment, ELEMENT_COMPARISON
     * always builds a new fragment with args, and the other ids reuse fragments created on first
     * use. An unknown id leaves fragment null, so only setOverlayVisible runs. showMainMenu calls
     * this with "PSE" and mode 0.
     */
    public final void showFragment(String id, int mode, boolean maximized, boolean forceShow, Bundle args) {
        app.ui2.BaseFragment fragment = null;
        switch (id) {
            case "PSE":
                pseFragment = getPseFragment();
                // The table's settings are touched only when the requested mode differs from its
                // current mode.
                if (getPseFragment() != null && getPseFragment().getMode() != mode) {
                    // Changing to mode 6 keeps the refresh timer and task running; changing to any
                    // other mode cancels both.
                    if (mode != 6) {
                        if (getPseFragment().refreshTimer != null) {
                            getPseFragment().refreshTimer.cancel();
                        }
                        if (getPseFragment().refreshTask != null) {
                            getPseFragment().refreshTask.cancel();
                        }
                    }
                    if (getPseFragment().settings != null) {
                        getPseFragment().settings.locale = getPseFragment().getLocale();
                        // refresh is called only when the settings hold a different mode, which
                        // avoids a second refresh for the same mode.
                        if (getPseFragment().settings.mode != mode) {
                            getPseFragment().settings.mode = mode;
                            getPseFragment().settings.refresh();
                        }
                    }
                    getPseFragment().updatePanels();
                }

                // Any open element detail dialog is dismissed and the helper is marked as not
                // showing whenever "PSE" is requested, even if the mode did not change.
                if (dialogHelper != null) {
                    dialogHelper.showing = false;
                    ElementDetailFragment detail = dialogHelper.dialog;
                    if (detail != null) {
                        detail.dismiss();
                        dialogHelper.dialog = null;
                    }
                }

                fragment = pseFragment;
                break;
            case "ELEMENT_COMPARISON":
                fragment = new CompareFragment();
                fragment.setArguments(args);
                break;
            case "GRID_VIEW":
                if (gridViewFragment == null) {
                    gridViewFragment = new PropertiesFragment();
                }
                fragment = gridViewFragment;
                break;
            case "BAR_CHART":
                // Ensure barChartFragment is initialized
                fragment = getBarChartFragment();
                if (getBarChartFragment() != null) {
                    getBarChartFragment().setMode(mode);
                }
                break;
            case "MOLAR_MASS_CALCULATOR":
                if (molarMassFragment == null) {
                    molarMassFragment = new MolarMassFragment();
                }
                fragment = molarMassFragment;
                break;
            case "GLOSSARY_DETAILS":
                if (glossaryDetailsFragment == null) {
                    glossaryDetailsFragment = new InfoFragment2();
                }
                fragment = glossaryDetailsFragment;
                break;
            case "SettingsFragment":
                if (settingsFragment == null) {
                    settingsFragment = new SettingsFragment();
                }
                fragment = settingsFragment;
                break;
            case "IMPRINT":
                if (imprintFragment == null) {
                    imprintFragment = new TermsFragment();
                }
                fragment = imprintFragment;
                break;
            case "COME2MERCK":
                if (come2MerckFragment == null) {
                    come2MerckFragment = new InfoFragment();
                }
                fragment = come2MerckFragment;
                break;
        }

        // Showing the panel that is already current commits nothing, but the overlay visibility
        // below is still updated.
        if (fragment != null && fragment != currentFragment) {
            currentFragment = fragment;
            FragmentManager fm = getFragmentManagerRef();
            FragmentTransaction transaction = fm.beginTransaction();

            // Animation: fade for overlays, no enter animation for MolarMass
            if (fragment instanceof MolarMassFragment) {
                transaction.setCustomAnimations(0, android.R.animator.fade_out, 0, 0);
            } else {
                transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, 0, 0);
            }

            // Replaces the panel in the overlays container, tagged with id, and adds nothing to
            // the back stack, unlike showMainFragment. commitAllowingStateLoss lets the commit run
            // after state was saved, at the cost that it may not be restored.
            transaction.replace(R.id.overlays, fragment, id);
            transaction.commitAllowingStateLoss();
        }
        // The maximized argument alone decides whether the overlay ends up shown.
        setOverlayVisible(maximized);
    }

    /**
     * Hides the keyboard first. Showing, from hidden only, makes the container and overlay
     * visible, hides the table tooltip and disables the table settings view; the header is hidden
     * and the panels updated on every show. Hiding, from shown only, reverses that and restores
     * the settings view; the hint is updated whenever a main page exists. The image visibility,
     * overlay visibility and panel layout are then set in every case.
     */
    public final void setOverlayVisible(boolean show) {
        hideKeyboard(contentRoot);

        if (show) {
            if (!overlayVisible) {
                overlayVisible = true;
                fragmentContainer.setVisibility(View.VISIBLE);

                if (overlayView == null) setupOverlay();
                overlayView.setVisibility(View.VISIBLE);

                if (pseFragment.tooltip != null) {
                    pseFragment.tooltip.setVisibility(View.GONE);
                }

                if (pseFragment.settings != null) {
                    pseFragment.settings.clickable = false;
                    if (null != pseFragment.settings.view) {
                        pseFragment.settings.view.setClickable(false);
                    }
                }
                if (pseFragment.settings != null) {
                    pseFragment.settings.enabled = false;
                    if (null != pseFragment.settings.view) {
                        pseFragment.settings.view.setEnabled(false);
                    }
                }
            }
            // This runs on every show, not only on a transition, so panels are recomputed even
            // when the overlay was already visible.
            if (getPseFragment().headerLayout != null) {
                getPseFragment().headerLayout.setVisibility(View.GONE);
            }
            getPseFragment().updatePanels();
        } else {
            if (overlayVisible) {
                overlayVisible = false;
                overlayView.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.GONE);

                if (null != pseFragment) {
                    if (pseFragment.settings != null) {
                        pseFragment.settings.clickable = true;
                        if (null != pseFragment.settings.view) {
                            pseFragment.settings.view.setClickable(true);
                        }
                    }
                    if (pseFragment.settings != null) {
                        pseFragment.settings.enabled = true;
                        if (null != pseFragment.settings.view) {
                            pseFragment.settings.view.setEnabled(true);
                        }
                    }
                }
            }
            // An ElementListFragment page also closes its own keyboard when the overlay hides.
            PageFragment mainFrag = getCurrentMainFragment();
            if (null != mainFrag) {
                if (ElementListFragment.class == mainFrag.getClass()) {
                    ((ElementListFragment) mainFrag).hideKeyboard();
                }
                getPseFragment().updateHint();
            }
        }
        bottomImage.setAlpha(1.0f);
        bottomImage.setVisibility(show ? View.GONE : View.VISIBLE);
        // menuImage is visible only when licensed and showing; for example, with licensed true and
        // show false it is GONE, while bottomImage is VISIBLE.
        menuImage.setVisibility(licensed && show ? View.VISIBLE : View.GONE);
        if (null != overlayView) {
            // The glossary details fragment is created if it is absent so that the identity check
            // below has an instance; while it is the current panel the overlay stays hidden.
            if (glossaryDetailsFragment == null) {
                glossaryDetailsFragment = new InfoFragment2();
            }
            if (currentFragment != glossaryDetailsFragment) {
                overlayView.setVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                overlayView.setVisibility(View.GONE);
            }
        }
        // Passes the static flag as it stands after this call.
        if (currentFragment != null) currentFragment.refreshLayout(overlayVisible);
    }

    /**
     * Returns the page for id, or null for an unknown id. The transaction runs only when that page
     * differs from what the mainmenu container holds right now, which is read from the manager
     * rather than from the field.
     */
    public final PageFragment showMainFragment(String id) {
        PageFragment fragment = null;
        switch (id) {
            case "MAIN_MENU":
                if (mainMenuFragment == null) {
                    mainMenuFragment = new HomeFragment();
                }
                fragment = mainMenuFragment;
                break;
            case "GLOSSARY_TABLE":
                if (glossaryFragment == null) {
                    glossaryFragment = new GlossaryFragment();
                }
                fragment = glossaryFragment;
                break;
            case "ATOMIC_PROPERTIES":
                if (atomicPropertiesFragment == null) {
                    atomicPropertiesFragment = new RadiusFragment();
                }
                fragment = atomicPropertiesFragment;
                break;
            case "STATE_OF_AGGREGATION":
                if (stateOfAggregationFragment == null) {
                    stateOfAggregationFragment = new TemperatureDialFragment();
                }
                fragment = stateOfAggregationFragment;
                break;
            case "DISCOVERY":
                if (discoveryFragment == null) {
                    discoveryFragment = new YearFragment();
                }
                fragment = discoveryFragment;
                break;
            case "CLASSIFICATION":
                if (classificationFragment == null) {
                    classificationFragment = new ClassificationFragment();
                }
                fragment = classificationFragment;
                break;
            case "SEARCH":
                if (searchFragment == null) {
                    searchFragment = new ElementListFragment();
                }
                fragment = searchFragment;
                break;
        }

        if (fragment != null && fragment != getCurrentMainFragment()) {
            // Update the current tracker
            currentMainFragment = fragment;

            FragmentManager fm = getFragmentManagerRef();
            FragmentTransaction transaction = fm.beginTransaction();

            // Fade animations
            transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, 0, 0);

            // Add to the main_menu container with the ID as the tag
            transaction.replace(R.id.mainmenu, fragment, id);
            // Add to the back stack under the ID
            // Named with its id on the back stack, so navigateBack(true) can pop back to the
            // "MAIN_MENU" entry.
            transaction.addToBackStack(id);
            transaction.commitAllowingStateLoss();
        }

        return fragment;
    }

    /**
     * Wraps the base context in a configuration with the chosen language unless SYSTEM is chosen;
     * the layout direction follows the locale as well. This has to happen here, because the base
     * context is fixed once super.attachBaseContext runs.
     */
    @Override
    public final void attachBaseContext(Context context) {
        PSEApplication application = (PSEApplication) context.getApplicationContext();
        Language language = application.getLanguageSettings().getLanguage();
        Context contextToUse = context;
        if (!language.equals(Language.SYSTEM)) {
            Locale locale = language.getLocale();
            Configuration configuration = context.getResources().getConfiguration();
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            contextToUse = context.createConfigurationContext(configuration);
        }
        super.attachBaseContext(contextToUse);
    }


    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch calls postDelayedCheck on the museum timer before normal dispatch.
        museumModeTimer.postDelayedCheck();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * super.dump runs first; for the listed framework arguments on an SDK level new enough to
     * handle them, nothing more is printed. Otherwise it prints the created, resumed and stopped
     * flags, the loader manager and the fragment manager. For example, "--translation" below S
     * falls through and prints all of this.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // Do not dump if a framework tool (e.g. contentcapture) handles the arguments.
        super.dump(prefix, fd, writer, args);
        if ((args != null) && (args.length > 0)) {
            String arg = args[0];
            switch (arg) {
                case "--autofill":
                    // handled by super.dump() above
                    return;
                case "--contentcapture":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // handled by super.dump() above
                        return;
                    }
                    break;
                case "--translation":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // handled by super.dump() above
                        return;
                    }
                    break;
                case "--dump-dumpable":
                case "--list-dumpables":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // handled by super.dump() above
                        return;
                    }
                    break;
            }
        }
        writer.print(prefix);
        writer.print("Local FragmentActivity ");
        writer.print(Integer.toHexString(System.identityHashCode(this)));
        writer.println(" State:");
        String innerPrefix = prefix + "  ";
        writer.print(innerPrefix);
        writer.print("mCreated=");
        writer.print(created);
        writer.print(" mResumed=");
        writer.print(resumed);
        writer.print(" mStopped=");
        writer.print(stopped);
        if (getApplication() != null) {
            LoaderManager.getInstance(this).dump(innerPrefix, fd, writer, args);
        }
        getFragmentManagerRef().dump(prefix, fd, writer, args);
    }

    /**
     * Falls back to the focused view and then to a new View, so the window token is never read
     * from null.
     */
    public void hideKeyboard(View view) {
        if (view == null) {
            view = this.getCurrentFocus();
        }
        if (view == null) {
            view = new View(this);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(MainPSEActivity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The URL is Urls.dataUrl with the file name appended, for example with "elements.json". One
     * callback object receives both success and error. The request has a 10000 ms timeout and
     * Volley's default retry count and backoff multiplier.
     */
    public final void downloadJson(String fileName) {
        ResourceDownloadCallback callback = new ResourceDownloadCallback(this, fileName);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Urls.dataUrl.concat(fileName), null, callback, callback);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        PSEApplication.getApplicationFrom(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Created on first use; onDestroy sets it back to null after it recycles the bitmaps.
     */
    public final ChartFragment getBarChartFragment() {
        if (barChartFragment == null) {
            barChartFragment = new ChartFragment();
        }
        return barChartFragment;
    }

    /**
     * Reads the mainmenu container through the fragment manager, so the result can differ from the
     * currentMainFragment field until onBackStackChanged runs.
     */
    public final PageFragment getCurrentMainFragment() {
        // Returns null when the container is empty or holds a fragment that is not a PageFragment.
        Fragment currentFragment = getFragmentManagerRef().findFragmentById(R.id.mainmenu);
        if (currentFragment instanceof PageFragment) {
            return (PageFragment) currentFragment;
        }
        return null;
    }

    /**
     * Created on first use, so callers such as isPseShowing never get null.
     */
    public final ElementInfoFragment getPseFragment() {
        if (pseFragment == null) {
            pseFragment = new ElementInfoFragment();
        }
        return pseFragment;
    }

    /**
     * Every transaction and back stack call in this class goes through the manager of this
     * controller.
     */
    public final FragmentManager getFragmentManagerRef() {
        return fragmentHost.getSupportFragmentManager();
    }

    /**
     * Makes the overlay transparent, clickable and hidden, with this activity as its click
     * listener, so that a click on it reaches the overlay case of onClick.
     */
    public final void setupOverlay() {
        overlayView.setOnClickListener(this);
        overlayView.setVisibility(View.GONE);
        overlayView.setBackgroundColor(Color.TRANSPARENT);
        overlayView.setEnabled(true);
        overlayView.setClickable(true);
    }




    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Marked as not saved before super, so fragments that receive the result can commit
        // transactions.
        fragmentHost.noteStateNotSaved();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With the overlay shown and a main page present, the page types listed below get the first
     * chance to handle the press; otherwise the back stack drops one level and the table is shown.
     * Without a main page the overlay just closes. With the overlay hidden, any screen other than
     * the plain table goes home, and the plain table needs two presses within 2 s to exit.
     */
    @Override
    public final void onBackPressed() {
        museumModeTimer.postDelayedCheck();

        if (overlayVisible) {
            if (currentMainFragment != null) {
                // Only these fragments get a chance to handle the back press themselves.
                boolean handledByFrag = currentMainFragment instanceof RadiusFragment ||
                        currentMainFragment instanceof TemperatureDialFragment ||
                        currentMainFragment instanceof ClassificationFragment ||
                        currentMainFragment instanceof YearFragment ||
                        currentMainFragment instanceof ElementListFragment;

                if (!handledByFrag || !currentMainFragment.handleBack()) {
                    // navigateBack returns whether a pop was requested, and that value becomes
                    // maximized. For example, with 2 entries it pops, returns true and keeps the
                    // overlay open; with 1 entry it returns false and the overlay hides.
                    showMainMenu(navigateBack(false));
                }
            } else {
                setOverlayVisible(false);
            }
        } else if (!isPseShowing()) {
            clearAndNavigateHome();
        } else {
            if (backPressedOnce) {
                // The toast is cancelled after finish so it does not stay on screen after exit.
                finish();
                if (exitToast != null) {
                    exitToast.cancel();
                }
            } else {
                backPressedOnce = true;
                exitToast = Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT);
                exitToast.show();
                // The no-argument Handler uses the looper of the current thread, here the main
                // thread, to close the double-press window after 2000 ms.
                new Handler().postDelayed(() -> backPressedOnce = false, 2000); // 2000 milliseconds = 2 seconds
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.overlay:
                // Any click on the dim background (overlay) closes the panel
                setOverlayVisible(false);
                break;

            // On the home page, while the panel is not the table fragment, the table is shown
            // maximized; in every other case the overlay opens over what is there.
            case R.id.menu_image:
                if (currentMainFragment instanceof HomeFragment && !(currentFragment instanceof ElementInfoFragment)) {
                    showMainMenu(true);
                } else {
                    setOverlayVisible(true);
                }
                break;

            // Dismisses the prompt, shows one non-cancelable progress dialog, then queues one
            // download for each flagged file. For example, with the elements and glossary flags
            // set, two requests are queued and downloadCount grows by 2.
            case R.id.positive_button:
                dialog.dismiss();
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(MainPSEActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.progress_dialog);
                }
                if (needsElementsDownload) {
                    downloadJson("elements.json");
                    downloadCount++;
                }
                if (needsCome2Download) {
                    downloadJson("come2.json");
                    downloadCount++;
                }
                if (needsGlossaryDownload) {
                    downloadJson("glossary.json");
                    downloadCount++;
                }
                if (needsImprintDownload) {
                    downloadJson("imprint.json");
                    downloadCount++;
                }
                break;

            case R.id.negative_button:
                dialog.dismiss();
                // An AsyncTask can run only once, and execute on a task that is not PENDING
                // throws; the status check keeps a second click, or a task already started offline
                // in onCreate, from doing that.
                AsyncTask task = dataLoadTask;
                if (task.getStatus() == AsyncTask.Status.PENDING) {
                    task.execute(new Integer[0]);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Restarts the activity when the user follows the system language and the new system locale
     * differs from the one stored before. sysLocale is read before SYSTEM's locale is overwritten,
     * so the comparison is old against new. For example, with SYSTEM chosen and the system
     * changing from German to French, the activity restarts so attachBaseContext applies French;
     * with a fixed language chosen, nothing happens.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppSettings settings = PSEApplication.getLanguageSettingsFrom(this);
        Language currentLocale = settings.getLanguage();
        Locale sysLocale = currentLocale.getLocale();
        Language newLanguage = Language.fromLocale(newConfig.locale);
        Language systemLanguage = Language.SYSTEM;
        systemLanguage.locale = newLanguage.locale;
        if (currentLocale == systemLanguage && !Language.fromLocale(newConfig.locale).getLocale().equals(sysLocale)) {
            finish();
            startActivity(new Intent(this, MainPSEActivity.class));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs inside this call and must come before the window and content setup
        // below.
        initLifecycle(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        AppSettings settings = PSEApplication.getLanguageSettingsFrom(this);
        licensed = settings != null && settings.isLicensed();
        // A window feature has to be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        minScreenSize = Math.min(metrics.heightPixels, metrics.widthPixels);
        maxScreenSize = Math.max(metrics.heightPixels, metrics.widthPixels);
        // The Wrapper singleton is created under the class lock, so only the first activity to get
        // here builds it.
        synchronized (Wrapper.class) {
            if (null == Wrapper.instance) {
                Wrapper.instance = new Wrapper(this);
            }
        }
        setContentView(R.layout.activity_main);
        overlayView = findViewById(R.id.overlay);
        bottomImage = findViewById(R.id.menu_image);
        menuImage = findViewById(R.id.menu_image_button);
        menuImage.setOnClickListener(new ClickDispatcher(this, 0));
        bottomImage.setVisibility(View.GONE);
        menuImage.setVisibility(licensed ? View.VISIBLE : View.GONE);
        contentRoot = findViewById(R.id.overlays);
        contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
        fragmentContainer = findViewById(R.id.mainmenu);
        fragmentContainer.setVisibility(View.GONE);
        loadingView = getLayoutInflater().inflate(R.layout.data_loader, null, false);
        loadingProgress = loadingView.findViewById(R.id.progressBar1);
        loadingLabel = loadingView.findViewById(R.id.loadingLabel);
        // The loading view is added over the whole content and centred.
        addContentView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        boolean internetAvailable = true;
        try {
            // permitAll lets the DNS lookup below run on the main thread without StrictMode
            // raising NetworkOnMainThreadException.
            StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(tp);
            InetAddress ip = InetAddress.getByName(Urls.reachabilityHost);
            // The network counts as unavailable on an unknown host or an empty address.
            if (null == ip || ip.getHostAddress().isEmpty()) {
                internetAvailable = false;
            }
        } catch (UnknownHostException e) {
            internetAvailable = false;
        }
        if (internetAvailable) {
            // All five files are obtained with the flag false first; the calls with true below run
            // only when the bundled version is newer.
            File versions = Wrapper.copyAssetToFile(this, "versions.json", false);
            File elements = Wrapper.copyAssetToFile(this, "elements.json", false);
            File come2 = Wrapper.copyAssetToFile(this, "come2.json", false);
            File imprint = Wrapper.copyAssetToFile(this, "imprint.json", false);
            File glossary = Wrapper.copyAssetToFile(this, "glossary.json", false);
            if (versions.exists()) {
                AssetManager assets = getResources().getAssets();
                JSONObject data = null;
                try {
                    // Reads the bundled json/versions.json from the assets; an I/O or parse
                    // failure leaves data null.
                    InputStream is = assets.open("json" + "/versions.json");
                    if (is != null) {
                        String jsonString = Wrapper.readStream(is);
                        data = new JSONObject(jsonString);
                    }
                } catch (IOException | JSONException ignored) {
                }
                data.optString("createDate");
                // Each version stays 0 when its section is missing, and optInt also returns 0 for
                // a missing key.
                int elementsVersion = 0;
                JSONObject elementsObject = data.optJSONObject("elements");
                if (elementsObject != null) {
                    elementsObject.optString("createDate");
                    elementsVersion = elementsObject.optInt("version");
                    elementsObject.optLong("size");
                }
                int glossaryVersion = 0;
                JSONObject glossaryObject = data.optJSONObject("glossary");
                if (glossaryObject != null) {
                    glossaryObject.optString("createDate");
                    glossaryVersion = glossaryObject.optInt("version");
                    glossaryObject.optLong("size");
                }
                int imprintVersion = 0;
                JSONObject imprintObject = data.optJSONObject("imprint");
                if (imprintObject != null) {
                    imprintObject.optString("createDate");
                    imprintVersion = imprintObject.optInt("version");
                    imprintObject.optLong("size");
                }
                int come2Version = 0;
                JSONObject come2Object = data.optJSONObject("come2");
                if (come2Object != null) {
                    come2Object.optString("createDate");
                    come2Version = come2Object.optInt("version");
                    come2Object.optLong("size");
                }
                elementsData = new DataVersion(Wrapper.readJsonFile(elements));
                glossaryData = new DataVersion(Wrapper.readJsonFile(glossary));
                come2Data = new DataVersion(Wrapper.readJsonFile(come2));
                imprintData = new DataVersion(Wrapper.readJsonFile(imprint));
                // A missing local file counts as version 0. For example, a bundled elements
                // version 5 against a local version 3 recopies the file with the flag true and
                // reads it again, while equal versions keep the local copy. The same rule applies
                // to the other three files.
                if (elementsVersion > (elementsData != null ? elementsData.version : 0)) {
                    File assetToFile = Wrapper.copyAssetToFile(this, "elements.json", true);
                    elementsData = new DataVersion(Wrapper.readJsonFile(assetToFile));
                }
                if (come2Version > (come2Data != null ? come2Data.version : 0)) {
                    File assetToFile = Wrapper.copyAssetToFile(this, "come2.json", true);
                    come2Data = new DataVersion(Wrapper.readJsonFile(assetToFile));
                }
                if (glossaryVersion > (glossaryData != null ? glossaryData.version : 0)) {
                    File assetToFile = Wrapper.copyAssetToFile(this, "glossary.json", true);
                    glossaryData = new DataVersion(Wrapper.readJsonFile(assetToFile));
                }
                if (imprintVersion > (imprintData != null ? imprintData.version : 0)) {
                    File assetToFile = Wrapper.copyAssetToFile(this, "imprint.json", true);
                    imprintData = new DataVersion(Wrapper.readJsonFile(assetToFile));
                }
                // VersionCheckCallback receives both the result and the error of the remote
                // versions request, which uses the same timeout and retries as downloadJson.
                VersionCheckCallback callback = new VersionCheckCallback(this);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Urls.versionsUrl, null, callback, callback);
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10_000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                PSEApplication.getApplicationFrom(this).addToRequestQueue(jsonObjectRequest);
            }
        } else {
            // With no network, the startup task runs at once and no version request is made.
            dataLoadTask.execute(new Integer[0]);
        }

        if (settings.isLicensed()) {
            // For licensed users, bottomImage is moved to the bottom edge of its frame.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomImage.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            bottomImage.setLayoutParams(params);
        }

        // The museum timer is set up here, before any touch or back press can reach it.
        restartMuseumTimer();

        // Registers this activity as a back stack listener on the fragment manager.
        FragmentManager manager = getFragmentManagerRef();
        manager.addOnBackStackChangedListener(this);
    }


    /**
     * Cancels the startup task with interruption, drops the dialog helper, recycles the chart
     * bitmaps and requests a garbage collection. finishDestroy then calls super.onDestroy,
     * destroys the fragments and sends ON_DESTROY.
     */
    @Override
    public final void onDestroy() {
        if (dataLoadTask != null) {
            dataLoadTask.cancel(true);
        }
        if (null != dialogHelper) {
            dialogHelper = null;
        }

        if (barChartFragment != null) {
            ArrayList<Bitmap> bitmaps = barChartFragment.bitmaps;
            // A recycled bitmap can no longer be drawn, so the list is emptied and the chart
            // fragment reference dropped.
            for (Bitmap bitmap : bitmaps) bitmap.recycle();
            bitmaps.clear();
            barChartFragment = null;
        }
        System.gc();
        finishDestroy();
    }

    /**
     * Treats a height difference larger than 200 dp between the root view and the visible frame as
     * an open keyboard. For example, with a root 1200 px high and a visible frame from 0 to 700,
     * the difference is 500 px; at density 2, 200 dp is 400 px, so the keyboard counts as visible.
     * The current panel is told only when that state flips.
     */
    @Override
    public final void onGlobalLayout() {
        final View activityRoot = findViewById(android.R.id.content);
        if (activityRoot != null) {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            activityRoot.getWindowVisibleDisplayFrame(r);
            int heightDiff = activityRoot.getRootView().getHeight() - (r.bottom - r.top);
            if (lastKeyboardHeight != heightDiff) {
                lastKeyboardHeight = heightDiff;
                // if more than 200 dp, it's probably a keyboard...
                boolean softKeyboardVisible = heightDiff > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
                if (softKeyboardVisible != keyboardVisible) {
                    keyboardVisible = softKeyboardVisible;

                    if (currentFragment != null) {
                        currentFragment.onVisibilityChanged(keyboardVisible);
                    }
                }
            }
        }
    }

    @Override
    public final boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The default handling goes first; only context menu items are then passed on to the
        // fragments.
        if (super.onMenuItemSelected(featureId, item)) return true;
        if (featureId == Window.FEATURE_CONTEXT_MENU) return fragmentHost.dispatchContextItemSelected(item);
        return false;
    }

    /**
     * Removes queued museum checks so none fires while the activity is paused; onResume posts them
     * again through restartMuseumTimer.
     */
    @Override
    public final void onPause() {
        if (this.museumModeTimer != null) {
            if (museumModeTimer.handler != null) {
                museumModeTimer.handler.removeCallbacksAndMessages(null);
            }
        }
        pauseLifecycle();
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        // ON_RESUME is sent here, after onResume, and is followed by the fragment manager's resume
        // move.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Each forward move (create, activity created, start, resume) clears the saved and
        // stopped state first; only stopLifecycle sets them.
        fragmentHost.dispatchResume();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Marked as not saved before super, so fragments that receive the permission result can
        // commit transactions.
        fragmentHost.noteStateNotSaved();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Resumes the activity first, then rereads the museum settings and restarts the timer.
     */
    @Override
    public final void onResume() {
        resumeLifecycle();
        restartMuseumTimer();
    }

    @Override
    public final void onStart() {
        // Tracking is enabled for the time between start and stop.
        startLifecycle();
        PSEApplication.getApplicationFrom(this).setTrackingEnabled(this, true);
    }

    @Override
    public final void onStateNotSaved() {
        fragmentHost.noteStateNotSaved();
    }

    @Override
    public final void onStop() {
        stopLifecycle();
        PSEApplication.getApplicationFrom(this).setTrackingEnabled(this,false);
    }

    /**
     * True only when the table fragment is the current panel, it is in mode 0 and no element
     * detail dialog is showing. onBackPressed uses this to choose between the double-press exit
     * and going home. getPseFragment creates the table fragment if it is absent.
     */
    public final boolean isPseShowing() {
        boolean isCorrectFragment = currentFragment instanceof ElementInfoFragment;

        boolean isNotInfoMode = getPseFragment().getMode() == 0;

        boolean isNotShowingSubDialog = dialogHelper == null || !dialogHelper.showing;

        return isCorrectFragment && isNotInfoMode && isNotShowingSubDialog;
    }

    /**
     * Runs super.onCreate, then ON_CREATE, then the fragment create move; onCreate calls it before
     * anything else.
     */
    public final void initLifecycle(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        fragmentHost.dispatchCreate();
    }

    /**
     * Runs in reverse order to creation: super, then the fragments, then ON_DESTROY last.
     */
    public final void finishDestroy() {
        super.onDestroy();
        fragmentHost.dispatchDestroy();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void showKeyboard(View v) {
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(MainPSEActivity.INPUT_METHOD_SERVICE);
            // toggleSoftInputFromWindow with SHOW_FORCED toggles the keyboard for the window of v;
            // focus is requested afterwards.
            imm.toggleSoftInputFromWindow(v.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            v.requestFocus();
        }
    }

    /**
     * The order is super.onPause, clear resumed, fragment manager pause, then ON_PAUSE.
     */
    public final void pauseLifecycle() {
        super.onPause();
        resumed = false;
        fragmentHost.dispatchPause();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    /**
     * Only the activity resume and the pending transactions happen here; onPostResume sends
     * ON_RESUME and the fragment resume move later.
     */
    public final void resumeLifecycle() {
        // The state is marked not saved before super.onResume, and pending transactions run
        // after it, so fragments added earlier are resumed together with the activity.
        fragmentHost.noteStateNotSaved();
        super.onResume();
        resumed = true;
        fragmentHost.execPendingActions();
    }

    /**
     * Order: the state is marked not saved, super.onStart runs, the stopped flag clears, the
     * activity-created move runs on the first start only, pending transactions run, then ON_START
     * is sent and the fragments start.
     */
    public final void startLifecycle() {
        fragmentHost.noteStateNotSaved();
        super.onStart();
        stopped = false;
        // The activity-created move happens only on the first start, which is guarded by
        // created. Later starts go straight to the start move.
        if (!created) {
            created = true;
            fragmentHost.dispatchActivityCreated();
        }
        fragmentHost.execPendingActions();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        fragmentHost.dispatchStart();
    }

    /**
     * Uses the same lowering loop as the saved state provider; whichever of the two runs first
     * lowers the fragments, and the second finds nothing to change.
     */
    public final void stopLifecycle() {
        super.onStop();
        stopped = true;
        while (stopStartedFragments(getFragmentManagerRef())) {
            // this loop intentionally has no body
        }
        // The stop move marks the state stopped and saved; the next forward move clears it.
        fragmentHost.dispatchStop();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /**
     * Pops only when there are at least two entries, so the bottom page is never popped.
     * popBackStack with a name and flag 0 pops every entry above "MAIN_MENU" and keeps that entry.
     * Pops are asynchronous, so the resets below apply to the page held in the field before
     * onBackStackChanged updates it. For example, with entries MAIN_MENU and SEARCH, one entry is
     * popped and true is returned.
     */
    public final boolean navigateBack(boolean goToOverview) {
        FragmentManager fragmentManager = this.getFragmentManagerRef();

        int backStackCount = fragmentManager.getBackStackEntryCount();

        boolean didPopBackStack = backStackCount > 1;
        if (didPopBackStack) {
            if (goToOverview) {
                // Pop back to the 'MAIN_MENU' entry
                fragmentManager.popBackStack("MAIN_MENU", 0);
            } else {
                // Pops 1 level
                fragmentManager.popBackStack();
            }
        }
        // Reset UI state in the current main fragment
        if (currentMainFragment instanceof YearFragment) {
            YearFragment yearFragment = (YearFragment) currentMainFragment;
            // The year page goes back to the current year with both of its check boxes cleared.
            yearFragment.year = YearFragment.currentYear;
            yearFragment.discovererCheck.setChecked(false);
            yearFragment.discoveryYearCheck.setChecked(false);
            yearFragment.discovererChecked = false;
            yearFragment.discoveryYearChecked = false;
        } else if (currentMainFragment instanceof TemperatureDialFragment) {
            ((TemperatureDialFragment) currentMainFragment).currentValue = 0;
        } else if (currentMainFragment instanceof RadiusFragment) {
            // The radius page's checked button is reset only while discoveryPending is true.
            if (this.discoveryPending) {
                ((RadiusFragment) currentMainFragment).checkedId = R.id.btn_main;
            }
        } else if (currentMainFragment instanceof HomeFragment) {
            // On the home page, while the panel is not the table fragment, the table is shown
            // maximized.
            if (!(this.currentFragment instanceof ElementInfoFragment)) {
                this.showMainMenu(true);
            }
        }
        return didPopBackStack;
    }

    /**
     * After a pop the page on top of the back stack is the current main fragment again.
     */
    @Override
    public final void onBackStackChanged() {
        // Null when the container is empty after the pop.
        currentMainFragment = getCurrentMainFragment();
    }

    /**
     * Dismisses any photo dialog and then the element detail dialog, clears the search text, pops
     * back to "MAIN_MENU", shows the table in mode 0 without maximizing it, and hides the overlay.
     */
    public final void clearAndNavigateHome() {
        ElementDetailFragment detail;
        if (dialogHelper != null && (detail = dialogHelper.dialog) != null) {
            // Dismiss the dialog if it is open
            if (detail.photoDialog != null) {
                detail.photoDialog.dismiss();
            }
            detail.dismiss();
        }
        // Reset the search text in the List Fragment
        if (searchFragment != null && searchFragment.searchField != null) {
            searchFragment.searchField.setText("");
        }
        navigateBack(true);
        showMainMenu(false);
        setOverlayVisible(false);
    }

    /**
     * Shows the table in mode 0, which isPseShowing needs. maximized is passed on to showFragment.
     */
    public final void showMainMenu(boolean maximized) {
        // Load Overview Fragment
        this.showFragment("PSE", 0, maximized, false, null);
        // Reset the Highlighting Logic
        if (this.mainMenuFragment != null && this.mainMenuFragment.selectedView != null) {
            // setting background back to the static resource
            this.mainMenuFragment.selectedView.setBackgroundColor(this.mainMenuFragment.getResources().getColor(R.color.top_background));
            // Clear the selection reference so a new one is created next time
            this.mainMenuFragment.selectedView = null;
        }
    }

    /**
     * The field initializer passes this to StartupTask while construction is still running.
     * Because an AsyncTask runs at most once, the offline path in onCreate and the negative button
     * share this single instance, and onDestroy cancels it.
     */
    public final StartupTask dataLoadTask = new StartupTask(this);

}
