package com.dorsatec.acidapechess.player.editor;

import com.pelnoria.apeapp.core.observable2.MutableObservable;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.dorsatec.acidapechess.AvatarView;
import com.dorsatec.acidapechess.Country;
import com.dorsatec.acidapechess.PageFactory;
import com.dorsatec.acidapechess.PersonName;
import com.dorsatec.acidapechess.player.core.GamePlayer;
import com.dorsatec.acidapechess.playerui.dialogs.InfoDialog;

import app.ui.style.Style;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.LinearContainer;
import app.ui.widget.Screen;
import app.ui.widget.StyledTextView;
import app.ui.widget.TextRenderer;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Clickable bordered card showing the player's type icon, name, flag and rating. Clicking opens a
 * dialog whose confirmed values replace the whole model.
 */
public final class PlayerEditPanel extends ContainerWrapper implements ModelView<GamePlayer> {
   private final String title;
   private final String playerName;
   private final ModelHolder<GamePlayer> playerModel;

   public PlayerEditPanel(App app, String title, String playerName) {
      super(app);
      this.title = title;
      this.playerName = playerName;
      // Created before the observers below are registered, because each of them reads the player
      // through getModel2.
      this.playerModel = GenericFactory.create();
      this.setInteractive(true);
      this.addCardStyle();
      LinearContainer content = ComponentFactory.createLinearContainer(this);
      content.setGravityCenter();
      content.setFillWidth(true);
      content.ensureStyleApplied();
      content.useVerticalStyle();
      LinearContainer header = ComponentFactory.createLinearContainer(content);
      header.setGravityCenter();
      header.setFillWidth(true);
      header.ensureStyleApplied();
      header.setSpacing(4);
      final Screen typeIcon = ComponentFactory.createScreen(header);
      typeIcon.ensureStyleApplied();
      typeIcon.getStyles().add(Style.Companion.getSmallIcon());
      // Refreshes the type icon from the current player's type whenever the model is observed to
      // change.
      BindingKt.subscribe(getObservable(), new Function1<Unit, Unit>() {
         @Override
         public Unit invoke(Unit it) {
            typeIcon.setImage(PlayerEditPanel.this.getModel().getType().getVariant());
            return Unit.INSTANCE;
         }
      });
      header.add(typeIcon);
      final TextRenderer nameText = ComponentFactory.createTextRenderer(header);
      nameText.setFillWidth(true);
      nameText.ensureStyleApplied();
      nameText.setBold(true);
      nameText.setSingleLine(true);
      // Falls back to the panel title while the player has no name
      BindingKt.subscribe(getObservable(), new Function1<Unit, Unit>() {
         @Override
         public Unit invoke(Unit it) {
            String displayName = PlayerEditPanel.this.getModel().getDisplayName();
            nameText.setText(displayName != null ? displayName : PlayerEditPanel.this.getTitle());
            return Unit.INSTANCE;
         }
      });
      header.add(nameText);
      content.add(header);
      LinearContainer details = ComponentFactory.createLinearContainer(content);
      details.setGravityCenter();
      details.ensureStyleApplied();
      details.useVerticalStyle();
      final AvatarView countryFlag = PageFactory.createBoardPane(details);
      countryFlag.ensureStyleApplied();
      BindingKt.subscribe(getObservable(), new Function1<Unit, Unit>() {
         @Override
         public Unit invoke(Unit it) {
            // With no country, the flag is hidden and its model is set to null, so an earlier
            // player's flag does not linger.
            countryFlag.setVisible(PlayerEditPanel.this.getModel().getCountry() != null);
            AvatarView flagView = countryFlag;
            String country = PlayerEditPanel.this.getModel().getCountry();
            flagView.setModel(country != null ? Country.Companion.findCountry(country) : null);
            return Unit.INSTANCE;
         }
      });
      details.add(countryFlag);
      final TextRenderer ratingText = ComponentFactory.createTextRenderer(details);
      ratingText.ensureStyleApplied();
      BindingKt.subscribe(getObservable(), new Function1<Unit, Unit>() {
         @Override
         public Unit invoke(Unit it) {
            StyledTextView ratingView = ratingText;
            Integer rating = PlayerEditPanel.this.getModel().getRating();
            String ratingString = rating != null ? rating.toString() : null;
            ratingView.setText(ratingString);
            // Reads the rating a second time; the text is set first, then shown only when a rating
            // exists.
            ratingText.setVisible(PlayerEditPanel.this.getModel().getRating() != null);
            return Unit.INSTANCE;
         }
      });
      details.add(ratingText);
      content.add(details);
      this.add(content);
      this.setOnClick(new Function1<Widget2, Unit>() {
         @Override
         public Unit invoke(Widget2 it) {
            PlayerEditPanel.this.openPlayerDialog();
            return Unit.INSTANCE;
         }
      });
   }

   public final String getTitle() {
      return this.title;
   }

   @Override
   public GamePlayer getModel() {
      return this.playerModel.getModel();
   }

   @Override
   public void setModel(GamePlayer player) {
      this.playerModel.setModel(player);
   }

   @Override
   public MutableObservable<GamePlayer> getObservable() {
      return this.playerModel.getObservable();
   }

   private final void openPlayerDialog() {
      // The panel title is only the fallback label; the dialog is given the separate player name
      // from the constructor.
      final InfoDialog infoDialog = new InfoDialog(this.getApp(), this.playerName);
      // A first name without a last name blocks confirming. A last name alone, or no name at all,
      // is accepted.
      infoDialog.getPresenter().setRequiredInfo(PlayerPropertiesWidget.RequiredInfo.LAST_NAME_IF_FIRST_NAME);
      // Prefills the dialog with the current player so confirming without edits keeps the same
      // values.
      infoDialog.getPresenter().setPlayer(this.getModel());
      infoDialog.setOnConfirm(new Function1<ConfirmDialog, Unit>() {
         @Override
         public Unit invoke(ConfirmDialog it) {
            PlayerEditPanel panel = PlayerEditPanel.this;
            String lastName = infoDialog.getPresenter().getLastName();
            // A missing last name becomes "" because the PersonName built here takes a String; the
            // first name is passed through as returned, even when null.
            String name = new PersonName(infoDialog.getPresenter().getFirstName(), lastName == null ? "" : lastName).toString();
            // An empty combined name is stored as no name
            GamePlayer player = new GamePlayer(infoDialog.getPresenter().getType(), name.length() == 0 ? null : name, infoDialog.getPresenter().getChessTitle(), infoDialog.getPresenter().getCountry(), infoDialog.getPresenter().getRating(), infoDialog.getPresenter().getFideId());
            // Replaces the whole player rather than editing fields, so every observer registered
            // in the constructor reads the new object.
            panel.setModel(player);
            return Unit.INSTANCE;
         }
      });
      infoDialog.show();
   }
}
