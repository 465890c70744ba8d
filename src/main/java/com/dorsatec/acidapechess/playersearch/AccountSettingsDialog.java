/*
 * Shows an OK/Cancel dialog around a login form and exposes the form's account settings and
 * server-visibility flag as delegated properties of the dialog. Each delegate is built from a
 * factory that takes the dialog and returns a property reference onto the dialog's LoginForm.
 * Reading or writing settings therefore reads or writes the form's model, and setServerVisible
 * writes the form's serverVisible. A subscription on the form's observable keeps OK enabled only
 * while the form's model holds a valid username.
 */
package com.dorsatec.acidapechess.playersearch;

import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.dorsatec.acidapechess.ChessAccountSettings;
import com.dorsatec.acidapechess.login.LoginForm;
import com.dorsatec.acidapechess.login.PageFactory;

import app.ui.widget.App;
import app.ui.widget.ConfirmDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KProperty;

/**
 * Represents a dialog that can be used to edit the settings of a chess account.
 */
public final class AccountSettingsDialog extends ConfirmDialog {
    /**
     * Index 0 describes settings and index 1 describes serverVisible. getSettings, setSettings and
     * setServerVisible pass these entries by position, so the order here must match those calls.
     */
    @SuppressWarnings("unchecked")
    static final KProperty<Object>[] PROPERTIES = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(AccountSettingsDialog.class, "settings",
                    "getSettings()Lcom/dorsatec/acidapechess/ChessAccountSettings;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(AccountSettingsDialog.class,
                    "serverVisible", "getServerVisible()Z", 0))};

    /**
     * These initialisers run before the constructor body assigns model. The factories therefore
     * take the dialog rather than the form, and reach the form through getModel(dialog) when they
     * are invoked.
     */
    private final ReferenceDelegate settingsDelegate = ReferenceDelegates.create(this, SettingsProperty.INSTANCE);
    private final ReferenceDelegate serverVisibleDelegate =
            ReferenceDelegates.create(this, ServerVisibleProperty.INSTANCE);

    /**
     * The model of the dialog
     */
    private final LoginForm model;

    /**
     * @param app The {@link App} instance that owns the dialog
     * @param title The dialog title
     */
    public AccountSettingsDialog(App app, String title) {
        // OK starts out as a button, but its enabled state is driven by the form subscription
        // below.
        super(app);
        this.setButtonType(ButtonType.CANCEL_OK);
        this.setMessage(title);
        final LoginForm form = PageFactory.create(this);

        // Runs on each change the form publishes. It ignores the value passed and re-reads the
        // username validity from the form's current model, so OK tracks the form's latest state.
        final class ModelObserver extends Lambda implements Function1 {
            public final void onModelChanged(Unit value) {
                AccountSettingsDialog.this.setConfirmEnabled(form.getModel().getHasValidUsername());
            }

            @Override
            public Object invoke(Object value) {
                onModelChanged((Unit) value);
                return Unit.INSTANCE;
            }

            ModelObserver() {
                super(1);
            }
        }

        // The subscription is made before the form is added, so changes raised while the form is
        // added also reach the observer.
        BindingKt.subscribe(form.getObservable(), new ModelObserver());
        // add(form) returns the form it added, and that form becomes the model that every property
        // reference points at.
        this.model = add(form);
    }

    /**
     * Static accessor for the private model field, used by the nested property factories to reach
     * the dialog's form.
     */
    public static final LoginForm getModel(AccountSettingsDialog dialog) {
        return dialog.model;
    }

    public final ChessAccountSettings getSettings() {
        // Reads through the delegate, which ends in LoginForm.getModel(); the cast fixes the
        // result to ChessAccountSettings.
        return (ChessAccountSettings) this.settingsDelegate.getValue(this, PROPERTIES[0]);
    }

    public final void setServerVisible(boolean serverVisible) {
        this.serverVisibleDelegate.setValue(this, PROPERTIES[1], serverVisible);
    }

    public final void setSettings(ChessAccountSettings settings) {
        this.settingsDelegate.setValue(this, PROPERTIES[0], settings);
    }

    static final class ServerVisibleProperty extends Lambda<KMutableProperty0<Boolean>>
            implements Function1<AccountSettingsDialog, KMutableProperty0<Boolean>> {
        public static final ServerVisibleProperty INSTANCE = new ServerVisibleProperty();

        @Override
        public final KMutableProperty0<Boolean> invoke(AccountSettingsDialog dialog) {
            // Each call makes a new reference bound to the dialog's current form. Its get and set
            // forward to getServerVisible and setServerVisible on that form.
            return new ServerVisibleReference(AccountSettingsDialog.getModel(dialog));
        }

        ServerVisibleProperty() {
            super(1);
        }

        static final class ServerVisibleReference extends MutablePropertyReference0Impl {
            @Override
            public Object get() {
                // receiver is the LoginForm passed to the constructor below, so the cast holds for
                // every reference this factory makes.
                return ((LoginForm) receiver).getServerVisible();
            }

            @Override
            public void set(Object value) {
                ((LoginForm) receiver).setServerVisible((Boolean) value);
            }

            ServerVisibleReference(Object loginForm) {
                super(loginForm, LoginForm.class, "serverVisible", "getServerVisible()Z", 0);
            }
        }
    }

    static final class SettingsProperty extends Lambda<KMutableProperty0<ChessAccountSettings>>
            implements Function1<AccountSettingsDialog, KMutableProperty0<ChessAccountSettings>> {
        public static final SettingsProperty INSTANCE = new SettingsProperty();

        @Override
        public final KMutableProperty0<ChessAccountSettings> invoke(AccountSettingsDialog dialog) {
            // Same pattern for the settings: the reference reads getModel() and writes setModel()
            // on the form, casting the written value to ChessAccountSettings.
            return new SettingsReference(AccountSettingsDialog.getModel(dialog));
        }

        SettingsProperty() {
            super(1);
        }

        static final class SettingsReference extends MutablePropertyReference0Impl {
            @Override
            public Object get() {
                return ((LoginForm) receiver).getModel();
            }

            @Override
            public void set(Object value) {
                ((LoginForm) receiver).setModel((ChessAccountSettings) value);
            }

            SettingsReference(Object loginForm) {
                super(loginForm, LoginForm.class, "model",
                        "getModel()Lcom/dorsatec/acidapechess/ChessAccountSettings;", 0);
            }
        }
    }
}
