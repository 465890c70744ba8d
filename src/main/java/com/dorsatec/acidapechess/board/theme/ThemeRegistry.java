/*
 * Keeps themes keyed by id in insertion order and resolves the current one from the id a subclass
 * returns. Subclasses register their themes in their constructors; getCurrent and getById return
 * null for an id with no theme. The AppScoped methods forward to the interface defaults, which
 * work from the stored app context.
 */
package com.dorsatec.acidapechess.board.theme;

import com.pelnoria.apeapp.core.BaseComponent;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import java.util.LinkedHashMap;

public abstract class ThemeRegistry<T extends Theme> implements AppScoped {
    private final LinkedHashMap<String, T> themes = new LinkedHashMap<>();

    public abstract String getThemeId();

    /**
     * A theme whose id is already present replaces the earlier one but keeps that entry's original
     * insertion position.
     */
    public final void register(T theme) {
        themes.put(theme.getId(), theme);
    }

    /**
     * Looks up getThemeId on every call, so it follows whatever id the subclass reports at that
     * moment.
     */
    public final T getCurrent() {
        return themes.get(getThemeId());
    }

    public final T getById(String id) {
        return themes.get(id);
    }

    private final BaseComponent appContext;
    @Override public BaseComponent getAppContext() {
        return appContext;
    }

    @Override public int scaleToPixels(int value) {
        return AppScoped.DefaultImpls.scaleToPixels(this, value);
    }

    @Override public App getApp() {
        return AppScoped.DefaultImpls.getApp(this);
    }

    @Override public int scaleToDp(int value) {
        return AppScoped.DefaultImpls.scaleToDp(this, value);
    }

    public ThemeRegistry(BaseComponent appContext) {
        this.appContext = appContext;
    }
}
