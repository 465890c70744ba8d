/*
 * What a ViewHostBase needs from its host: layout, readiness, settings and registration.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.storage.Settings2;

public interface HostBridge {
  AppFiles getLayout();
  boolean isReady();
  Settings2 getDispatcher();
  void register(ViewHostBase host);
}
