package com.dorsatec.acidapechess.openingbook.settings;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ObservableMappingKt;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.personality.option.PersonalityOption;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.TextRenderer;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Vertical page that shows a caption above the selected opening book's icon and upper-cased name.
 * It registers itself with the core state as a disposable.
 */
public final class OpeningBookPage extends LinearContainer implements Disposable2 {
   // $FF: synthetic field
   static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(OpeningBookPage.class, "caption", "getCaption()Ljava/lang/String;", 0))};
   private boolean ignoreSelection;
   private final PersonalityOption defaultBook;
   private final MutableObservable caption$delegate;
   private final MutableObservable<String> defaultCaption;
   private PersonalityOption selectedBook;
   private final MutableObservable<String> selectionIdState;
   private final MutableObservable<PersonalityOption> selectionState;

   public OpeningBookPage(App app, PersonalityOption defaultBook) {
      super(app);
      this.defaultBook = defaultBook;
      this.defaultCaption = ObservableFactoryKt.createValueProperty(TextUtils2.unchanged("Default opening book"));
      // The caption and defaultCaption are the same observable, so setCaption also changes what
      // defaultCaption holds.
      this.caption$delegate = this.defaultCaption;
      // The selection starts at defaultBook and is never cleared. If defaultBook is null,
      // getSelectionId and both mappers throw.
      this.selectedBook = defaultBook;
      // Both flow properties read and write through the page's accessors, so their value is always
      // selectedBook. Bindings refresh only when setSelection emits their changed events.
      this.selectionState = ObservableFactoryKt.createFlowProperty(new SelectionProperty(this));
      this.selectionIdState = ObservableFactoryKt.createFlowProperty(new SelectionIdProperty(this));
      this.useVerticalStyle();
      this.setFocusable(true);
      TextRenderer captionLabel = ComponentFactory.createTextRenderer(this);
      captionLabel.setFillWidth(true);
      captionLabel.centerText();
      BindingKt.bindOneWay(captionLabel.getTextState(), this.caption$delegate);
      addChild(captionLabel);
      LabeledItem bookItem = ComponentFactory.createLabeledItem(this);
      bookItem.setFocusable(false);
      bookItem.setFillWidth(true);
      bookItem.placeIconAbove();
      // Both mappers run on every selection change and dereference the book, so the selection must
      // stay non-null.
      BindingKt.bindOneWay(bookItem.getImageProperty(), ObservableMappingKt.mapValue(this.selectionState, BookSourceMapper.INSTANCE));
      BindingKt.bindOneWay(bookItem.getTextProperty(), ObservableMappingKt.mapValue(this.selectionState, UpperCaseNameMapper.INSTANCE));
      addChild(bookItem);
      // Ties this page's disposal to the core state's lifetime.
      AppAccessorsKt.getCoreState(this).addDisposable(this);
   }

   public <T> void bindValue(MutableObservable2<T> first, MutableObservable2<T> second) {
      Disposable2.DefaultImpls.bindValue(this, first, second);
   }

   public final PersonalityOption getSelection() {
      return this.selectedBook;
   }

   public final String getSelectionId() {
      return this.selectedBook.getKey();
   }

   public final MutableObservable<PersonalityOption> getSelectionState() {
      return this.selectionState;
   }

   public final void setCaption(String caption) {
      this.caption$delegate.setValue(this, $$delegatedProperties[0], caption);
   }

   /**
    * Both states are emitted because the id is derived from the same field. There is no equality
    * check, so setting the same book still notifies listeners.
    */
   public final void setSelection(PersonalityOption book) {
      this.selectedBook = book;
      EmittersKt.emitUnit(this.selectionState.getOnChanged());
      EmittersKt.emitUnit(this.selectionIdState.getOnChanged());
   }

   public final void setSelectionId(String selectionId) {
      // An unknown id falls back to defaultBook rather than keeping the previous selection.
      PersonalityOption found = PersonalityOption.Companion.forKey(this.getApp(), selectionId);
      PersonalityOption book = found;
      if (found == null) {
         book = this.defaultBook;
      }

      this.setSelection(book);
   }

   public final void setIgnoreSelection(boolean ignoreSelection) {
      this.ignoreSelection = ignoreSelection;
   }
}
