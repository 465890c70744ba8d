/*
 * Builds a vertical panel holding a centered, full-width image taken from the shared edition
 * config, a separator, and a text field pre-filled with the given url. The field's validator is
 * OpenUrlHandler: it logs the url it receives, asks the App to open that location, and returns
 * true.
 */
package com.dorsatec.acidapechess.picker;

import com.dorsatec.acidapechess.StandardEditionConfig;
import com.pelnoria.apeapp.core.logging.Log2;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.Screen;
import app.ui.widget.WrappedField;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public class UrlDialog extends LinearContainer {
   private final WrappedField field;
   private final String url;

   public UrlDialog(App app, String url) {
      super(app);
      this.url = url;
      this.setStyle(app.getWidgetStyle());
      Screen screen = ComponentFactory.createScreen(this);
      screen.setGravityCenter();
      screen.setFillWidth(true);
      screen.setAdjustViewBounds(true);
      screen.setImage(StandardEditionConfig.INSTANCE.getSettings());
      this.add(screen);
      this.add(ComponentFactory.createSeparator(this));
      WrappedField urlField = ComponentFactory.createWrappedField(this);
      urlField.setText(url);
      // The handler keeps the App so that it can open the location later, on each call.
      urlField.setValidator(new UrlDialog.OpenUrlHandler(app));
      this.field = this.add(urlField);
   }

   // Opens a clicked url outside the app and reports it as handled.
   private static final class OpenUrlHandler extends Lambda<Boolean> implements Function1<String, Boolean> {
      final App log;

      OpenUrlHandler(App app) {
         // The Kotlin Lambda base takes the function's arity; this one takes one argument.
         super(1);
         this.log = app;
      }

      @Override
      public final Boolean invoke(String url) {
         // The message is wrapped in a Function0, so the string is built only when the logger
         // invokes it.
         Log2.INSTANCE.trace(new OpenUrlLog(url));
         this.log.openLocation(url);
         // Returns true for every url, whatever openLocation does.
         return Boolean.TRUE;
      }

      private static final class OpenUrlLog extends Lambda<String> implements Function0<String> {
         final String url;

         OpenUrlLog(String url) {
            // Arity 0: the message function takes no arguments.
            super(0);
            this.url = url;
         }

         @Override
         public final String invoke() {
            return "opening url " + this.url + " externally";
         }
      }
   }
}
