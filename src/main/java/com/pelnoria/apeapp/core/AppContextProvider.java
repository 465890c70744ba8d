/*
 * Contract for objects that hand out the app's BaseComponent.
 */
package com.pelnoria.apeapp.core;

public interface AppContextProvider {
    BaseComponent getAppContext();
}
