package com.dorsatec.acidapechess.picker;

import app.ui.widget.TextField;

final class DescriptionTextProperty extends f.m0.d.s<f.q0.g_2<String>> implements f.m0.c.l<EntryPanel, f.q0.g_2<String>> {
    public final f.q0.g_2<String> invoke(EntryPanel panel) {
        // property reference to the description field's content description
        return new f.m0.d.v(EntryPanel.getDescriptionField(panel), TextField.class, "contentDescription", "getContentDescription()Ljava/lang/String;", 0) {
            public Object get() {
                return ((TextField)this.receiver).getContentDescription();
            }

            public void set(Object value) {
                ((TextField)this.receiver).setContentDescriptionText((String)value);
            }
        };
    }

    public static final DescriptionTextProperty INSTANCE = new DescriptionTextProperty();

    DescriptionTextProperty() {
        super(1);
    }
}
