package com.dorsatec.acidapechess.picker;

import app.ui.widget.AppScoped;
import app.ui.widget.ComponentHost;

/**
 * Each factory builds a view from the scope's App without attaching it. Only
 * createStrengthSliderFromHost also adds the view to its host.
 */
public final class ViewFactoriesKt {
   public static final PickerPanel createPickerPanel(AppScoped scope) {
      return new PickerPanel(scope.getApp());
   }

   public static final PickerRow createPickerRow(AppScoped scope) {
      return new PickerRow(scope.getApp());
   }

   public static final PickerList createPickerList(AppScoped scope) {
      return new PickerList(scope.getApp());
   }

   public static final PickerGrid createPickerGrid(AppScoped scope) {
      return new PickerGrid(scope.getApp());
   }

   public static final PickerCell createPickerCell(AppScoped scope) {
      return new PickerCell(scope.getApp());
   }

   public static final PickerButton createPickerButton(AppScoped scope) {
      return new PickerButton(scope.getApp());
   }

   public static final PickerLabel createPickerLabel(AppScoped scope) {
      return new PickerLabel(scope.getApp());
   }

   public static final PickerItem createPickerItem(AppScoped scope) {
      return new PickerItem(scope.getApp());
   }

   public static final PickerHeader createPickerHeader(AppScoped scope) {
      return new PickerHeader(scope.getApp());
   }

   public static final PickerFooter createPickerFooter(AppScoped scope) {
      return new PickerFooter(scope.getApp());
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
      return host.attach(createStrengthSlider(host));
   }
}
