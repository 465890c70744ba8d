/*
 * Routes posted event objects to the `@Subscribe` methods of registered handler objects, and
 * reports each step to the context's children as `EventBusListener`s. Handlers join through
 * `register2` or `autoRegister2`. The auto path leaves the bus when the handler's `onClosed`
 * fires; the explicit path leaves only through `unregister`. For each event class, the matching
 * methods are resolved through the app shell's `MethodCache` and cached until the next
 * registration change. While queueing is on, events are held and then replayed in order when it is
 * switched off. When history logging is on, the registration history for a handler is appended to
 * the exceptions it triggers.
 */
package com.pelnoria.apeapp.core.eventbus;

import com.pelnoria.apeapp.core.AppShellContextHolder;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.DateTime;
import com.pelnoria.apeapp.core.StackTraces;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.observable2.ObservableProperty;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public class EventBus {

  public static final Companion Companion = new Companion(null);

  /** Action type for event log history. */
  public enum EventAction { REGISTER, UNREGISTER, AUTO_REGISTER, AUTO_UNREGISTER }

  /** Event history data item. */
  public static final class EventLogEntry {
    private final long timestamp;
    private final Object handler;
    private final EventAction action;
    /** The context that produced the log entry. */
    private final String context;
    private final String thread;  // stack trace string of thread

    public EventLogEntry(long timestamp, Object handler, EventAction action, String context, String thread) {
      this.timestamp = timestamp;
      this.handler = handler;
      this.action = action;
      this.context = context;
      this.thread = thread;
    }

    /**
     * Convenience constructor that records the current time, the context's `toString()` (or null
     * when there is no context) and the calling thread's stack trace.
     */
    public EventLogEntry(
      /** Appcontext that produced the log entry. */
      final BaseComponent context,
      final Object handler,
      final EventAction action)
    {
      // The stack trace is captured here, so a history entry shows who registered or unregistered
      // the handler.
      this(System.currentTimeMillis(), handler, action, context != null ? context.toString() : null, StackTraces.toStackTraceString(Thread.currentThread()));
    }

    public final String getContext() {
      return context;
    }

    public final Object getHandler() {
      return handler;
    }

    public final EventAction getAction() {
      return action;
    }

    public final String getThread() {
      return thread;
    }

    public final long getTimestamp() {
      return timestamp;
    }
  }

  /** Guards copying of the context's listener list; shared by all event buses. */
  private static final Object lock = new Object();

  // whether to enable history logging
  private static boolean historyEnabled;

  // event history
  private final ArrayList<EventLogEntry> history;

  // appcontext for dispatch and listener notification
  private final BaseComponent context;

  // the object that owns this eventbus
  private final Object owner;

  /**
   * The flag records which method added the handler, and that decides whether `unregister` or only
   * the close hook may remove it.
   */
  private static final class Registration {
    private final Object handler;
    private final boolean isAutoRegistered;

    public Registration(Object handler, boolean isAutoRegistered) {
      this.handler = handler;
      this.isAutoRegistered = isAutoRegistered;
    }

    public final boolean isAutoRegistered() {
      return isAutoRegistered;
    }

    public final Object getHandler() {
      return handler;
    }
  }

  /**
   * Kept in registration order, which `getSubscribers` follows, so handlers registered earlier
   * receive events first. Handlers are matched with `equals` via `Intrinsics.areEqual`, so two
   * equal objects count as one handler.
   */
  private final ArrayList<Registration> registrations;

  // cache for subscriber summaries
  private final HashMap<Class<?>, List<SubscriberMethod>> subscriberCache;

  /**
   * Events posted while `queueing` is true wait here. Both fields are only touched under this
   * bus's monitor.
   */
  private final ArrayList<Object> queuedEvents;
  private boolean queueing;

  /**
   * One resolved delivery: the handler instance paired with one of its subscriber methods.
   */
  private static final class SubscriberMethod {
    private final Object target;
    private final Method method;

    public SubscriberMethod(Object target, Method method) {
      this.target = target;
      this.method = method;
    }

    public final Object getTarget() {
      return target;
    }

    public final Method getMethod() {
      return method;
    }
  }

  /** Create an eventbus for the given [owner] and [context]. The listeners of the [context] are notified of registrations and deliveries.
   *  If history logging is enabled, registration histories are added to the exceptions thrown.
  */
  public EventBus(BaseComponent context, Object owner)
  {
    this.context = context;
    this.owner = owner;
    registrations = new ArrayList<>();
    subscriberCache = new HashMap<>();
    queuedEvents = new ArrayList<>();
    history = new ArrayList<>();
  }

  /** Called when an auto-registered handler is closed. */
  private synchronized void autoUnregister(Object handler)
  {
    int idx = -1;
    for (int i = 0; i < registrations.size(); i++) {
      if (Intrinsics.areEqual(registrations.get(i).getHandler(), handler)) {
        idx = i;
        break;
      }
    }
    // An unknown handler is ignored silently here, whereas `unregister` throws for one.
    if (idx == -1) return;

    // Only handlers added by `autoRegister2` may leave through the close hook; a handler added
    // with `register2` makes this throw.
    if (!registrations.get(idx).isAutoRegistered()) {
      throw new IllegalArgumentException(appendHistory("handler " + handler + " was registered with register() and is not subject to auto-unregistration", handler));
    }

    if (historyEnabled)
      history.add(new EventLogEntry(context, handler, EventAction.AUTO_UNREGISTER));

    registrations.remove(idx);
    // Cached summaries hold handler instances, so any change to the registrations must drop them.
    subscriberCache.clear();

    List<EventBusListener> listeners;
    // The children are copied under the shared lock, so the listeners are called on a snapshot.
    // This method still holds the bus monitor while calling them.
    synchronized (lock) {
      listeners = CollectionsKt.toList(context.getChildren());
    }
    for (EventBusListener listener : listeners) {
      listener.onAutoUnregistered(this, handler);
    }
  }

  private void dispatch(Object event)
  {
    // take a copy of the subscribers under the lock, so handlers may (un)register while being called
    List<SubscriberMethod> subscribers;
    // The queueing check and the subscriber lookup happen under the monitor, but the methods are
    // invoked outside it. A handler may therefore register or unregister during delivery without
    // changing the list being iterated.
    synchronized (this) {
      if (queueing) {
        // A queued event is not delivered, and `onEventDelivered` is not called for it; listeners
        // only get `onEventQueued`.
        queuedEvents.add(event);
        List<EventBusListener> listeners;
        synchronized (lock) {
          listeners = CollectionsKt.toList(context.getChildren());
        }
        for (EventBusListener listener : listeners) {
          listener.onEventQueued(this, event);
        }
        return;
      }
      // The lookup uses the exact runtime class, so a subclass event gets its own cache entry even
      // when it reaches the same methods.
      subscribers = getSubscribers(event.getClass());
    }
    try {
      for (SubscriberMethod subscriber : subscribers) {
        // If a handler throws, the remaining subscribers are skipped and no listener hears of the
        // delivery.
        subscriber.getMethod().invoke(subscriber.getTarget(), event);
      }
    } catch (InvocationTargetException e) {
      // Unwraps the reflection wrapper, so the `Error`'s cause is the handler's own exception.
      throw new Error(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw new Error(e);
    }

    List<EventBusListener> listeners;
    synchronized (lock) {
      listeners = CollectionsKt.toList(context.getChildren());
    }
    for (EventBusListener listener : listeners) {
      // The target list is rebuilt for each listener. A handler with two matching methods appears
      // twice in it.
      List<Object> targets = new ArrayList<>(subscribers.size());
      for (SubscriberMethod subscriber : subscribers) {
        targets.add(subscriber.getTarget());
      }
      listener.onEventDelivered(this, targets, event);
    }
  }

  private List<SubscriberMethod> getSubscribers(Class<?> eventClass)
  {
    List<SubscriberMethod> summary = subscriberCache.get(eventClass);
    // Callers get a fresh copy rather than the cached list itself.
    if (summary != null) return CollectionsKt.toList(summary);

    ArrayList<SubscriberMethod> result = new ArrayList<>();
    for (Registration reg : registrations) {
      // `requireContext()` means dispatch needs the app shell context in place. The method lookup
      // is cached there per handler class and event class.
      for (Method method : AppShellContextHolder.requireContext().getMethodCache().findSubscriberMethods(reg.getHandler().getClass(), eventClass)) {
        result.add(new SubscriberMethod(reg.getHandler(), method));
      }
    }
    // An empty result is cached as well, so events with no subscribers do not rescan the handlers
    // each time they are posted.
    subscriberCache.put(eventClass, result);
    return CollectionsKt.toList(result);
  }

  public final <T> ObservableProperty<T> bind(T initialValue, Function0<? extends Object> getDeps) {
    // Same as `bindWithCallback` with no change callback.
    return bindWithCallback(initialValue, getDeps, null);
  }

  public final <T> ObservableProperty<T> bindWithCallback(
    T initialValue,
    Function0<? extends Object> getDeps,
    Function1<? super T, Unit> onChange) {
    return new ObservableProperty<>(initialValue, this, getDeps, onChange);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  private String formatHistory(List<EventLogEntry> history)
  {
    StringBuilder result = new StringBuilder();
    int i = 0;
    for (EventLogEntry entry : history) {
      // Each entry becomes one header line such as `#0 | <date> | REGISTER | appContext: X`,
      // followed by its stack trace lines indented by four spaces.
      result.append("#" + i + " | " + new DateTime(entry.getTimestamp()).formatDateTime(true) + " | " + entry.getAction() + " | appContext: " + entry.getContext() + "\n");
      for (String line : StringsKt.lines(entry.getThread()))
        result.append("    " + line + "\n");
      i++;
    }
    // The trim removes the trailing newline left by the last stack line.
    return StringsKt.trim((CharSequence) result.toString()).toString();
  }

  private String appendHistory(String message, Object forHandler)
  {
    List<EventLogEntry> forHandlerHistory = new ArrayList<>();
    for (EventLogEntry entry : history) {
      if (Intrinsics.areEqual(entry.getHandler(), forHandler))
        forHandlerHistory.add(entry);
    }
    // Without matching entries (for example, when history logging is off), the message is returned
    // unchanged.
    if (forHandlerHistory.isEmpty()) return message;
    // `trimMargin` strips each line up to `|` and drops the blank first and last lines. The result
    // is the message, a header, the formatted history and a footer.
    return StringsKt.trimMargin(
      "\n                    |" + message
      + "\n                    |=== registration history for " + forHandler
      + "\n                    |" + formatHistory(forHandlerHistory)
      + "\n                    |=== end of registration history\n                    |", "|");
  }

  /** Auto-registration: calling eventBus.post() will also call event handler methods of [target]. Auto-unregistration takes place automatically as soon as [target] is closed.
   *  For example, `eventBus.autoRegister2(this)`.
   */
  public final synchronized void autoRegister2(final Disposable2 target) {
    // A handler equal to one already registered, by either method, is rejected.
    boolean registered = false;
    for (Registration registration : registrations) {
      if (Intrinsics.areEqual(registration.getHandler(), target)) {
        registered = true;
        break;
      }
    }
    if (registered) {
      throw new IllegalArgumentException(appendHistory("handler " + target + " already registered", target));
    }

    if (historyEnabled)
      history.add(new EventLogEntry(context, target, EventAction.AUTO_REGISTER));

    // `true` marks the handler for removal by the close hook only.
    registrations.add(new Registration(target, true));
    subscriberCache.clear();

    // When the target closes, it is removed from this bus through `autoUnregister`.
    target.getOnClosed().subscribe(unit -> {
      autoUnregister(target);
      return Unit.INSTANCE;
    });

    List<EventBusListener> listeners;
    synchronized (lock) {
      listeners = CollectionsKt.toList(context.getChildren());
    }
    for (EventBusListener listener : listeners) {
      listener.onAutoRegistered(this, target);
    }
  }

  /** Register a handler; calling eventBus.post() will also call event handler methods of [target].
   * */
  public final synchronized void register2(Object target)
  {
    // Same checks as `autoRegister2`, but no close hook is set up, so the handler stays until
    // `unregister` is called.
    boolean registered = false;
    for (Registration registration : registrations) {
      if (Intrinsics.areEqual(registration.getHandler(), target)) {
        registered = true;
        break;
      }
    }
    if (registered) {
      throw new IllegalArgumentException(appendHistory("handler " + target + " already registered", target));
    }

    if (historyEnabled)
      history.add(new EventLogEntry(context, target, EventAction.REGISTER));

    registrations.add(new Registration(target, false));
    subscriberCache.clear();

    List<EventBusListener> listeners;
    synchronized (lock) {
      listeners = CollectionsKt.toList(context.getChildren());
    }
    for (EventBusListener listener : listeners) {
      listener.onRegistered(this, target);
    }
  }

  /**
   * Delivers at once, or queues the event while queueing is on.
   */
  public final void post(Object event)
  {
    dispatch(event);
  }

  public final void setQueueing(boolean queueing)
  {
    synchronized (this) {
      // Turning queueing on only sets the flag; events then pile up in `queuedEvents`.
      this.queueing = queueing;

      if (!queueing) {
        // The queue is copied and cleared before the replay. If a replayed handler turns queueing
        // back on, later events then go into an empty queue and are not replayed twice. Example:
        // with A, B and C queued, they are posted as A, B, C.
        List<Object> queuedEventsCopy = CollectionsKt.toList(queuedEvents);
        queuedEvents.clear();
        // `post` runs while this monitor is held. The reentrant monitor lets the `synchronized
        // (this)` in `dispatch` proceed, and queueing is now false, so each event is delivered.
        for (Object queuedEvent : queuedEventsCopy)
          post(queuedEvent);
      }
    }
  }

  public final synchronized void unregister(Object target)
  {
    int idx = -1;
    for (int i = 0; i < registrations.size(); i++) {
      if (Intrinsics.areEqual(registrations.get(i).getHandler(), target)) {
        idx = i;
        break;
      }
    }
    if (idx == -1) {
      // Unregistering a handler that was never registered, or was already removed, is an error.
      throw new IllegalArgumentException(appendHistory("handler " + target + " not registered", target));
    }

    if (registrations.get(idx).isAutoRegistered()) {
      // Auto-registered handlers can only leave through their close hook.
      throw new IllegalArgumentException(appendHistory("handler " + target + " was registered with autoRegister() and cannot be explicitly unregistered", target));
    }

    if (historyEnabled)
      history.add(new EventLogEntry(context, target, EventAction.UNREGISTER));

    registrations.remove(idx);
    subscriberCache.clear();

    List<EventBusListener> listeners;
    synchronized (lock) {
      listeners = CollectionsKt.toList(context.getChildren());
    }
    for (EventBusListener listener : listeners) {
      listener.onUnregistered(this, target);
    }
  }
}
