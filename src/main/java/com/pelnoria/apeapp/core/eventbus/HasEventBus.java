package com.pelnoria.apeapp.core.eventbus;

/**
 * Lets callers reach a context's eventbus without knowing its concrete type.
 */
public interface HasEventBus
{
  /**
   * Returns the eventbus of this context. */
  EventBus getEventBus();
}
