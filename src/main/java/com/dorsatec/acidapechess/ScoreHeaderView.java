/*
 * Shows a GameScore through three children added in order: a line counting direct confrontations,
 * a title with white name, score and black name, and a column holding one "vs" rating line per
 * side. The model lives in modelHolder. Each bind block reads the current model through getModel()
 * and refreshes one child renderer. A click handler given to setOnHeaderClick passes through a
 * Kotlin property delegate and HeaderClickProperty to the onClick of headerText.
 */
package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.ReferenceDelegate;
import com.pelnoria.apeapp.core.ReferenceDelegates;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.MutableObservable;

import app.protocol.model.RatingChange;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.CountProvider;
import app.ui.widget.TextRenderer;
import app.ui.widget.ViewBuilder;
import app.ui.widget.ViewBuilderKt;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Arrays;

public final class ScoreHeaderView extends LinearContainer implements ModelView<GameScore> {
  /**
   * Holds the reflected onHeaderClick property, built in the static initializer. Here it is used
   * only as the property argument passed to the delegate in setOnHeaderClick.
   */
  static final KProperty<Object>[] delegatedProperties;
  private final TextRenderer headerText;
  /**
   * Backs getModel, setModel and getObservable, which only forward to it.
   */
  private final ModelHolder<GameScore> modelHolder = GenericFactory.create();
  /**
   * Delegate whose target is the property reference that HeaderClickProperty builds for this view.
   */
  private final ReferenceDelegate onHeaderClickDelegate = ReferenceDelegates.create(this, HeaderClickProperty.INSTANCE);

  @Override
  public MutableObservable<GameScore> getObservable() {
    return this.modelHolder.getObservable();
  }

  @Override
  public GameScore getModel() {
    return this.modelHolder.getModel();
  }

  @Override
  public void setModel(GameScore score) {
    this.modelHolder.setModel(score);
  }

  /**
   * Assembles markup in order: first name, " vs ", second name, then a space and the rating's
   * string form. With first "W" and second "B", the text reads "W vs B " followed by the rating
   * text. The names go through onReady blocks, while the literal parts use setValue directly.
   */
  private CountProvider buildVersusLine(final String first, final String second, final RatingChange rating) {
    return ViewBuilderKt.buildViewFor(this, new Function1<ViewBuilder, Unit>() {
      public Unit invoke(ViewBuilder builder) {
        apply(builder);
        return Unit.INSTANCE;
      }

      public final void apply(ViewBuilder builder) {
        builder.onReady(new Function1<ViewBuilder, Unit>() {
          public Unit invoke(ViewBuilder host) {
            apply(host);
            return Unit.INSTANCE;
          }

          public final void apply(ViewBuilder host) {
            host.setValue(first);
          }
        });
        builder.setValue(" vs ");
        builder.onReady(new Function1<ViewBuilder, Unit>() {
          public Unit invoke(ViewBuilder host) {
            apply(host);
            return Unit.INSTANCE;
          }

          public final void apply(ViewBuilder host) {
            host.setValue(second);
          }
        });
        builder.setValue(" " + rating);
      }
    });
  }

  /**
   * The title reads white name, score from formatScore, black name. The score alone is added
   * through configure, and the two names through onReady.
   */
  private CountProvider buildTitle(final GameScore score) {
    return ViewBuilderKt.buildViewFor(this, new Function1<ViewBuilder, Unit>() {
      public Unit invoke(ViewBuilder builder) {
        apply(builder);
        return Unit.INSTANCE;
      }

      public final void apply(ViewBuilder builder) {
        builder.onReady(new Function1<ViewBuilder, Unit>() {
          public Unit invoke(ViewBuilder host) {
            apply(host);
            return Unit.INSTANCE;
          }

          public final void apply(ViewBuilder host) {
            // The trailing space here and the leading space on the black name keep the score apart
            // from both names.
            host.setValue(score.getWhiteDisplayName() + " ");
          }
        });
        builder.configure(new Function1<ViewBuilder, Unit>() {
          public Unit invoke(ViewBuilder host) {
            apply(host);
            return Unit.INSTANCE;
          }

          public final void apply(ViewBuilder host) {
            host.setValue(score.formatScore());
          }
        });
        builder.onReady(new Function1<ViewBuilder, Unit>() {
          public Unit invoke(ViewBuilder host) {
            apply(host);
            return Unit.INSTANCE;
          }

          public final void apply(ViewBuilder host) {
            host.setValue(" " + score.getBlackDisplayName());
          }
        });
      }
    });
  }

  // Gives HeaderClickProperty access to the header text
  public static final TextRenderer getHeaderText(ScoreHeaderView view) {
    return view.headerText;
  }

  /**
   * The stored delegatedProperties entry is passed as the property metadata. The delegate then
   * writes the handler through HeaderClickProperty into headerText's onClick.
   */
  public final void setOnHeaderClick(Function1<? super Widget2, Unit> onHeaderClick) {
    ScoreHeaderView view = this;
    KProperty<Object> property = delegatedProperties[0];
    view.onHeaderClickDelegate.setValue(view, property, onHeaderClick);
  }

  public ScoreHeaderView(App app) {
    super(app);
    // First child: the confrontations line, ellipsized at the end, italic and at 80% size.
    final TextRenderer confrontations = ComponentFactory.createTextRenderer(this);
    confrontations.setEllipsizeEnd();
    confrontations.setRelativeFontSize(0.8F);
    confrontations.setItalic(true);
    this.bind(new Function1<Unit, Unit>() {
      public Unit invoke(Unit it) {
        apply(it);
        return Unit.INSTANCE;
      }

      public final void apply(Unit it) {
        int count = ScoreHeaderView.this.getModel().getTotalPoints();
        String text;
        // Exactly one game takes the singular; every other count, zero included, takes "games".
        if (count == 1) {
          // %,d under the US locale groups thousands with commas, so 1234 becomes "Direct
          // confrontations: 1,234 games".
          text = String.format(TextUtils2.getUsLocale(), TextUtils2.unchanged("Direct confrontations: %,d game"), Arrays.copyOf(new Object[]{count}, 1));
        } else {
          text = String.format(TextUtils2.getUsLocale(), TextUtils2.unchanged("Direct confrontations: %,d games"), Arrays.copyOf(new Object[]{count}, 1));
        }

        confrontations.setText(text);
      }
    });
    // headerText takes what add returns for the confrontations renderer, and that is the renderer
    // HeaderClickProperty targets.
    this.headerText = this.add(confrontations);
    final TextRenderer headerView = ComponentFactory.createTextRenderer(this);
    headerView.setEllipsizeEnd();
    headerView.setRelativeFontSize(0.8F);
    this.bind(new Function1<Unit, Unit>() {
      public Unit invoke(Unit it) {
        apply(it);
        return Unit.INSTANCE;
      }

      public final void apply(Unit it) {
        // Second child: the title markup is rebuilt from the model on each run of this block.
        headerView.setMarkup(ScoreHeaderView.this.buildTitle(ScoreHeaderView.this.getModel()));
      }
    });
    this.add(headerView);
    LinearContainer ratingsColumn = ComponentFactory.createLinearContainer(this);
    // The third child is a vertical column. Its children are cleared and it is restyled before the
    // two rating lines are added.
    ratingsColumn.setVerticalImpl(true);
    ratingsColumn.removeAllChildren();
    ratingsColumn.restyle();
    final TextRenderer versusLeft = ComponentFactory.createTextRenderer(ratingsColumn);
    versusLeft.setEllipsizeMiddle();
    versusLeft.setRelativeFontSize(0.8F);
    this.bind(new Function1<Unit, Unit>() {
      public Unit invoke(Unit it) {
        apply(it);
        return Unit.INSTANCE;
      }

      public final void apply(Unit it) {
        RatingChange whiteRating = ScoreHeaderView.this.getModel().getWhiteRating();
        // White's line puts white's name first and shows white's rating change. With no rating,
        // the markup is cleared and the line is hidden.
        versusLeft.setMarkup(whiteRating != null ? ScoreHeaderView.this.buildVersusLine(ScoreHeaderView.this.getModel().getWhiteDisplayName(), ScoreHeaderView.this.getModel().getBlackDisplayName(), whiteRating) : null);
        versusLeft.setVisible(ScoreHeaderView.this.getModel().getWhiteRating() != null);
      }
    });
    ratingsColumn.add(versusLeft);
    final TextRenderer versusRight = ComponentFactory.createTextRenderer(ratingsColumn);
    versusRight.setEllipsizeMiddle();
    versusRight.setRelativeFontSize(0.8F);
    this.bind(new Function1<Unit, Unit>() {
      public Unit invoke(Unit it) {
        apply(it);
        return Unit.INSTANCE;
      }

      public final void apply(Unit it) {
        RatingChange blackRating = ScoreHeaderView.this.getModel().getBlackRating();
        // Mirror of the white line: black's name comes first with black's rating change, and the
        // line is hidden when black has none.
        versusRight.setMarkup(blackRating != null ? ScoreHeaderView.this.buildVersusLine(ScoreHeaderView.this.getModel().getBlackDisplayName(), ScoreHeaderView.this.getModel().getWhiteDisplayName(), blackRating) : null);
        versusRight.setVisible(ScoreHeaderView.this.getModel().getBlackRating() != null);
      }
    });
    ratingsColumn.add(versusRight);
    this.add(ratingsColumn);
  }

  static {
    // Reflects the onHeaderClick property with its JVM getter signature, giving setOnHeaderClick
    // the KProperty that the delegate API requires.
    KProperty[] properties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(ScoreHeaderView.class, "onHeaderClick", "getOnHeaderClick()Lkotlin/jvm/functions/Function1;", 0))};
    delegatedProperties = properties;
  }
}
