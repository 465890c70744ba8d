/*
 * Static helpers that build the player selector, the engine selector and the player properties
 * widget from the App of an AppScoped receiver, plus a variant that also adds the properties
 * widget to a ComponentHost.
 */
package com.dorsatec.acidapechess.player.editor;

import app.ui.widget.AppScoped;
import app.ui.widget.ComponentHost;

public final class PlayerWidgetFactory {
   public static final PlayerSelector createPlayerPicker(AppScoped $this$createPlayerPicker) {
      return new PlayerSelector($this$createPlayerPicker.getApp());
   }

   public static final EngineSelector createPlayerList(AppScoped $this$createPlayerList) {
      return new EngineSelector($this$createPlayerList.getApp());
   }

   public static final PlayerPropertiesWidget createPlayerProperties(AppScoped $this$createPlayerProperties) {
      return new PlayerPropertiesWidget($this$createPlayerProperties.getApp());
   }

   /**
    * Creates the properties widget and returns whatever the host's add returns (the host's
    * overload, which InfoDialog calls).
    */
   public static final PlayerPropertiesWidget createPlayerProperties(ComponentHost $this$addPlayerProperties) {
      // The cast makes the inner call resolve to the AppScoped overload rather than back to this
      // method.
      return $this$addPlayerProperties.add(createPlayerProperties((AppScoped) $this$addPlayerProperties));
   }
}
