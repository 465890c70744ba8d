package com.dorsatec.acidapechess.player.editor;

import app.ui.style.Style;

import com.pelnoria.apeapp.core.observable2.MutableObservable;

import com.pelnoria.apeapp.core.observable2.BindingKt;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.dorsatec.acidapechess.AvatarView;
import com.dorsatec.acidapechess.Country;
import com.dorsatec.acidapechess.PageFactory;
import com.dorsatec.acidapechess.player.core.BasePlayer;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.Screen;
import app.ui.widget.StyledTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A list row showing the icon, then a column with the name, flag and rating on one line and a
 * subtitle below. Each field is filled by an update listener that reads the current model when the
 * listener runs.
 */
public final class PlayerDetailView extends LinearContainer implements ModelView<BasePlayer> {
    private final ModelHolder<BasePlayer> store;

    @Override
    public BasePlayer getModel() {
        return this.store.getModel();
    }

    @Override
    public void setModel(BasePlayer value) {
        this.store.setModel(value);
    }

    @Override
    public MutableObservable<BasePlayer> getObservable() {
        return this.store.getObservable();
    }

    public PlayerDetailView(App app) {
        super(app);
        this.store = GenericFactory.create();
        this.getStyles().add(Style.Companion.getPadded());
        this.getStyles().add(Style.Companion.getSpaced());
        this.useHorizontalStyle();

        Screen screen = ComponentFactory.createScreen(this);
        screen.addActionIconStyle();
        screen.setGravityVerticalCenter();
        // The listeners call getModel() on every update instead of capturing a model, so a model
        // swapped in with setModel is shown on the next update.
        BindingKt.subscribe(getObservable(), new Function1() {
            @Override
            public Object invoke(Object unit) {
                screen.setImage(getModel().getSource());
                return Unit.INSTANCE;
            }
        });
        Screen screenChild = add(screen);

        LinearContainer infoColumn = ComponentFactory.createLinearContainer(this);
        infoColumn.useVerticalStyle();
        infoColumn.setExpanded(true);
        LinearContainer headerRow = ComponentFactory.createLinearContainer(infoColumn);
        headerRow.useHorizontalStyle();
        headerRow.setExpanded(true);
        // The name expands to take the remaining width of the header row, which pushes the flag
        // and rating to its end.
        StyledTextView playerName = ComponentFactory.createTextRenderer(headerRow);
        playerName.setExpanded(true);
        playerName.setGravityVerticalCenter();
        playerName.setSingleLine(true);
        BindingKt.subscribe(getObservable(), new Function1() {
            @Override
            public Object invoke(Object unit) {
                playerName.setText(getModel().getFullName());
                return Unit.INSTANCE;
            }
        });
        StyledTextView playerNameChild = headerRow.add(playerName);

        LinearContainer detailsRow = ComponentFactory.createLinearContainer(headerRow);
        detailsRow.useHorizontalStyle();
        detailsRow.setGravityVerticalCenter();
        detailsRow.getStyles().add(Style.Companion.getSpaced());
        AvatarView flagView = PageFactory.createBoardPane(detailsRow);
        flagView.setGravityVerticalCenter();
        BindingKt.subscribe(getObservable(), new Function1() {
            @Override
            public Object invoke(Object unit) {
                // The flag is hidden when the country is null. A non-null code is converted with
                // Country.fromCode.
                flagView.setVisible(getModel().getCountry() != null);
                String country = getModel().getCountry();
                flagView.setModel(country != null ? Country.Companion.findCountry(country) : null);
                return Unit.INSTANCE;
            }
        });
        AvatarView flag = detailsRow.add(flagView);
        StyledTextView ratingView = ComponentFactory.createTextRenderer(detailsRow);
        ratingView.setGravityVerticalCenter();
        BindingKt.subscribe(getObservable(), new Function1() {
            @Override
            public Object invoke(Object unit) {
                // A null rating clears the text and hides the view. A rating of 0 is still shown
                // as "0".
                Integer rating = getModel().getRating();
                ratingView.setText(rating != null ? rating.toString() : null);
                ratingView.setVisible(getModel().getRating() != null);
                return Unit.INSTANCE;
            }
        });
        StyledTextView rates = detailsRow.add(ratingView);
        LinearContainer userChild = headerRow.add(detailsRow);
        LinearContainer row = infoColumn.add(headerRow);

        StyledTextView subtitleView = ComponentFactory.createTextRenderer(infoColumn);
        subtitleView.addCaptionStyle();
        subtitleView.setSingleLine(true);
        BindingKt.subscribe(getObservable(), new Function1() {
            @Override
            public Object invoke(Object unit) {
                // The subtitle is hidden only when it is null; an empty string keeps the view
                // visible.
                subtitleView.setText(getModel().getSubtitle());
                subtitleView.setVisible(getModel().getSubtitle() != null);
                return Unit.INSTANCE;
            }
        });
        StyledTextView infoRoot = infoColumn.add(subtitleView);
        LinearContainer root = add(infoColumn);
    }
}
