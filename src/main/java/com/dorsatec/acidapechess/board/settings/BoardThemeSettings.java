/*
 * Builds a vertical, full-width settings block titled "Board theme" that holds a preview board and
 * a "Theme" text label. All the work happens in the constructor, which creates, restyles and
 * configures each child before adding it, then keeps the reference that add returns. The board
 * shows the start position with input disabled, so it only previews the current look. A change on
 * the container asks the core state to refresh the theme.
 */
package com.dorsatec.acidapechess.board.settings;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.board.animation.BoardWidget;
import com.dorsatec.acidapechess.board.animation.ViewFactory;

import app.chess.board.Position;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.LinearContainer;
import app.ui.widget.TextRenderer;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BoardThemeSettings extends LinearContainer
        implements AutoCloseable {
    public BoardThemeSettings(App app) {
        super(app);
        useVerticalStyle();
        setFillWidth(true);
        setDescription(TextUtils2.unchanged("Board theme"));
        BoardWidget boardWidget = ViewFactory.createView(this);
        boardWidget.restyle();
        boardWidget.setInputEnabled(false);
        boardWidget.setPosition(Position.Companion.startPosition());
        boardWidget = (BoardWidget)add(boardWidget);
        TextRenderer labelWidget = ComponentFactory.createTextRenderer(this);
        labelWidget.restyle();
        labelWidget.setText(TextUtils2.unchanged("Theme"));
        labelWidget.ensureStyleApplied();
        labelWidget = (TextRenderer)add(labelWidget);

        // Adapts the change callback to the Kotlin Function1 shape: invoke casts its argument to
        // Widget2, runs onChange and returns Unit, and the widget it receives is never read
        // because refreshTheme takes no argument.
        class ThemeChangeAction extends Lambda implements Function1 {
            public final void onChange(Widget2 view) {
                AppAccessorsKt.getCoreState(BoardThemeSettings.this).refreshTheme();
            }

            @Override
            public Object invoke(Object view) {
                onChange((Widget2) view);
                return Unit.INSTANCE;
            }

            ThemeChangeAction() {
                // The value 1 passed to Lambda is the callback's arity.
                super(1);
            }
        }

        this.setOnChange(new ThemeChangeAction());
    }
}
