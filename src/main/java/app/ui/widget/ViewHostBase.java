/*
 * Base host that registers itself with its HostBridge at construction and reports availability,
 * file layout and settings through that bridge. Its contexts are exposed as a list of App objects,
 * and disposeAll flushes each of them. The settings object comes from the bridge's getDispatcher
 * on first request and is cached afterwards.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.AppShellContext;
import com.pelnoria.apeapp.core.storage.Settings2;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ViewHostBase extends AppShellContext {
  private final HostBridge host;
  /**
   * Computed by ComponentSetLoader on the first getComponentSet and then kept; the default lazy
   * mode synchronizes that first computation.
   */
  private final kotlin.Lazy components;

  public ViewHostBase(HostBridge host) {
    this.host = host;
    this.components = kotlin.LazyKt.lazy(new ComponentSetLoader());
    // The host receives this object before any subclass constructor body has run, so subclass
    // fields are still unset while register runs.
    host.register(this);
  }

  public final List<App> getChildComponents() {
    final Iterable contexts = this.getContexts();
    // Each context is cast to App, throwing ClassCastException for any other type; the result is a
    // new list sized to the source when that is a Collection, else starting at capacity 10.
    final ArrayList<App> destination = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(contexts, 10));
    final Iterator iterator = contexts.iterator();
    while (iterator.hasNext()) {
      destination.add((App) iterator.next());
    }
    return destination;
  }

  public final HostBridge getHost() {
    return this.host;
  }

  public final AppFiles getFileLayout() {
    return this.host.getLayout();
  }

  public final Settings2 getComponentSet() {
    return (Settings2) this.components.getValue();
  }

  /**
   * Works on a fresh copy of the contexts, so flushing does not iterate the host's own collection.
   */
  public final void disposeAll() {
    final Iterator<App> iterator = this.getChildComponents().iterator();
    while (iterator.hasNext()) {
      iterator.next().flush();
    }
  }

  @Override
  public boolean isAvailable() {
    return this.getHost().isReady();
  }

  private final class ComponentSetLoader extends kotlin.jvm.internal.Lambda<Settings2> implements kotlin.jvm.functions.Function0<Settings2> {
    ComponentSetLoader() {
      super(0);
    }

    @Override
    public final Settings2 invoke() {
      HostBridge host = ViewHostBase.this.getHost();
      return host.getDispatcher();
    }
  }
}
