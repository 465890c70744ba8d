/*
 * Holds app-wide helpers on one INSTANCE: a lock-free request-code counter, a lookup of another
 * package's label, two pickers that return a number based on the CPU ABI, and URI opening. The
 * open methods chain from openGoogleSearch or openWikipediaSearch through openUrl and openUri to
 * startViewIntent. Each intent they build therefore passes through the one try/catch that turns a
 * start failure into a message dialog.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.pelnoria.apeapp.android.ui.WidgetContextKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import app.ui.widget.App;

import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppHelper {
   public static final AppHelper INSTANCE;
   /**
    * Shared by every caller of nextRequestCode; it starts at 1 and only ever holds values from 1
    * to 16777215.
    */
   private static AtomicInteger idCounter;

   static {
      INSTANCE = new AppHelper();
      idCounter = new AtomicInteger(1);
   }

   private AppHelper() {
   }

   // Returns the next id, wrapping back to 1 after 0xFFFFFF
   public final int nextRequestCode() {
      int current;
      int next;
      // If another thread moves the counter between get and compareAndSet, the swap fails and the
      // read is retried, so two concurrent callers never both take the same read. The value
      // returned is the one read, not the one stored: the first call returns 1, and a call that
      // reads 16777215 returns 16777215 and leaves 1 for the next caller.
      do {
         current = idCounter.get();
         next = current + 1;
         if (next > 16777215) {
            next = 1;
         }
      } while(!idCounter.compareAndSet(current, next));

      return current;
   }

   /**
    * Returns null rather than throwing when the package is not installed or no PackageInfo comes
    * back; the 0 asks getPackageInfo for no extra flags.
    */
   public final CharSequence getAppLabel(Context context, String packageName) {
      try {
         PackageManager packageManager = context.getPackageManager();
         PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
         if (packageInfo == null) {
            return null;
         }

         return packageManager.getApplicationLabel(packageInfo.applicationInfo);
      } catch (PackageManager.NameNotFoundException e) {
         return null;
      }
   }

   /**
    * Returns 25 for mips and mips64 and 18 for the five listed ARM and x86 ABIs. A null or
    * unlisted Build.CPU_ABI also yields 18, but first logs a debug message through
    * UnknownArchitecture18Message.
    */
   public final int getLibraryArch18() {
      String abi = Build.CPU_ABI;
      if (abi != null) {
         switch (abi) {
            case "mips64":
            case "mips":
               return 25;
            case "x86_64":
            case "armeabi":
            case "x86":
            case "armeabi-v7a":
            case "arm64-v8a":
               return 18;
            default:
               break;
         }
      }

      Log2.INSTANCE.debug(UnknownArchitecture18Message.INSTANCE);
      return 18;
   }

   /**
    * Same shape as getLibraryArch18, returning 23 for the mips ABIs and 19 otherwise, and logging
    * through UnknownArchitecture19Message on a null or unlisted ABI.
    */
   public final int getLibraryArch19() {
      String abi = Build.CPU_ABI;
      if (abi != null) {
         switch (abi) {
            case "mips64":
            case "mips":
               return 23;
            case "x86_64":
            case "armeabi":
            case "x86":
            case "armeabi-v7a":
            case "arm64-v8a":
               return 19;
            default:
               break;
         }
      }

      Log2.INSTANCE.debug(UnknownArchitecture19Message.INSTANCE);
      return 19;
   }

   public final void openUri(Context context, Uri uri) {
      this.startViewIntent(context, "android.intent.action.VIEW", uri);
   }

   public final void openUrl(Context context, String url) {
      this.openUri(context, Uri.parse(url));
   }

   /**
    * Any exception from startActivity, such as no activity handling the intent, is caught here. It
    * is shown as a MessageDialog carrying a fixed string and the exception's text, so callers
    * never see it.
    */
   public final void startViewIntent(Context context, String action, Uri uri) {
      try {
         context.startActivity(new Intent(action, uri));
      } catch (Exception e) {
         (new MessageDialog(context, AppAccessorsKt.getStringById(2131624023), e.toString(), 0, 0, 0, 0, 120, null)).show();
      }
   }

   public final void openGoogleSearch(App app, String query) {
      try {
         // The query is URL-encoded as UTF-8 before it is appended; for example "king's gambit"
         // becomes king%27s+gambit.
         this.openUrl(WidgetContextKt.getContext(app), "https://www.google.com/search?q=" + URLEncoder.encode(query, "UTF-8"));
      } catch (Throwable e) {
         // URLEncoder.encode declares the checked UnsupportedEncodingException; sneakyThrow lets
         // anything caught here leave unchanged without this method declaring it.
         throw sneakyThrow(e);
      }
   }

   public final void openWikipediaSearch(App app, String query) {
      try {
         this.openUrl(WidgetContextKt.getContext(app), "https://en.wikipedia.org/wiki/Special:Search/" + URLEncoder.encode(query, "UTF-8"));
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
      // RuntimeException return type only lets callers write throw sneakyThrow(e); the method
      // never returns.
      throw (T) thrown;
   }
}
