package app.ui.widget;

import com.pelnoria.apeapp.core.events.EmittersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class CheckedChangeHandler extends Lambda implements Function2 {
    public static final CheckedChangeHandler INSTANCE = new CheckedChangeHandler();

    CheckedChangeHandler() {
        super(2);
    }

    /**
     * Shows the state (a checked view is drawn selected: the styles restyle it with the selected
     * look), redraws, then emits on the flow's change emitter.
     */
    public final void onCheckedChanged(CheckableView it, boolean checked) {
        it.setSelected(checked);
        it.invalidate();
        EmittersKt.emitUnit(it.getCheckedFlow().getOnChanged());
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        onCheckedChanged((CheckableView) p1, ((Boolean) p2).booleanValue());
        return Unit.INSTANCE;
    }
}
