/*
 * Supplies, as one shared function object, a mutable property reference for a given
 * ScoreHeaderView that reads and writes the onClick handler of that view's headerText renderer.
 * ScoreHeaderView hands INSTANCE to ReferenceDelegates.create, so its onHeaderClick delegate goes
 * through the reference built here.
 */
package com.dorsatec.acidapechess;

import app.ui.widget.TextRenderer;
import app.ui.widget.Widget2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.reflect.KMutableProperty0;

final class HeaderClickProperty extends Lambda<KMutableProperty0<Function1<? super Widget2, ? extends Unit>>> implements Function1<ScoreHeaderView, KMutableProperty0<Function1<? super Widget2, ? extends Unit>>> {
  public static final HeaderClickProperty INSTANCE;

  static {
    HeaderClickProperty headerClickProperty;
    headerClickProperty = new HeaderClickProperty();
    INSTANCE = headerClickProperty;
  }
  HeaderClickProperty() {
    // Arity 1 matches the single ScoreHeaderView argument of invoke.
    super(1);
  }

  // Points the header click delegate at the onClick property of the header text
  @Override
  public final KMutableProperty0<Function1<? super Widget2, ? extends Unit>> invoke(ScoreHeaderView view) {
    // The renderer is fetched when invoke runs and kept as the bound receiver, so get and set act
    // on that renderer object.
    return (KMutableProperty0) new MutablePropertyReference0Impl(ScoreHeaderView.getHeaderText(view), TextRenderer.class, "onClick", "getOnClick()Lkotlin/jvm/functions/Function1;", 0) {
      @Override
      public Object get() {
        TextRenderer textRenderer = ((TextRenderer)this.receiver);
        return textRenderer.getOnClick();
      }

      @Override
      public void set(Object value) {
        ((TextRenderer)this.receiver).setOnClick((Function1) value);
      }
    };
  }
}
