package com.dorsatec.acidapechess.picker;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.widget.ComponentFactory;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
  A modal confirm dialog
  */
public final class ConfirmDialog extends LinearContainer {
    /**
     * Marks the content modal, then builds an OK item whose click runs the callback.
     */
    public ConfirmDialog(Widget2 content, Function0<Unit> callback) {
        super(content.getApp());
        setKeyHelper(AppAccessorsKt.getKeyHelper(this));
        content.setModal(true);
        add(content);
        ComponentFactory.clearChildren(this);
        LabeledItem okOption = ComponentFactory.createLabeledItem(this);
        // Start ellipsis trims overlong text from its beginning.
        okOption.useStartEllipsis();
        okOption.setText(TextUtils2.unchanged("OK"));
        okOption.setImage(ActionIcons.INSTANCE.getOkIcon());
        okOption.setOnClick(new ConfirmAction(callback));
        add(okOption);
    }
}
