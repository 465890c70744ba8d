/*
 * Defines a string engine option that, in file-based mode, stores the name of an engine data file
 * instead of literal text. With fileBased false every value method defers to the base class. With
 * it true, EngineDataFileManager turns the stored name into a resolved name, a display name or a
 * file path. The view from createView is a LabeledView around the entry widget's view, and
 * readFromView, writeToView and setOnChange find that entry through ViewBinder, so they need a
 * view made by createView. The option converts to and from StringEngineOptionState, mapping
 * fileBased to allowInputFileSelection.
 */
package com.dorsatec.acidapechess.engine.options;

import android.content.Context;
import android.view.View;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.android.ui.ViewWidgets;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import app.ui.widget.App;
import app.ui.widget.Widget2;
import com.dorsatec.acidapechess.LabeledView;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.engine.core.EngineDataFileManager;
import com.dorsatec.acidapechess.engine.widgets.StringEngineOptionEntry;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.File;

public final class PathEngineOption extends EngineOptionControl {
    private final boolean fileBased;
    public static final ViewBinder Companion = new ViewBinder();

    public PathEngineOption(String name, String defaultValue, boolean fileBased) {
        super(name, defaultValue);
        this.fileBased = fileBased;
    }

    @Override // com.dorsatec.acidapechess.engine.options.EngineOptionControl
    public View createView(Context context) {
        // The entry receives the option name and the file-based flag; padding is applied on the
        // widget before its view is taken.
        Widget2 stringEngineOptionEntry = new StringEngineOptionEntry(ContextUtils.getApp(context), getName(), this.fileBased);
        stringEngineOptionEntry.setPadding(8);
        View view = ComponentViewKt.getView(stringEngineOptionEntry);
        LabeledView labeledView = new LabeledView<>(context, view);
        labeledView.setLabel(getName());
        return labeledView;
    }

    @Override // com.dorsatec.acidapechess.engine.options.EngineOptionControl
    public String getDataFilePath(EngineDataFileManager engineDataFileManager) {
        if (!this.fileBased) {
            return super.getDataFilePath(engineDataFileManager);
        }
        // A null value gives a null path rather than the base result; otherwise the data file
        // manager resolves the stored name.
        String str2 = (String) getValue();
        if (str2 != null) {
            return engineDataFileManager.resolveName(str2);
        }
        return null;
    }

    @Override // com.dorsatec.acidapechess.engine.options.EngineOptionControl
    public Object readValue(App app) {
        Object orNull;
        if (!this.fileBased) {
            return super.readValue(app);
        }
        // For a stored name the manager's display name is returned, with the base readValue as
        // fallback when it has none; with no value the result is null.
        String str = (String) getValue();
        if (str != null) {
            orNull = AppAccessorsKt.getEngineManager(app).getDataFileManager().getDisplayName(str);
            if (orNull == null) {
                orNull = super.readValue(app);
            }
        } else {
            orNull = null;
        }
        return orNull;
    }

    @Override // com.dorsatec.acidapechess.engine.options.EngineOptionControl
    public Object fetchValue(App app) {
        String path;
        if (!this.fileBased) {
            return super.fetchValue(app);
        }
        String str = (String) getValue();
        if (str != null) {
            // Returns the data file's path; a missing file, or one with a null path, falls back to
            // the base fetchValue, while a null value returns null.
            File file = AppAccessorsKt.getEngineManager(app).getDataFileManager().getFile(str);
            if (file != null && (path = file.getPath()) != null) {
                return path;
            }
            return super.fetchValue(app);
        }
        return null;
    }

    @Override // com.dorsatec.acidapechess.engine.options.EngineOptionControl
    public Object readFromView(View view) {
        // Throws ClassCastException if the view is not the LabeledView built by createView.
        StringEngineOptionEntry stringEngineOptionEntry = Companion.findForm(view);
        return stringEngineOptionEntry.getValue();
    }

    @Override // com.dorsatec.acidapechess.engine.options.EngineOptionControl
    public void setOnChange(View view, final Function0<Unit> action) {
        StringEngineOptionEntry stringEngineOptionEntry = Companion.findForm(view);
        // Runs the action on every change of the entry's value property.
        BindingKt.subscribe(stringEngineOptionEntry.getValueProperty(), new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit unit) {
                action.invoke();
                return Unit.INSTANCE;
            }
        });
    }

    @Override // com.dorsatec.acidapechess.engine.options.EngineOptionControl
    public void writeToView(View view, Object value) {
        StringEngineOptionEntry stringEngineOptionEntry = Companion.findForm(view);
        // The value is cast to String, so a non-null value of any other type throws
        // ClassCastException.
        stringEngineOptionEntry.setValue((String) value);
    }

    @Override // com.dorsatec.acidapechess.engine.options.EngineOptionControl
    public PathEngineOption copy() {
        return copyWith(this.fileBased);
    }

    /**
     * Copies the name, default and current value but lets the caller choose file mode; copy passes
     * the current mode.
     */
    public final PathEngineOption copyWith(boolean fileBased) {
        PathEngineOption pathEngineOption = new PathEngineOption(getName(), (String) getDefaultValue(), fileBased);
        pathEngineOption.setValue(getValue());
        return pathEngineOption;
    }

    @Override // com.dorsatec.acidapechess.engine.options.EngineOptionControl
    public StringEngineOptionState toEngineOptionState() {
        StringEngineOptionState stringEngineOptionState = new StringEngineOptionState();
        stringEngineOptionState.setName(getName());
        stringEngineOptionState.setValue((String) getValue());
        stringEngineOptionState.setDefaultValue((String) getDefaultValue());
        stringEngineOptionState.setAllowInputFileSelection(this.fileBased);
        return stringEngineOptionState;
    }

    public static final class ViewBinder {
        private ViewBinder() {
        }

        // The option view is a labeled wrapper around the entry widget's view
        private final StringEngineOptionEntry findForm(View view) {
            View view2 = ((LabeledView) view).getView();
            return (StringEngineOptionEntry) ViewWidgets.requireLayoutItem(view2);
        }
    }

    /**
     * Rebuilds an option from saved state, the inverse of toEngineOptionState: the
     * allow-file-selection flag becomes fileBased, and the saved value is set after construction.
     */
    public PathEngineOption(StringEngineOptionState state) {
        this(state.getName(), state.getDefaultValue(), state.getAllowInputFileSelection());
        setValue(state.getValue());
    }
}
