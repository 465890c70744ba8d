/*
 * Builds a confirm dialog that shows the page title, a circular header image, a tagline, a
 * scrolling list of ten feature sections and a bottom row with a video tour button and a GET GME
 * button. The constructor does all the building, top to bottom, into one outer column that is
 * handed to the dialog as its last step. Each private add*Section method builds one section and
 * attaches it to the list it is given. The header image and the GET GME button both call the
 * inherited confirm(), and dismissAndConfirm is overridden to open a store listing after the base
 * handling. The video tour button hands its clicks to VideoTourAction instead, which goes straight
 * to the App and never touches this dialog.
 */
package com.dorsatec.acidapechess.features;

import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.core.GmeInfoKeys;
import com.dorsatec.acidapechess.icons.ActionIcons;

import com.pelnoria.apeapp.core.TextUtils2;

import app.ui.style.Style;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ComponentHost;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.Gradient;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.Screen;
import app.ui.widget.ScrollContainer;
import app.ui.widget.StyledTextView;
import app.ui.widget.TextRenderer;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;

/**
 * All content is fixed text built in the constructor, so the class keeps no fields of its own and
 * each instance is fully assembled once construction returns.
 */
public final class FeaturesDialog
extends ConfirmDialog {

   /**
    * page is used only as the header text. Callers get a finished dialog and only need to attach
    * callbacks and call show.
    */
   public FeaturesDialog(App app, String page) {
      super(app);
      // Dialog-level scrolling is switched off here. Scrolling is left to the ScrollContainer
      // further down, which wraps only the section list, so the header, tagline and bottom row sit
      // outside it.
      setKeepOpen(true);
      setScrollable(false);
      // The outer column is created against this dialog but added to it only at the very end,
      // after every child has been placed inside it.
      LinearContainer column = ComponentFactory.createLinearContainer(this);
      // The column's style comes from a helper lookup on the column itself rather than from a key
      // added to its styles collection, unlike the section containers below.
      column.setStyle(AppAccessorsKt.getKeyHelper(column));
      // Two fixed color values are blended top to bottom to form the background behind the whole
      // column.
      column.setBackgroundDrawable(new Gradient(new int[] {-141730, -70218}, Gradient.Orientation.TOP_BOTTOM));
      // The header shows the page string passed in, centered, bold and at 1.2 times the base font
      // size.
      TextRenderer header = ComponentFactory.createTextRenderer(column);
      header.setGravityCenter();
      header.setText(page);
      header.setBold(true);
      header.setRelativeFontSize(1.2f);
      column.add(header);
      // The header image sits at the end edge, borderless, circular and tintable. It doubles as a
      // button, because its click is wired to confirm().
      Screen screen = ComponentFactory.createScreen(column);
      screen.setGravityEnd();
      screen.setBorderless(true);
      screen.setCircular(true);
      screen.setImage((ActionIcons.INSTANCE.headerIcon()));
      screen.setTintable(true);
      // Local class that acts as a Kotlin one-argument function. super(1) records arity 1 for
      // kotlin's Lambda base, and invoke adapts the untyped call to onClick. Because it is
      // declared inside the constructor, it captures this dialog, so confirm() runs on the
      // enclosing FeaturesDialog.
      final class AdvancedConfirm
      extends Lambda
      implements Function1 {

         /**
          * The clicked widget is ignored. Any click on the header image confirms the dialog.
          */
         public final void onClick(Widget2 it) {
            confirm();
         }

         @Override
         public Object invoke(Object obj) {
            // The argument is cast to Widget2 before use: a non-Widget2 argument throws
            // ClassCastException here, while null passes the cast and is ignored by onClick.
            onClick((Widget2) obj);
            // Unit.INSTANCE is returned because Function1 callers expect an object result, and
            // Kotlin models void as Unit.
            return Unit.INSTANCE;
         }

         AdvancedConfirm() {
            super(1);
         }
      }
      screen.setOnClick(new AdvancedConfirm());
      column.add(screen);
      // The tagline is padded by 8, centered, 1.2 times the base size, and both italic and bold,
      // which sets it apart from the bold-only header.
      TextRenderer subtitle = ComponentFactory.createTextRenderer(column);
      subtitle.setPadding(8);
      subtitle.setGravityCenter();
      subtitle.setText(TextUtils2.unchanged("Advanced features for advanced users!"));
      subtitle.setRelativeFontSize(1.2f);
      subtitle.setItalic(true);
      subtitle.setBold(true);
      column.add(subtitle);
      // The separator marks the top of the scrolling region. A matching separator after the scroll
      // container marks its bottom.
      column.add(ComponentFactory.createSeparator(column));
      // The scroll container is set to expand and fill its viewport, so it takes the height left
      // over between the fixed top part and the bottom row.
      ScrollContainer screen_scroll = ComponentFactory.createScrollContainer(column);
      screen_scroll.setExpanded(true);
      screen_scroll.setFillViewport(true);
      // The section list is created against the scroll container but added to it only after every
      // section has been attached, at the screen_scroll.add call below.
      LinearContainer list = ComponentFactory.createLinearContainer(screen_scroll);
      list.useVerticalStyle();
      list.setExpanded(true);
      // The call order here is the order shown on screen, not the order the methods are declared
      // in. For example, PGN support appears first and Extra features last, although
      // addBlindfoldSection is declared first.
      addPgnSection(list);
      addOnlineSection(list);
      addOtbSection(list);
      addOpeningExplorerSection(list);
      addEngineSection(list);
      addBlindfoldSection(list);
      addSimulsSection(list);
      addPuzzlesSection(list);
      addManualSection(list);
      addExtraFeaturesSection(list);
      screen_scroll.add(list);
      column.add(screen_scroll);
      column.add(ComponentFactory.createSeparator(column));
      // The bottom row lays its two buttons out side by side, centered, and sits below the scroll
      // region, so it stays outside the scrolling list.
      LinearContainer horizontal_row = ComponentFactory.createLinearContainer(column);
      horizontal_row.useHorizontalStyle();
      horizontal_row.setGravityCenter();
      // useStartEllipsis is set on both buttons, so a label too long for its slot is shortened at
      // its start.
      LabeledItem videotour = ComponentFactory.createLabeledItem(horizontal_row);
      videotour.useStartEllipsis();
      videotour.setText(TextUtils2.unchanged("VIDEO TOUR"));
      videotour.setImage((ActionIcons.INSTANCE.videoTourIcon()));
      // VideoTourAction is given the App, not this dialog, so a video tour click opens its link
      // without confirming or dismissing anything here.
      videotour.setOnClick(new VideoTourAction(app));
      horizontal_row.add(videotour);
      LabeledItem getgme = ComponentFactory.createLabeledItem(horizontal_row);
      getgme.useStartEllipsis();
      getgme.setText(TextUtils2.unchanged("GET GME!"));
      getgme.setImage((ActionIcons.INSTANCE.getGmeIcon()));
      // Same shape as AdvancedConfirm, declared as a separate local class, so this button gets its
      // own handler instance that also calls confirm() on the enclosing dialog.
      final class GetGmeConfirm
      extends Lambda
      implements Function1 {

         public final void onClick(Widget2 it) {
            confirm();
         }

         @Override
         public Object invoke(Object obj) {
            onClick((Widget2) obj);
            return Unit.INSTANCE;
         }

         GetGmeConfirm() {
            super(1);
         }
      }
      // The GET GME button and the header image lead to the same inherited confirm().
      getgme.setOnClick(new GetGmeConfirm());
      horizontal_row.add(getgme);
      column.add(horizontal_row);
      // Adding the finished column last means the dialog receives its content in one step, with
      // every nested container already filled.
      add(column);
   }

   /**
    * Pattern shared by every add*Section method: a vertical column styled with the feature-section
    * key, a heading styled with the section-title key, and an inner vertical list styled with the
    * feature-list key holding one check-marked text line per feature. The column is added to
    * parent only at the end, so its position in parent follows the call order in the constructor.
    * This one lists three blindfold-play lines.
    */
   private void addBlindfoldSection(ComponentHost parent) {
      LinearContainer column = ComponentFactory.createLinearContainer(parent);
      column.useVerticalStyle();
      // Styles are assigned by adding a key to the collection returned by getStyles; no style
      // setter is used for sections.
      column.getStyles().add(GmeInfoKeys.instance.getFeatureSectionKey());
      TextRenderer heading = ComponentFactory.createTextRenderer(column);
      heading.getStyles().add(GmeInfoKeys.instance.getFeatureSectionTitleKey());
      heading.setText(TextUtils2.unchanged("Blindfold play"));
      column.add(heading);
      LinearContainer list = ComponentFactory.createLinearContainer(column);
      list.useVerticalStyle();
      // The list's styles collection and the key holder are held in locals before adding. The
      // effect is the same as the one-line form used for the column and heading above.
      Collection<Style> list_classes = list.getStyles();
      GmeInfoKeys gmeinfokeys = GmeInfoKeys.instance;
      list_classes.add(gmeinfokeys.getFeatureListKey());
      // Each item is created as a text renderer but held as a StyledTextView, since nothing beyond
      // setText is called on it. Items are added in the order they should be read.
      StyledTextView item = ComponentFactory.createTextRenderer(list);
      item.setText(TextUtils2.unchanged("\u2714 The board and move list are hidden"));
      list.add(item);
      StyledTextView item_1 = ComponentFactory.createTextRenderer(list);
      item_1.setText(TextUtils2.unchanged("\u2714 You input your moves via speech recognition"));
      list.add(item_1);
      StyledTextView item_2 = ComponentFactory.createTextRenderer(list);
      item_2.setText(TextUtils2.unchanged("\u2714 Opponent moves are announced via speech synthesis"));
      list.add(item_2);
      column.add(list);
      parent.add(column);
   }

   /**
    * Same section pattern, with four lines about engine duels, third-party engines, personal
    * opening books and an online book.
    */
   private void addEngineSection(ComponentHost parent) {
      LinearContainer column = ComponentFactory.createLinearContainer(parent);
      column.useVerticalStyle();
      column.getStyles().add(GmeInfoKeys.instance.getFeatureSectionKey());
      TextRenderer heading = ComponentFactory.createTextRenderer(column);
      heading.getStyles().add(GmeInfoKeys.instance.getFeatureSectionTitleKey());
      heading.setText(TextUtils2.unchanged("Enhanced chess engine support"));
      column.add(heading);
      LinearContainer list = ComponentFactory.createLinearContainer(column);
      list.useVerticalStyle();
      Collection<Style> list_classes = list.getStyles();
      GmeInfoKeys gmeinfokeys = GmeInfoKeys.instance;
      list_classes.add(gmeinfokeys.getFeatureListKey());
      StyledTextView item = ComponentFactory.createTextRenderer(list);
      item.setText(TextUtils2.unchanged("\u2714 Organize engine duels"));
      list.add(item);
      StyledTextView item_1 = ComponentFactory.createTextRenderer(list);
      item_1.setText(TextUtils2.unchanged("\u2714 Use third-party engines"));
      list.add(item_1);
      StyledTextView item_2 = ComponentFactory.createTextRenderer(list);
      item_2.setText(TextUtils2.unchanged("\u2714 Use your own PolyGlot and ABK opening books"));
      list.add(item_2);
      StyledTextView item_3 = ComponentFactory.createTextRenderer(list);
      item_3.setText(TextUtils2.unchanged("\u2714 Use our online opening book"));
      list.add(item_3);
      column.add(list);
      parent.add(column);
   }

   /**
    * Same section pattern, with six lines. It is attached last in the constructor, so it appears
    * at the bottom of the scrolling list.
    */
   private void addExtraFeaturesSection(ComponentHost parent) {
      LinearContainer column = ComponentFactory.createLinearContainer(parent);
      column.useVerticalStyle();
      column.getStyles().add(GmeInfoKeys.instance.getFeatureSectionKey());
      TextRenderer heading = ComponentFactory.createTextRenderer(column);
      heading.getStyles().add(GmeInfoKeys.instance.getFeatureSectionTitleKey());
      heading.setText(TextUtils2.unchanged("Extra features"));
      column.add(heading);
      LinearContainer list = ComponentFactory.createLinearContainer(column);
      list.useVerticalStyle();
      Collection<Style> list_classes = list.getStyles();
      GmeInfoKeys gmeinfokeys = GmeInfoKeys.instance;
      list_classes.add(gmeinfokeys.getFeatureListKey());
      StyledTextView item = ComponentFactory.createTextRenderer(list);
      item.setText(TextUtils2.unchanged("\u2714 Play Chess960"));
      list.add(item);
      StyledTextView item_1 = ComponentFactory.createTextRenderer(list);
      item_1.setText(TextUtils2.unchanged("\u2714 Configure local players"));
      list.add(item_1);
      StyledTextView item_2 = ComponentFactory.createTextRenderer(list);
      item_2.setText(TextUtils2.unchanged("\u2714 Display evaluation graphs"));
      list.add(item_2);
      StyledTextView item_3 = ComponentFactory.createTextRenderer(list);
      item_3.setText(TextUtils2.unchanged("\u2714 Auto annotate games"));
      list.add(item_3);
      StyledTextView item_4 = ComponentFactory.createTextRenderer(list);
      item_4.setText(TextUtils2.unchanged("\u2714 Move speech recognition and synthesis"));
      list.add(item_4);
      StyledTextView item_5 = ComponentFactory.createTextRenderer(list);
      item_5.setText(TextUtils2.unchanged("\u2714 Many stylish board and piece themes"));
      list.add(item_5);
      column.add(list);
      parent.add(column);
   }

   /**
    * Same section pattern, with four online-play lines about watching games, viewing players, chat
    * and the server console.
    */
   private void addOnlineSection(ComponentHost parent) {
      LinearContainer column = ComponentFactory.createLinearContainer(parent);
      column.useVerticalStyle();
      column.getStyles().add(GmeInfoKeys.instance.getFeatureSectionKey());
      TextRenderer heading = ComponentFactory.createTextRenderer(column);
      heading.getStyles().add(GmeInfoKeys.instance.getFeatureSectionTitleKey());
      heading.setText(TextUtils2.unchanged("Online chess"));
      column.add(heading);
      LinearContainer list = ComponentFactory.createLinearContainer(column);
      list.useVerticalStyle();
      Collection<Style> list_classes = list.getStyles();
      GmeInfoKeys gmeinfokeys = GmeInfoKeys.instance;
      list_classes.add(gmeinfokeys.getFeatureListKey());
      StyledTextView item = ComponentFactory.createTextRenderer(list);
      item.setText(TextUtils2.unchanged("\u2714 Watch live online games"));
      list.add(item);
      StyledTextView item_1 = ComponentFactory.createTextRenderer(list);
      item_1.setText(TextUtils2.unchanged("\u2714 View online players and their game history"));
      list.add(item_1);
      StyledTextView item_2 = ComponentFactory.createTextRenderer(list);
      item_2.setText(TextUtils2.unchanged("\u2714 Chat on FICS/ICC channels"));
      list.add(item_2);
      StyledTextView item_3 = ComponentFactory.createTextRenderer(list);
      item_3.setText(TextUtils2.unchanged("\u2714 Use the FICS/ICC console"));
      list.add(item_3);
      column.add(list);
      parent.add(column);
   }

   /**
    * Same section pattern, with five lines describing the opening explorer service and its
    * database.
    */
   private void addOpeningExplorerSection(ComponentHost parent) {
      LinearContainer column = ComponentFactory.createLinearContainer(parent);
      column.useVerticalStyle();
      column.getStyles().add(GmeInfoKeys.instance.getFeatureSectionKey());
      TextRenderer heading = ComponentFactory.createTextRenderer(column);
      heading.getStyles().add(GmeInfoKeys.instance.getFeatureSectionTitleKey());
      heading.setText(TextUtils2.unchanged("The opening explorer"));
      column.add(heading);
      LinearContainer list = ComponentFactory.createLinearContainer(column);
      list.useVerticalStyle();
      Collection<Style> list_classes = list.getStyles();
      GmeInfoKeys gmeinfokeys = GmeInfoKeys.instance;
      list_classes.add(gmeinfokeys.getFeatureListKey());
      StyledTextView item = ComponentFactory.createTextRenderer(list);
      item.setText(TextUtils2.unchanged("\u2714 Premium access to our online service"));
      list.add(item);
      StyledTextView item_1 = ComponentFactory.createTextRenderer(list);
      item_1.setText(TextUtils2.unchanged("\u2714 Search in 210 million positions"));
      list.add(item_1);
      StyledTextView item_2 = ComponentFactory.createTextRenderer(list);
      item_2.setText(TextUtils2.unchanged("\u2714 Search in 3.6 million games"));
      list.add(item_2);
      StyledTextView item_3 = ComponentFactory.createTextRenderer(list);
      item_3.setText(TextUtils2.unchanged("\u2714 Display opening moves, players and games"));
      list.add(item_3);
      StyledTextView item_4 = ComponentFactory.createTextRenderer(list);
      item_4.setText(TextUtils2.unchanged("\u2714 Our database is updated continuously"));
      list.add(item_4);
      column.add(list);
      parent.add(column);
   }

   /**
    * Same section pattern, with six over-the-board lines. The player and game counts are fixed
    * text in the strings, not values computed anywhere in this code.
    */
   private void addOtbSection(ComponentHost parent) {
      LinearContainer column = ComponentFactory.createLinearContainer(parent);
      column.useVerticalStyle();
      column.getStyles().add(GmeInfoKeys.instance.getFeatureSectionKey());
      TextRenderer heading = ComponentFactory.createTextRenderer(column);
      heading.getStyles().add(GmeInfoKeys.instance.getFeatureSectionTitleKey());
      heading.setText(TextUtils2.unchanged("OTB chess"));
      column.add(heading);
      LinearContainer list = ComponentFactory.createLinearContainer(column);
      list.useVerticalStyle();
      Collection<Style> list_classes = list.getStyles();
      GmeInfoKeys gmeinfokeys = GmeInfoKeys.instance;
      list_classes.add(gmeinfokeys.getFeatureListKey());
      StyledTextView item = ComponentFactory.createTextRenderer(list);
      item.setText(TextUtils2.unchanged("\u2714 Watch live OTB games"));
      list.add(item);
      StyledTextView item_1 = ComponentFactory.createTextRenderer(list);
      item_1.setText(TextUtils2.unchanged("\u2714 View 270k+ OTB players"));
      list.add(item_1);
      StyledTextView item_2 = ComponentFactory.createTextRenderer(list);
      item_2.setText(TextUtils2.unchanged("\u2714 View 3.6M OTB games from the 1800s to 2023"));
      list.add(item_2);
      StyledTextView item_3 = ComponentFactory.createTextRenderer(list);
      item_3.setText(TextUtils2.unchanged("\u2714 A fullscreen clock for your OTB games"));
      list.add(item_3);
      StyledTextView item_4 = ComponentFactory.createTextRenderer(list);
      item_4.setText(TextUtils2.unchanged("\u2714 Play OTP (over the phone)"));
      list.add(item_4);
      StyledTextView item_5 = ComponentFactory.createTextRenderer(list);
      item_5.setText(TextUtils2.unchanged("\u2714 Optional purchase: DGT drivers"));
      list.add(item_5);
      column.add(list);
      parent.add(column);
   }

   /**
    * Same section pattern, with five PGN-handling lines. It is attached first in the constructor,
    * so it appears at the top of the scrolling list.
    */
   private void addPgnSection(ComponentHost parent) {
      LinearContainer column = ComponentFactory.createLinearContainer(parent);
      column.useVerticalStyle();
      column.getStyles().add(GmeInfoKeys.instance.getFeatureSectionKey());
      TextRenderer heading = ComponentFactory.createTextRenderer(column);
      heading.getStyles().add(GmeInfoKeys.instance.getFeatureSectionTitleKey());
      heading.setText(TextUtils2.unchanged("PGN support"));
      column.add(heading);
      LinearContainer list = ComponentFactory.createLinearContainer(column);
      list.useVerticalStyle();
      Collection<Style> list_classes = list.getStyles();
      GmeInfoKeys gmeinfokeys = GmeInfoKeys.instance;
      list_classes.add(gmeinfokeys.getFeatureListKey());
      StyledTextView item = ComponentFactory.createTextRenderer(list);
      item.setText(TextUtils2.unchanged("\u2714 The PGN Explorer: a file manager with PGN support"));
      list.add(item);
      StyledTextView item_1 = ComponentFactory.createTextRenderer(list);
      item_1.setText(TextUtils2.unchanged("\u2714 Your played games are autosaved"));
      list.add(item_1);
      StyledTextView item_2 = ComponentFactory.createTextRenderer(list);
      item_2.setText(TextUtils2.unchanged("\u2714 Load and save PGN files"));
      list.add(item_2);
      StyledTextView item_3 = ComponentFactory.createTextRenderer(list);
      item_3.setText(TextUtils2.unchanged("\u2714 Clipboard support"));
      list.add(item_3);
      StyledTextView item_4 = ComponentFactory.createTextRenderer(list);
      item_4.setText(TextUtils2.unchanged("\u2714 Share your games as PGN download links"));
      list.add(item_4);
      column.add(list);
      parent.add(column);
   }

   /**
    * Same section pattern, with two simul lines. The opponent range is fixed text, not a limit
    * enforced here.
    */
   private void addSimulsSection(ComponentHost parent) {
      LinearContainer column = ComponentFactory.createLinearContainer(parent);
      column.useVerticalStyle();
      column.getStyles().add(GmeInfoKeys.instance.getFeatureSectionKey());
      TextRenderer heading = ComponentFactory.createTextRenderer(column);
      heading.getStyles().add(GmeInfoKeys.instance.getFeatureSectionTitleKey());
      heading.setText(TextUtils2.unchanged("Simuls"));
      column.add(heading);
      LinearContainer list = ComponentFactory.createLinearContainer(column);
      list.useVerticalStyle();
      Collection<Style> list_classes = list.getStyles();
      GmeInfoKeys gmeinfokeys = GmeInfoKeys.instance;
      list_classes.add(gmeinfokeys.getFeatureListKey());
      StyledTextView item = ComponentFactory.createTextRenderer(list);
      item.setText(TextUtils2.unchanged("\u2714 Challenge from 2 to 16 engine opponents"));
      list.add(item);
      StyledTextView item_1 = ComponentFactory.createTextRenderer(list);
      item_1.setText(TextUtils2.unchanged("\u2714 Play blindfold simuls"));
      list.add(item_1);
      column.add(list);
      parent.add(column);
   }

   /**
    * Same section pattern, with two puzzle lines. The puzzle count is fixed text only.
    */
   private void addPuzzlesSection(ComponentHost parent) {
      LinearContainer column = ComponentFactory.createLinearContainer(parent);
      column.useVerticalStyle();
      column.getStyles().add(GmeInfoKeys.instance.getFeatureSectionKey());
      TextRenderer heading = ComponentFactory.createTextRenderer(column);
      heading.getStyles().add(GmeInfoKeys.instance.getFeatureSectionTitleKey());
      heading.setText(TextUtils2.unchanged("Tactical puzzles"));
      column.add(heading);
      LinearContainer list = ComponentFactory.createLinearContainer(column);
      list.useVerticalStyle();
      Collection<Style> list_classes = list.getStyles();
      GmeInfoKeys gmeinfokeys = GmeInfoKeys.instance;
      list_classes.add(gmeinfokeys.getFeatureListKey());
      StyledTextView item = ComponentFactory.createTextRenderer(list);
      item.setText(TextUtils2.unchanged("\u2714 Unlock 870 extra puzzles"));
      list.add(item);
      StyledTextView item_1 = ComponentFactory.createTextRenderer(list);
      item_1.setText(TextUtils2.unchanged("\u2714 Import your own PGN puzzles"));
      list.add(item_1);
      column.add(list);
      parent.add(column);
   }

   /**
    * Same section pattern, with three lines describing the user manual.
    */
   private void addManualSection(ComponentHost parent) {
      LinearContainer column = ComponentFactory.createLinearContainer(parent);
      column.useVerticalStyle();
      column.getStyles().add(GmeInfoKeys.instance.getFeatureSectionKey());
      TextRenderer heading = ComponentFactory.createTextRenderer(column);
      heading.getStyles().add(GmeInfoKeys.instance.getFeatureSectionTitleKey());
      heading.setText(TextUtils2.unchanged("A comprehensive user manual"));
      column.add(heading);
      LinearContainer list = ComponentFactory.createLinearContainer(column);
      list.useVerticalStyle();
      Collection<Style> list_classes = list.getStyles();
      GmeInfoKeys gmeinfokeys = GmeInfoKeys.instance;
      list_classes.add(gmeinfokeys.getFeatureListKey());
      StyledTextView item = ComponentFactory.createTextRenderer(list);
      item.setText(TextUtils2.unchanged("\u2714 Explains everything about AAC, and more!"));
      list.add(item);
      StyledTextView item_1 = ComponentFactory.createTextRenderer(list);
      item_1.setText(TextUtils2.unchanged("\u2714 Presented as a book, accessible from AAC"));
      list.add(item_1);
      StyledTextView item_2 = ComponentFactory.createTextRenderer(list);
      item_2.setText(TextUtils2.unchanged("\u2714 Contains numerous use cases and tips"));
      list.add(item_2);
      column.add(list);
      parent.add(column);
   }

   // Confirming opens the store listing of the Grandmaster Edition.
   @Override
   public void dismissAndConfirm() {
      // The base handling runs before the store is opened. The first string identifies the listing
      // by package id, and the second is the display title passed along with it.
      super.dismissAndConfirm();
      getApp().openAppStore("com.dorsatec.acidapechess.gme", TextUtils2.unchanged("Acid Ape Chess Grandmaster Edition"));
   }
}
