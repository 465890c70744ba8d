/*
 * Horizontal, padded, centred row that shows an opponent icon, the opponent's name and a challenge
 * button, all driven by a ChallengeModel kept in a ModelHolder. Two binders registered with bind
 * reread getModel() whenever they run, updating the name label and the button's visibility and
 * content description. Clicking the button hands the model's opponent name to the model's
 * onChallenge callback. The model is replaced as a whole through setModel, since ChallengeModel
 * itself has only final fields.
 */
package com.dorsatec.acidapechess.login;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.style.Style;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.Screen;
import app.ui.widget.TextRenderer;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ChallengePage extends LinearContainer implements ModelView<ChallengePage.ChallengeModel> {

    /**
     * Stores the current model and its observable; the three ModelView methods below only forward
     * to it.
     */
    private final ModelHolder<ChallengeModel> modelDelegate = GenericFactory.create();

    /**
     * Builds a row with an icon, the opponent's name and a button that challenges the opponent.
     *
     * @param app the application the widget belongs to
     */
    public ChallengePage(App app) {
        super(app);

        this.getStyles().add(Style.Companion.getPadded());
        this.setGravityCenter();
        this.useHorizontalStyle();

        Screen opponentIcon = ComponentFactory.createScreen(this);
        opponentIcon.setGravityVerticalCenter();
        opponentIcon.getStyles().add(Style.Companion.getSmallActionIcon());
        ActionIcons icons = ActionIcons.INSTANCE;
        opponentIcon.setImage(icons.getOpponentIcon());
        this.add(opponentIcon);

        TextRenderer nameLabel = ComponentFactory.createTextRenderer(this);
        nameLabel.setExpanded(true);
        nameLabel.setGravityVerticalCenter();
        nameLabel.addHeadingStyle();
        // The label's text comes from the binder rather than from here, so it follows whichever
        // model is current when the binder runs.
        this.bind(new OpponentNameBinder(nameLabel, this));
        this.add(nameLabel);

        LabeledItem challengeButton = ComponentFactory.createLabeledItem(this);
        challengeButton.setGravityVerticalCenter();
        challengeButton.addActionIconStyle();
        challengeButton.setImage(icons.getChallengeIcon());
        this.bind(new ChallengeButtonBinder(challengeButton, this));

        // Reads getModel() at click time, so the name and callback come from the model current
        // when the button is pressed, not the one present at construction.
        final class ChallengeClickHandler extends Lambda implements Function1 {
            public final void notifyChallenge(Widget2 it) {
                getModel().getOnChallenge().invoke(getModel().getOpponentName());
            }

            @Override
            public Object invoke(Object o) {
                notifyChallenge((Widget2) o);
                return Unit.INSTANCE;
            }

            ChallengeClickHandler() {
                super(1);
            }
        }
        challengeButton.setOnClick(new ChallengeClickHandler());
        this.add(challengeButton);
    }

    @Override
    public ChallengeModel getModel() {
        return this.modelDelegate.getModel();
    }

    @Override
    public void setModel(ChallengeModel model) {
        this.modelDelegate.setModel(model);
    }

    @Override
    public MutableObservable<ChallengeModel> getObservable() {
        return this.modelDelegate.getObservable();
    }

    /**
     * Carries the opponent's name, whether the challenge button is shown, and the callback that
     * receives that name on click.
     */
    public static final class ChallengeModel {
        private final String opponentName;
        private final boolean enabled;
        private final Function1<String, Unit> onChallenge;

        public ChallengeModel(String opponentName, boolean enabled, Function1<? super String, Unit> onChallenge) {
            this.opponentName = opponentName;
            this.enabled = enabled;
            // The unchecked cast holds, because a function that accepts any supertype of String
            // also accepts a String.
            this.onChallenge = (Function1<String, Unit>) onChallenge;
        }

        public final Function1<String, Unit> getOnChallenge() {
            return this.onChallenge;
        }

        public final boolean isEnabled() {
            return this.enabled;
        }

        public final String getOpponentName() {
            return this.opponentName;
        }
    }
}
