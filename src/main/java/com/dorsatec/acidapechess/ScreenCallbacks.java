/*
 * Declares three no-argument hooks that an implementing screen must supply.
 */
package com.dorsatec.acidapechess;

public interface ScreenCallbacks {
   void onBack();

   void onDismiss();

   void onRefresh();
}
