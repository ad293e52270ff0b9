/*
 * Static pass-throughs to Configuration's getLocales and setLocales, which need Android API level
 * 24.
 */
package app.config;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class LocaleCompat {
   public static LocaleList getLocales(Configuration config) {
      return config.getLocales();
   }

   public static void setLocales(Configuration config, LocaleList locales) {
      config.setLocales(locales);
   }
}
