/*
 * An AppScoped holder for a BaseComponent that also receives permission request results. A result
 * is examined only when its request code is the activity's permission code and a request is
 * pending; the host then checks whether every grant result equals 0.
 */
package com.dorsatec.acidapechess.ui2;

import com.dorsatec.acidapechess.AacActivity;
import com.pelnoria.apeapp.core.BaseComponent;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

public final class PermissionHost implements AppScoped {
   /**
    * Must be non-null for a result to pass the early checks.
    */
   private PermissionHost.PendingRequest pendingRequest;
   private final BaseComponent appContext;

   public PermissionHost(BaseComponent appContext) {
      this.appContext = appContext;
   }

   @Override
   public int scaleToDp(int value) {
      return AppScoped.DefaultDelegates.scaleToDp(this, value);
   }

   @Override
   public App getApp() {
      return AppScoped.DefaultDelegates.getApp(this);
   }

   @Override
   public BaseComponent getAppContext() {
      return this.appContext;
   }

   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Results for other request codes are ignored.
      if (requestCode != AacActivity.Companion.getPermissionRequestCode()) {
         return;
      }
      if (this.pendingRequest == null) {
         return;
      }
      // An empty result array skips the check below.
      if (grantResults.length != 0) {
         boolean allGranted = true;
         for (int result : grantResults) {
            // The scan stops at the first nonzero result.
            if (result != 0) {
               allGranted = false;
               break;
            }
         }

         if (allGranted) {
            throw null;
         }
      }

      throw null;
   }

   @Override
   public int scaleToPixels(int value) {
      return AppScoped.DefaultDelegates.scaleToPixels(this, value);
   }

   private static final class PendingRequest {
   }
}
