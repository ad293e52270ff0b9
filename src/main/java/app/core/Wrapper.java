/*
 * Bundles many small adapters into one class. The type field selects what value holds, and each
 * constructor pairs a type with the object it builds or receives. The callbacks and instance
 * methods cast value to the class they expect, so a method works only on a Wrapper built for that
 * purpose and otherwise throws ClassCastException. Static helpers format numbers by locale and
 * copy, read and write JSON files in the app's internal storage.
 */
package app.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;

import androidx.fragment.app.FragmentController;
import androidx.fragment.app.SpecialEffectsController;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;

import app.config.ChangeListener;
import app.emoji.EditTextEmojiHelper;
import app.emoji.EmojiAwareKeyListener;
import app.emoji.EmojiCompat;
import app.emoji.EmojiMetadata;
import app.emoji.EmojiProcessCallback;
import app.emoji.EmojiTextFilter;
import app.emoji.InitCallback;
import app.listener.ActionBarScrollListener;
import app.menu.CascadingPopup;
import app.menu.HoverSubMenuTask;
import app.menu.MenuCallback;
import app.menu.MenuItemModel;
import app.menu.MenuModel;
import app.menu.PopupMenuInfo;
import app.menu.SubMenuModel;
import app.text.EmojiViewHelper;
import app.ui2.ElementDetailFragment;
import app.ui2.InfoFragment;
import app.widget.CompatEditText;
import app.widget.CompatTextView;
import app.widget.ItemHoverListener;
import app.widget.MenuPresenterBase;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.Response;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.widget.ImageToActionBarScrollView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public final class Wrapper implements ProfileInstaller.DiagnosticsCallback, EmojiProcessCallback, ChangeListener, ItemHoverListener, MenuCallback, ActionBarScrollListener {
	
	public static Wrapper instance;
	/**
	 * Chooses the branch in onResultReceived and onScrollChanged and records which constructor
	 * filled value.
	 */
	public final int type;
	/**
	 * Its runtime class depends on the constructor, and each method casts it without checking.
	 */
	public Object value;
	
	public Wrapper(final int type) {
		this.type = type;
	}
	
	public Wrapper(final int type, final Object value) {
		this.type = type;
		this.value = value;
	}
	
	// Keeps only the shortest distinct package prefixes of the given names and the app's own package.
	public Wrapper(final Context context, final ArrayList packageNames) {
		// Example: "a.b.c" then "a.b" ends as {"a.b"}, and "a.b" then "a.b.c" gives the same set.
		// The check is plain startsWith, so "com.foo" also covers "com.foobar".
		this.type = 7;
		value = new TreeSet();
		((TreeSet) value).clear();
		// The HashSet removes duplicate names and iterates in no fixed order. Every element of
		// packageNames must be a String.
		final HashSet<String> hashSet = new HashSet<>();
		hashSet.addAll(packageNames);
		if (context != null) {
			hashSet.add(context.getApplicationContext().getPackageName());
		}
		for (final String packageName : hashSet) {
			boolean add = true;
			// A copy is walked, so kept prefixes can be removed along the way.
			for (final String prefix : new ArrayList<String>((TreeSet<String>) value)) {
				// A name already covered by a kept prefix is dropped, and a kept entry that the
				// new name prefixes is removed, so the new, shorter name replaces it.
				if (packageName.startsWith(prefix)) {
					add = false;
				} else {
					if (prefix.startsWith(packageName)) {
						((TreeSet) value).remove(prefix);
					}
				}
			}
			if (add) {
				((TreeSet) value).add(packageName);
			}
		}
	}
	
	public Wrapper(final Handler handler) {
		this.type = 6;
		// Type 6: deliverResponse posts through this ExecutorDelivery.
		this.value = new ExecutorDelivery(handler);
	}
	
	public Wrapper(final MainPSEActivity activity) {
		this.type = 0;
		// Type 0: spToPx reads these metrics.
		this.value = activity.getResources().getDisplayMetrics();
	}
	
	public Wrapper(final Context context, final GestureDetector.OnGestureListener onGestureListener) {
		this.type = 26;
		this.value = new GestureDetector(context, onGestureListener, null);
	}
	
	public Wrapper(final CompatEditText editText) {
		this.type = 3;
		this.value = new EditTextEmojiHelper(editText);
	}
	
	/**
	 * Type 21 nests a type 2 Wrapper that holds the EmojiViewHelper. wrapKeyListener and
	 * setEmojiEnabled read value.value, so they need this nested form.
	 */
	public Wrapper(final CompatTextView textView, final int type) {
		this.type = type;
		switch (type) {
			case 21:
				this.value = new Wrapper(textView, 2);
				break;
			default:
				this.value = new EmojiViewHelper(textView);
				break;
		}
	}
	
	/**
	 * Uses the locale's grouping and decimal symbols with up to five fraction digits. Example:
	 * 1234.5678912 in Locale.GERMANY gives "1.234,56789".
	 */
	public static String formatNumber(final Locale locale, final double value) {
		final NumberFormat numberFormat = NumberFormat.getInstance(locale);
		numberFormat.setMaximumFractionDigits(5);
		return numberFormat.format(value);
	}
	
	/**
	 * The pattern must take a single double. Example: "%.2f" with 3.14159 in Locale.GERMANY gives
	 * "3,14". A null pattern falls back to formatNumber.
	 */
	public static String formatNumberWithPattern(final Locale locale, final double value, final String formatPattern) {
		return (formatPattern != null) ? String.format(locale, formatPattern, value)
				: Wrapper.formatNumber(locale, value);
	}
	
	/**
	 * Synchronized on the class, so reads are ordered with other synchronized static access.
	 */
	public static synchronized Wrapper getInstance() {
		return Wrapper.instance;
	}
	
	/**
	 * Copies assets/json/<fileName> into the app's files directory unless the file already exists
	 * and overwrite is false. An IOException is dropped, so the returned File may not exist.
	 */
	public static File copyAssetToFile(final ContextWrapper contextWrapper, final String fileName, final boolean overwrite) {
		final File file = new File(contextWrapper.getFilesDir(), fileName);
		if (!file.exists() || overwrite) {
			final String assetPath = "json/" + fileName;
			try {
				final AssetManager assets = contextWrapper.getResources().getAssets();
				final InputStream input = assets.open(assetPath);
				try {
					final FileOutputStream fileOutputStream = new FileOutputStream(file);
					try {
						// Copies in 1 KB chunks until read returns -1 at end of stream.
						final byte[] buffer = new byte[1024];
						while (true) {
							final int read = input.read(buffer);
							if (read == -1) {
								break;
							}
							fileOutputStream.write(buffer, 0, read);
						}
						fileOutputStream.flush();
					} catch (Throwable t) {
						try {
							fileOutputStream.close();
						} catch (Throwable t2) {
							t.addSuppressed(t2);
						}
						throw t;
					}
					fileOutputStream.close();
				} catch (Throwable t3) {
					try {
						input.close();
					} catch (Throwable t4) {
						t3.addSuppressed(t4);
					}
					throw t3;
				}
				input.close();
			} catch (IOException ex) {}
		}
		return file;
	}
	
	/**
	 * Returns null when the file is missing, unreadable or not valid JSON.
	 */
	public static JSONObject readJsonFile(final File file) {
		JSONObject jsonObject = null;
		try {
			final FileInputStream fileInputStream = new FileInputStream(file);
			try {
				// Lines are joined without their line breaks, and the characters are decoded with
				// the default charset.
				final String content = readStream(fileInputStream);
				jsonObject = new JSONObject(content);
			} catch (Throwable t) {
				try {
					fileInputStream.close();
				} catch (Throwable t2) {
					t.addSuppressed(t2);
				}
				throw t;
			}
			fileInputStream.close();
		} catch (IOException | JSONException ex) {
		}
		return jsonObject;
	}
	
	/**
	 * Every dot and comma is replaced, including grouping separators. Example: "1,234.5" with
	 * Locale.GERMANY becomes "1,234,5". A null locale or text returns the text unchanged.
	 */
	public static String localizeDecimalSeparator(final Locale locale, String text) {
		if (locale != null && text != null) {
			text = text.replaceAll("[.,]", String.valueOf(
					((DecimalFormat) NumberFormat.getNumberInstance(locale)).getDecimalFormatSymbols().getDecimalSeparator()));
		}
		return text;
	}
	
	public static String readStream(final InputStream inputStream) throws IOException {
		final StringBuilder sb = new StringBuilder();
		final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		while (true) {
			final String line = bufferedReader.readLine();
			if (line == null) {
				break;
			}
			sb.append(line);
		}
		// Closing the reader also closes the wrapped stream, but only when no exception occurs.
		bufferedReader.close();
		return sb.toString();
	}
	
	public static void writeJsonFile(final Context context, final JSONObject jsonObject, final String fileName) {
		if (jsonObject != null) {
			// The private mode keeps the file to the app and replaces any existing content. A null
			// object writes nothing. The file is closed even when the write fails.
			try (final FileOutputStream output = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
				output.write(jsonObject.toString().getBytes("UTF-8"));
				output.flush();
			} catch (IOException ex) {
			}
		}
	}
	
	@Override
	public void onMenuClosed(final MenuModel menu, final boolean allMenusAreClosing) {
		// Closing a submenu closes its whole root menu before the presenter's callback is told.
		if (menu instanceof SubMenuModel) {
			((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
		}
		// value must be the MenuPresenterBase this wrapper serves.
		final MenuCallback callback = ((MenuPresenterBase) value).callback;
		if (callback != null) {
			callback.onMenuClosed(menu, allMenusAreClosing);
		}
	}
	
	/**
	 * On a match, the low two bits of flags are kept and 0x4 is set, clearing every other bit; for
	 * example, 0x1B becomes 0x7. value must be a String here.
	 */
	@Override
	public boolean handleEmoji(final CharSequence charSequence, final int start, final int end, final EmojiMetadata metadata) {
		if (TextUtils.equals(charSequence.subSequence(start, end), (String) value)) {
			metadata.flags = ((metadata.flags & 0x3) | 0x4);
			return false;
		}
		return true;
	}
	
	@Override
	public Object getResult() {
		return this;
	}

	@Override
	public boolean onSubMenuOpened(final MenuModel menu) {
		final MenuPresenterBase presenter = (MenuPresenterBase) this.value;
		// The presenter's own root menu returns false without consulting the callback. Other menus
		// return false when there is no callback.
		if (menu == presenter.menu) {
			return false;
		}
		final MenuCallback callback = presenter.callback;
		return callback != null && callback.onSubMenuOpened(menu);
	}
	
	@Override
	public void onResultReceived(final int code, final Object data) {
		// Every type takes the same default branch. A code with no case, such as 9, logs an empty
		// message.
		switch (type) {
			default: {
				String message = "";
				switch (code) {
					default:
						break;
					case 1:
						message = "RESULT_INSTALL_SUCCESS";
						break;
					case 2:
						message = "RESULT_ALREADY_INSTALLED";
						break;
					case 3:
						message = "RESULT_UNSUPPORTED_ART_VERSION";
						break;
					case 4:
						message = "RESULT_NOT_WRITABLE";
						break;
					case 5:
						message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
						break;
					case 6:
						message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
						break;
					case 7:
						message = "RESULT_IO_EXCEPTION";
						break;
					case 8:
						message = "RESULT_PARSE_EXCEPTION";
						break;
					case 10:
						message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
						break;
					case 11:
						message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
						break;
				}
				// Codes 6, 7 and 8 are logged as errors, and data is cast to Throwable for them.
				if (code != 6 && code != 7 && code != 8) {
					Log.d("ProfileInstaller", message);
				} else {
					Log.e("ProfileInstaller", message, (Throwable) data);
				}
				((ProfileInstallReceiver) value).setResultCode(code);
				break;
			}
		}
	}

	@Override
	public void onChanged() {
		((SpecialEffectsController.Operation) value).cancel();
	}

	@Override
	public void onHoverExit(final MenuModel menu, final MenuItemModel item) {
		((CascadingPopup) value).hoverHandler.removeCallbacksAndMessages(menu);
	}

	@Override
	public void onDiagnosticReceived(final int code, final Object data) {
		Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
	}

	@Override
	public void onHoverEnter(final MenuModel menu, final MenuItemModel item) {
		final CascadingPopup popup = (CascadingPopup) value;
		// Any pending hover task for any menu is dropped before a new one is scheduled.
		popup.hoverHandler.removeCallbacksAndMessages(null);
		final ArrayList showingMenus = popup.showingMenus;
		final int size = showingMenus.size();
		int i;
		for (i = 0; i < size; ++i) {
			if (menu == ((PopupMenuInfo) showingMenus.get(i)).menu) {
				break;
			}
		}
		// A menu that is not showing leaves i at size and is ignored.
		if (i == size) {
			i = -1;
		}
		if (i == -1) {
			return;
		}
		// The task gets the next deeper showing menu, or null when the hovered menu is the last.
		// Example: with [root, sub] showing, hovering in root gives sub, and hovering in sub gives
		// null.
		final HoverSubMenuTask task = new HoverSubMenuTask(this, (i + 1 < showingMenus.size()) ? ((PopupMenuInfo) showingMenus.get(i + 1)) : null, item, menu);
		// The task runs 200 ms after the hover begins.
		final long uptime = SystemClock.uptimeMillis() + 200L;
		// The menu is the token, so leaving the item cancels the pending task.
		popup.hoverHandler.postAtTime(task, menu, uptime);
	}
	
	@Override
	public void onScrollChanged(final ImageToActionBarScrollView imageToActionBarScrollView) {
		switch (type) {
			// Type 24 drives InfoFragment. Every other type drives ElementDetailFragment.
			case 24: {
				final int scrollY = imageToActionBarScrollView.getScrollY();
				final InfoFragment infoFragment = (InfoFragment)value;
				// Example: icon height 300 and offset 100 give range 200. A scrollY of 50 gives
				// progress 0.25, a title height of 250, title alpha 0.25 and icon alpha 0.75.
				final int range = infoFragment.iconView.getHeight() - infoFragment.scrollOffset;
				float progress;
				if (scrollY > range) {
					progress = 1.0f;
				}
				else if (scrollY < 0) {
					progress = 0.0f;
				}
				else {
					progress = scrollY * (1.0f / range);
				}
				if (progress == 1.0f) {
					infoFragment.titleLayout.getLayoutParams().height = infoFragment.scrollOffset;
					infoFragment.titleLayout.requestLayout();
				}
				else if (infoFragment.iconView.getHeight() - imageToActionBarScrollView.getScrollY() >= infoFragment.scrollOffset) {
					infoFragment.titleLayout.getLayoutParams().height = infoFragment.iconView.getHeight() - imageToActionBarScrollView.getScrollY();
					infoFragment.titleLayout.requestLayout();
				}
				infoFragment.titleLayout.setAlpha(progress);
				infoFragment.iconView.setAlpha(1.0f - progress);
				break;
			}
			default: {
				final ElementDetailFragment elementDetailFragment = (ElementDetailFragment)value;
				// The host listener is notified on every scroll, but the header only animates
				// while expanded.
				elementDetailFragment.notifyHostListener();
				if (elementDetailFragment.expanded) {
					final int y = imageToActionBarScrollView.getScrollY();
					// Same progress rule as type 24: scrollY is clamped to 0..range and divided by
					// range.
					final int range = elementDetailFragment.elementImage.getHeight() - elementDetailFragment.headerHeight;
					float progress;
					if (y > range) {
						progress = 1.0f;
					}
					else if (y < 0) {
						progress = 0.0f;
					}
					else {
						progress = y * (1.0f / range);
					}
					if (progress == 1.0f) {
						elementDetailFragment.headerLayout.getLayoutParams().height = elementDetailFragment.headerHeight;
						elementDetailFragment.headerLayout.requestLayout();
					}
					else if (elementDetailFragment.elementImage.getHeight() - imageToActionBarScrollView.getScrollY() >= elementDetailFragment.headerHeight) {
						elementDetailFragment.headerLayout.getLayoutParams().height = elementDetailFragment.elementImage.getHeight() - imageToActionBarScrollView.getScrollY();
						elementDetailFragment.headerLayout.requestLayout();
					}
					elementDetailFragment.headerLayout.setAlpha(progress);
					elementDetailFragment.elementImage.setAlpha(1.0f - progress);
					break;
				}
				break;
			}
		}
	}
	
	public float spToPx(final float sp) {
		// SP follows the user's font scale. For example, 16 sp at a scaled density of 2.0 gives
		// 32 px. value must be the DisplayMetrics from the type 0 constructor.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, (DisplayMetrics)value);
	}
	
	public KeyListener wrapKeyListener(final KeyListener keyListener) {
		KeyListener result = keyListener;
		if (!(keyListener instanceof NumberKeyListener)) {
			// value must be the nested Wrapper from the type 21 constructor. getClass throws
			// NullPointerException if it holds no helper.
			final EmojiViewHelper helper = (EmojiViewHelper)((Wrapper) value).value;
			helper.getClass();
			// A NumberKeyListener or an EmojiAwareKeyListener is returned unchanged, null stays
			// null, and any other listener is wrapped.
			if (!(keyListener instanceof EmojiAwareKeyListener)) {
				if (keyListener == null) {
					result = null;
				}
				else if (!(keyListener instanceof NumberKeyListener)) {
					result = new EmojiAwareKeyListener(keyListener);
				}
			}
		}
		return result;
	}
	
	public void noteStateNotSaved() {
		((FragmentController) value).noteStateNotSaved();
	}
	
	public void deliverResponse(final Request<?> request, final Response<?> response, final Runnable callback) {
		// The request is marked delivered and gets the "post-response" marker before the task is
		// queued, so the flag is already set when the callback runs on the executor.
		((ExecutorDelivery) value).postResponse(request, response, callback);
	}
	
	/**
	 * Nothing happens unless the state changes. The previous init callback is removed from
	 * initCallbacks while the write lock of initLock is held.
	 */
	public void setEmojiEnabled(final boolean enabled) {
		final EmojiViewHelper helper = (EmojiViewHelper) ((Wrapper)value).value;
		final EmojiTextFilter filter = (EmojiTextFilter)helper.impl;
		if (filter.enabled != enabled) {
			if (filter.initCallback != null) {
				final EmojiCompat emojiCompat = EmojiCompat.get();
				final InitCallback callback = filter.initCallback;
				// getClass fails fast on a null EmojiCompat before the lock is taken.
				emojiCompat.getClass();
				Objects.requireNonNull(callback, "initCallback cannot be null");
				final ReentrantReadWriteLock lock = emojiCompat.initLock;
				lock.writeLock().lock();
				try {
					emojiCompat.initCallbacks.remove(callback);
				} finally {
					lock.writeLock().unlock();
				}
			}
			// Stores the new state in the same step. Only enabling re-applies the current load
			// state to the filter's target; disabling just stores false.
			if ((filter.enabled = enabled)) {
				final int loadState = EmojiCompat.get().getLoadState();
				EmojiTextFilter.update(filter.target, loadState);
			}
		}
	}
}
