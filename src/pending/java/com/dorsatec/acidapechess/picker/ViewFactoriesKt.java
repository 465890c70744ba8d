package com.dorsatec.acidapechess.picker;

import app.ui.widget.AppScoped;
import app.ui.widget.ComponentHost;

/**
 * Each factory builds a view from the scope's App without attaching it. Only
 * createStrengthSliderFromHost also adds the view to its host.
 */
public final class ViewFactoriesKt {
   public static final CountryView createCountryView(AppScoped scope) {
      return new CountryView(scope.getApp());
   }

   public static final CountryList countryList(AppScoped scope) {
      return new CountryList(scope.getApp());
   }

   public static final CountrySelector countrySelector(AppScoped scope) {
      return new CountrySelector(scope.getApp());
   }

   public static final EntryPanel entryPanel(AppScoped scope) {
      return new EntryPanel(scope.getApp());
   }

   public static final ColorChoice colorChoice(AppScoped scope) {
      return new ColorChoice(scope.getApp());
   }

   public static final RatingRangeSlider ratingSelector(AppScoped scope) {
      return new RatingRangeSlider(scope.getApp());
   }

   public static final FileLabelBar createFileLabelBar(AppScoped scope) {
      return new FileLabelBar(scope.getApp());
   }

   public static final PositionEditor createPositionEditor(AppScoped scope) {
      return new PositionEditor(scope.getApp());
   }

   /**
    * This one builds StrengthSlider. createStrengthSlider below builds StrengthSlider2.
    */
   public static final StrengthSlider createStrengthSliderView(AppScoped scope) {
      return new StrengthSlider(scope.getApp());
   }

   public static final StrengthSlider2 createStrengthSlider(AppScoped scope) {
      return new StrengthSlider2(scope.getApp());
   }

   public static final StrengthSlider2 createStrengthSliderFromHost(ComponentHost host) {
      // The host is both the scope and the parent. The result is whatever host.add returns.
      return host.add(createStrengthSlider(host));
   }
}
