/*
 * Builds an editing form for one ChessAccountSettings value: a server button group, an
 * authenticate toggle, username and password fields, a show-password toggle and a sign-up button.
 * Each editable control is bound two ways to a view property made of a getter and a copy-based
 * setter, so an edit replaces the form's model with a modified copy held in its ModelHolder, and
 * model changes flow back to the controls. Callbacks on the model's change signal hide the
 * credentials row and the show-password toggle when the model asks for a guest login. The
 * serverVisible property is delegated to the server group's visibility.
 */
package com.dorsatec.acidapechess.login;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.BooleanOperations;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.dorsatec.acidapechess.AccountDetails;
import com.dorsatec.acidapechess.ChessAccountSettings;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.style.SettingsStyleKeys;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KProperty;

import app.ui.widget.App;
import app.ui.widget.ButtonGroup;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.TextField;
import app.ui.widget.TextRenderer;
import app.ui.widget.ToggleView;
import app.ui.widget.Widget2;

public final class LoginForm extends LinearContainer implements ModelView<ChessAccountSettings> {
   /**
    * Kotlin property metadata for serverVisible; entry 0, its only entry, is passed to
    * serverVisibleDelegate on each read and write.
    */
   static final KProperty<Object>[] PROPERTIES;
   /**
    * The server button group; the sign-up button reads its selection when clicked.
    */
   private final ButtonGroup<AccountDetails> chatList;
   /**
    * Kept so the show-password toggle can switch masking on this field after construction.
    */
   private final TextField passwordField;
   private final ModelHolder<ChessAccountSettings> state;
   private final ReferenceDelegate serverVisibleDelegate;

   public LoginForm(App app) {
      super(app);
      // Created before any binding below, since every view property reads and writes the model
      // through this holder.
      this.state = GenericFactory.create();
      // Routes serverVisible reads and writes through serverVisibleProperty to a VisibleProperty
      // over the server group.
      this.serverVisibleDelegate = ReferenceDelegates.create(this, LoginForm::serverVisibleProperty);
      LinearContainer column = ComponentFactory.createLinearContainer(this);
      column.setFillWidth(true);
      column.setExpanded(true);

      // Server choice
      ButtonGroup<AccountDetails> serverGroup = new ButtonGroup<>(column.getApp());
      serverGroup.setExpanded(true);
      // One button per server known to the manager, each carrying its AccountDetails as the value
      // the group selects.
      for (AccountDetails server : AppAccessorsKt.getChessAccount(serverGroup).getServers()) {
         serverGroup.addButton(server.getIcon(), server.getName(), server);
      }

      // Stretches each server button across the group's width.
      Iterator<Widget2> children = serverGroup.getChildren().iterator();
      while(children.hasNext()) {
         children.next().setFillWidth(true);
      }

      // Selecting a button writes a copy of the model with that server; a model change selects the
      // matching button.
      BindingKt.bindTwoWayDefault(serverGroup.getSelectionProperty(), ObservableFactoryKt.createViewProperty(this, LoginForm::serverOf, LoginForm::withServer));
      this.chatList = column.add(serverGroup);

      // Checked when not logging in as guest
      ToggleView authenticateToggle = ComponentFactory.createToggleView(column);
      authenticateToggle.setExpanded(true);
      authenticateToggle.setImage(ActionIcons.INSTANCE.authenticateIcon());
      authenticateToggle.setText(TextUtils2.unchanged("AUTHENTICATE"));
      // The inversion works in both directions: checking the toggle stores loginAsGuest false, and
      // a model with loginAsGuest true unchecks it.
      BindingKt.bindTwoWayDefault(
         authenticateToggle.getCheckedFlow(),
         BooleanOperations.invert(
            ObservableFactoryKt.createViewProperty(this, LoginForm::loginAsGuestOf, LoginForm::withLoginAsGuest)
         )
      );
      column.add(authenticateToggle);

      LinearContainer credentialsRow = ComponentFactory.createLinearContainer(column);
      credentialsRow.setGravityCenter();
      credentialsRow.setExpanded(true);
      credentialsRow.setFillHeight(false);
      // Re-evaluated on each model change: a guest login hides the username and password row.
      this.getObservable().getOnChanged().addCallback(unit -> {
         credentialsRow.setVisible(!this.getModel().getLoginAsGuest());
         return Unit.INSTANCE;
      });

      LinearContainer usernameRow = ComponentFactory.createLinearContainer(credentialsRow);
      usernameRow.setExpanded(true);
      TextRenderer usernameLabel = ComponentFactory.createTextRenderer(usernameRow);
      usernameLabel.setGravityStart();
      usernameLabel.setGravityVerticalCenter();
      usernameLabel.setText(TextUtils2.unchanged("username"));
      usernameRow.add(usernameLabel);
      TextField usernameField = ComponentFactory.createTextField(usernameRow);
      usernameField.setExpanded(true);
      usernameField.setHint(TextUtils2.unchanged("Username entry"));
      // Each text edit replaces the model with a copy carrying the new username.
      BindingKt.bindTwoWayDefault(
         usernameField.getTextState(),
         ObservableFactoryKt.createViewProperty(this, LoginForm::usernameOf, LoginForm::withUsername)
      );
      usernameRow.add(usernameField);
      credentialsRow.add(usernameRow);

      LinearContainer passwordRow = ComponentFactory.createLinearContainer(credentialsRow);
      passwordRow.setExpanded(true);
      TextRenderer passwordLabel = ComponentFactory.createTextRenderer(passwordRow);
      passwordLabel.setGravityStart();
      passwordLabel.setGravityVerticalCenter();
      passwordLabel.setText(TextUtils2.unchanged("password"));
      passwordRow.add(passwordLabel);
      TextField passwordInput = ComponentFactory.createTextField(passwordRow);
      passwordInput.setExpanded(true);
      // Input starts masked; the show-password toggle below flips this.
      passwordInput.setPassword(true);
      passwordInput.setHint(TextUtils2.unchanged("Password entry"));
      BindingKt.bindTwoWayDefault(
         passwordInput.getTextState(),
         ObservableFactoryKt.createViewProperty(this, LoginForm::passwordOf, LoginForm::withPassword)
      );
      this.passwordField = passwordRow.add(passwordInput);
      credentialsRow.add(passwordRow);
      column.add(credentialsRow);

      ToggleView displayPasswordToggle = ComponentFactory.createToggleView(column);
      // Same guest rule as the credentials row, so the toggle is hidden whenever no password is
      // asked for.
      this.getObservable().getOnChanged().addCallback(unit -> {
         displayPasswordToggle.setVisible(!this.getModel().getLoginAsGuest());
         return Unit.INSTANCE;
      });
      displayPasswordToggle.setExpanded(true);
      displayPasswordToggle.setImage(ActionIcons.INSTANCE.showPasswordIcon());
      displayPasswordToggle.setText(TextUtils2.unchanged("DISPLAY PASSWORD"));
      // Unmasks the password while the toggle is checked
      displayPasswordToggle.setOnToggled(toggle -> {
         this.passwordField.setPassword(!displayPasswordToggle.isChecked());
         return Unit.INSTANCE;
      });
      column.add(displayPasswordToggle);
      this.add(column);

      LabeledItem signUpButton = ComponentFactory.createLabeledItem(this);
      signUpButton.useStartEllipsis();
      signUpButton.getStyles().add(SettingsStyleKeys.INSTANCE.getChessAccountPropertiesSignupButton());
      signUpButton.setImage(ActionIcons.INSTANCE.signUpIcon());
      signUpButton.setText(TextUtils2.unchanged("SIGN UP"));
      // Opens the sign-up location of the selected server
      signUpButton.setOnClick(widget -> {
         // Reads the group's current selection at click time, so the opened location follows
         // whichever server button is selected.
         app.openLocation(this.chatList.getSelection().getSignUpUrl());
         return Unit.INSTANCE;
      });
      this.add(signUpButton);
   }

   /**
    * Target of serverVisibleDelegate: wraps the server group's visibility as a mutable property.
    */
   private static final KMutableProperty0 serverVisibleProperty(LoginForm form) {
      return new VisibleProperty(form.chatList);
   }

   private static final AccountDetails serverOf(ChessAccountSettings settings) {
      return settings.getServer();
   }

   private static final ChessAccountSettings withServer(ChessAccountSettings settings, AccountDetails server) {
      // Mask 14 (2+4+8) tells copy$default to keep the current loginAsGuest, username and
      // password, so only the server comes from the arguments and the false and nulls are ignored.
      return ChessAccountSettings.copy$default(settings, server, false, (String)null, (String)null, 14, (Object)null);
   }

   private static final Boolean loginAsGuestOf(ChessAccountSettings settings) {
      return settings.getLoginAsGuest();
   }

   private static final ChessAccountSettings withLoginAsGuest(ChessAccountSettings settings, Boolean loginAsGuest) {
      // Mask 13 (1+4+8) keeps server, username and password, so only loginAsGuest is replaced.
      return ChessAccountSettings.copy$default(settings, (AccountDetails)null, loginAsGuest, (String)null, (String)null, 13, (Object)null);
   }

   private static final String usernameOf(ChessAccountSettings settings) {
      return settings.getUsername();
   }

   private static final ChessAccountSettings withUsername(ChessAccountSettings settings, String username) {
      // Mask 11 (1+2+8) keeps server, loginAsGuest and password, so only the username is replaced;
      // the false passed here is ignored.
      return ChessAccountSettings.copy$default(settings, (AccountDetails)null, false, username, (String)null, 11, (Object)null);
   }

   private static final String passwordOf(ChessAccountSettings settings) {
      return settings.getPassword();
   }

   private static final ChessAccountSettings withPassword(ChessAccountSettings settings, String password) {
      // Mask 7 (1+2+4) keeps server, loginAsGuest and username, so only the password is replaced.
      return ChessAccountSettings.copy$default(settings, (AccountDetails)null, false, (String)null, password, 7, (Object)null);
   }

   public final boolean getServerVisible() {
      // Reads through the delegate, which ends at the server group's isVisible.
      return ((Boolean)this.serverVisibleDelegate.getValue(this, PROPERTIES[0])).booleanValue();
   }

   public final void setServerVisible(boolean value) {
      this.serverVisibleDelegate.setValue(this, PROPERTIES[0], Boolean.valueOf(value));
   }

   @Override
   public ChessAccountSettings getModel() {
      // All reads and writes of the form's model go through the state holder, the same one the
      // bindings and visibility callbacks observe.
      return this.state.getModel();
   }

   @Override
   public MutableObservable<ChessAccountSettings> getObservable() {
      return this.state.getObservable();
   }

   @Override
   public void setModel(ChessAccountSettings value) {
      this.state.setModel(value);
   }

   static {
      // Describes serverVisible by name and JVM getter signature so the delegate can be handed a
      // property object.
      PROPERTIES = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(LoginForm.class, "serverVisible", "getServerVisible()Z", 0))};
   }
}
