package com.dorsatec.acidapechess;

import app.ui.widget.App;
import app.ui.widget.ButtonGroup;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.Destination;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.pelnoria.apeapp.core.TextUtils2;

import kotlin.collections.ArraysKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lists the move annotation symbols as buttons. Picking one confirms the dialog at once.
 */
public final class AnnotationDialog extends ConfirmDialog {
    private final AnnotationOption[] annotations;
    private final ButtonGroup<AnnotationOption> annotationList;

    public AnnotationDialog(App app) {
        super(app);
        // Array order sets the button order. The first entry has a null symbol and stands for "no
        // annotation".
        this.annotations = new AnnotationOption[]{new AnnotationOption(null, ActionIcons.INSTANCE.noAnnotationIcon(), TextUtils2.unchanged("NO ANNOTATION")), new AnnotationOption("!", ActionIcons.INSTANCE.goodMoveIcon(), TextUtils2.unchanged("GOOD MOVE")), new AnnotationOption("!!", ActionIcons.INSTANCE.veryGoodMoveIcon(), TextUtils2.unchanged("VERY GOOD MOVE")), new AnnotationOption("!?", ActionIcons.INSTANCE.interestingMoveIcon(), TextUtils2.unchanged("INTERESTING MOVE")), new AnnotationOption("?", ActionIcons.INSTANCE.badMoveIcon(), TextUtils2.unchanged("BAD MOVE")), new AnnotationOption("??", ActionIcons.INSTANCE.veryBadMoveIcon(), TextUtils2.unchanged("VERY BAD MOVE")), new AnnotationOption("?!", ActionIcons.INSTANCE.dubiousMoveIcon(), TextUtils2.unchanged("DUBIOUS MOVE"))};
        setMessage(TextUtils2.unchanged("Edit Move Annotation"));
        // Only Cancel is shown, because choosing an option confirms through the listener set in
        // attachListeners.
        setButtonType(ConfirmDialog.ButtonType.CANCEL);
        ButtonGroup<AnnotationOption> buttonGroup = new ButtonGroup<>(getApp());
        buttonGroup.useVerticalStyle();
        AnnotationOption[] annotationOptionArr = this.annotations;
        int length = annotationOptionArr.length;
        int i10 = 0;
        while (i10 < length) {
            AnnotationOption annotationOption = annotationOptionArr[i10];
            i10++;
            buttonGroup.addButton(annotationOption.getIcon(), annotationOption.getLabel(), annotationOption);
        }
        this.annotationList = add(buttonGroup);
    }

    public final String getSelectedSymbol() {
        // Returns null when the no-annotation option is selected.
        return this.annotationList.getSelection().getSymbol();
    }

    /**
     * Selects the option whose symbol equals str. A symbol that matches no option falls back to
     * the result of g_2.s over the array.
     */
    public final void selectSymbol(String str) {
        ButtonGroup<AnnotationOption> buttonGroup = this.annotationList;
        AnnotationOption[] annotationOptionArr = this.annotations;
        int length = annotationOptionArr.length;
        int i10 = 0;
        AnnotationOption annotationOption = null;
        while (true) {
            if (i10 >= length) {
                break;
            }
            AnnotationOption annotationOption2 = annotationOptionArr[i10];
            // areEqual accepts null, so a null str matches the no-annotation entry.
            if (Intrinsics.areEqual(annotationOption2.getSymbol(), str)) {
                annotationOption = annotationOption2;
                break;
            }
            i10++;
        }
        if (annotationOption == null) {
            annotationOption = ArraysKt.first(this.annotations);
        }
        buttonGroup.setSelection(annotationOption);
    }

    @Override
    public void attachListeners() {
        super.attachListeners();
        // Any change of selection confirms immediately.
        this.annotationList.setOnChanged(() -> {
            AnnotationDialog.this.confirm();
            return Unit.INSTANCE;
        });
    }

    private static final class AnnotationOption {
        private final String symbol;
        private final Destination icon;
        private final String label;

        public AnnotationOption(String str, Destination icon, String label) {
            this.symbol = str;
            this.icon = icon;
            this.label = label;
        }

        public final Destination getIcon() {
            return this.icon;
        }

        public final String getLabel() {
            return this.label;
        }

        public final String getSymbol() {
            return this.symbol;
        }
    }
}
