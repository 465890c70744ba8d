package com.pelnoria.apeapp.core.eventbus;

import java.util.List;

/** Receives notifications about registrations and event deliveries of an eventbus; all methods do nothing by default. */
public abstract class EventBusListener {
  /**
   * A handler appears once per matching method, in call order. Callbacks are made synchronously on
   * the posting or registering thread.
   */
  public void onEventDelivered(EventBus eventBus, List<? extends Object> subscribers, Object event)
  {
  }

  public void onEventQueued(EventBus eventBus, Object event)
  {
  }

  public void onAutoRegistered(EventBus eventBus, Object handler)
  {
  }

  public void onAutoUnregistered(EventBus eventBus, Object handler)
  {
  }

  public void onRegistered(EventBus eventBus, Object handler)
  {
  }

  public void onUnregistered(EventBus eventBus, Object handler)
  {
  }
}
