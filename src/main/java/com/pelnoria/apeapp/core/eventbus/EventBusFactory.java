package com.pelnoria.apeapp.core.eventbus;

import com.pelnoria.apeapp.core.AppContextProvider;

public final class EventBusFactory
{
  /** Creates an eventbus owned by the given provider and bound to its appcontext. */
  public static final EventBus createEventBus(final AppContextProvider appContextProvider) {
    // The provider becomes the owner, and its appcontext's children receive listener
    // notifications.
    return new EventBus(appContextProvider.getAppContext(), appContextProvider);
  }
}
