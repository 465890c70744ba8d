package com.pelnoria.apeapp.core.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MethodCache
{
  /**
   * Outer key is the handler class, inner key the event class. Empty lists are cached too, so
   * classes without handlers are not scanned again.
   */
  private final HashMap<Class<?>, Map<Class<?>, List<Method>>> methodCache = new HashMap<>();

  /** Returns the public methods of [targetClass] annotated with @Subscribe whose single parameter accepts [eventClass]; results are cached. */
  public final synchronized List<Method> findSubscriberMethods(Class<?> targetClass, Class<?> eventClass)
  {
    Map<Class<?>, List<Method>> eventMap = methodCache.get(targetClass);
    if (eventMap != null) {
      List<Method> summary = eventMap.get(eventClass);
      if (summary != null) return summary;
    } else {
      eventMap = new HashMap<>();
      methodCache.put(targetClass, eventMap);
    }
    ArrayList<Method> result = new ArrayList<>();
    for (Method method : targetClass.getMethods()) {
      if (method.isAnnotationPresent(Subscribe.class)) {
        Class<?>[] parameterTypes = method.getParameterTypes();
        // getMethods() yields public methods only, including inherited ones. A parameter of a
        // supertype also receives events of its subclasses. The returned list is the cached one.
        if (parameterTypes.length == 1 && parameterTypes[0].isAssignableFrom(eventClass)) {
          // Handlers of private nested classes are public methods of a class the bus can't reach.
          method.setAccessible(true);
          result.add(method);
        }
      }
    }
    eventMap.put(eventClass, result);
    return result;
  }
}
