package com.dorsatec.acidapechess.engine.widgets;

import com.pelnoria.apeapp.core.GenericFactory;
import com.pelnoria.apeapp.core.ModelHolder;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;

import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.widget.App;
import app.ui.widget.Capitalization;
import app.ui.widget.CheckableView;
import app.ui.widget.ComponentFactory;
import app.ui.widget.InputType;
import app.ui.widget.LinearContainer;
import app.ui.widget.TextField;
import app.ui.widget.ToggleView;

/**
 * A toggle and a numeric field bound two ways to the model's enabled and limit fields.
 */
public final class NodeLimitView extends LinearContainer implements ModelView<NodeLimitView.NodeLimitModel> {
    private final ModelHolder<NodeLimitView.NodeLimitModel> state = GenericFactory.create();

    public NodeLimitView(App app) {
        super(app);
        this.buildLayout();
        ToggleView enabledToggle = ComponentFactory.createToggleView(this);
        enabledToggle.initialize();
        enabledToggle.setIcon(ActionIcons.INSTANCE.getNodeLimitIcon());
        enabledToggle.setText(TextUtils2.unchanged("NODE LIMIT"));
        // The toggle's checked state reads enabled and writes it back through the getter and
        // setter, leaving the limit as it is.
        BindingKt.bindTwoWayDefault(enabledToggle.getCheckedFlow(), ObservableFactoryKt.createViewProperty(this, NodeLimitEnabledGetter.INSTANCE, NodeLimitEnabledSetter.INSTANCE));
        CheckableView toggle = (ToggleView) this.addChild(enabledToggle);
        TextField nodeLimitField = ComponentFactory.createTextField(this);
        nodeLimitField.initialize();
        nodeLimitField.setCapitalization(Capitalization.DONE);
        nodeLimitField.setInputType(InputType.NUMBER);
        nodeLimitField.setSelectAllOnFocus(true);
        // Equal minimum and maximum fix the field at 5 ems wide.
        nodeLimitField.setMinEms(5);
        nodeLimitField.setMaxEms(5);
        // The limit field follows the toggle's checked state.
        BindingKt.bindOneWay(nodeLimitField.getValueProperty(), toggle.getCheckedFlow());
        // The field text shows the limit through the formatter. Edits go back through the parser,
        // which stores 0 for empty or non-numeric text.
        BindingKt.bindTwoWayDefault(nodeLimitField.getTextProperty(), ObservableFactoryKt.createViewProperty(this, NodeLimitFormatter.INSTANCE, NodeLimitParser.INSTANCE));
        this.addChild(nodeLimitField);
    }

    @Override
    public NodeLimitView.NodeLimitModel getModel() {
        return this.state.getModel();
    }

    @Override
    public void setModel(NodeLimitView.NodeLimitModel value) {
        this.state.setModel(value);
    }

    @Override
    public MutableObservable<NodeLimitView.NodeLimitModel> getObservable() {
        return this.state.getObservable();
    }

    /**
     * Immutable value. Example hash: enabled true and limit 100 give 1 * 31 + 100 = 131.
     */
    public static final class NodeLimitModel {
        private final boolean enabled;
        private final int limit;

        public final boolean getEnabled() {
            return this.enabled;
        }

        public final int getLimit() {
            return this.limit;
        }

        public NodeLimitModel(boolean enabled, int limit) {
            this.enabled = enabled;
            this.limit = limit;
        }

        public final NodeLimitView.NodeLimitModel copy(boolean enabled, int limit) {
            return new NodeLimitView.NodeLimitModel(enabled, limit);
        }

        // Each set bit of the mask keeps the current value of that field instead of the argument.
        public static NodeLimitView.NodeLimitModel copy$default(NodeLimitView.NodeLimitModel model, boolean enabled, int limit, int mask, Object unused) {
            return model.copy((mask & 1) != 0 ? model.enabled : enabled, (mask & 2) != 0 ? model.limit : limit);
        }

        @Override
        public int hashCode() {
            int enabledHash = this.enabled ? 1 : 0;
            if (enabledHash != 0) {
                enabledHash = 1;
            }

            int result = enabledHash * 31;
            return result + this.limit;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof NodeLimitView.NodeLimitModel) {
                    NodeLimitView.NodeLimitModel model = (NodeLimitView.NodeLimitModel) other;
                    if (this.enabled != model.enabled || this.limit != model.limit) {
                        return false;
                    }

                    return true;
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public String toString() {
            return "Model(enabled=" + this.enabled + ", limit=" + this.limit + ")";
        }
    }
}
