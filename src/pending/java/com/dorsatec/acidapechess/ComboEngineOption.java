/*
 * Models an engine option whose value is chosen from a list of strings, with a serializable State
 * snapshot and an Android picker view. saveState copies the name, current value, default and
 * choice list into a State, and the State-taking constructor reverses this. The nested $serializer
 * writes and reads State as four elements in the order name, value, default, values; value and
 * default may be null, and absent elements fall back to null or an empty list. createView,
 * readValue, writeValue and bindChangeListener expect the LabeledView around a ComboPickerView
 * that createView returns.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.CompositeDecoder;
import kotlinx.serialization.CompositeEncoder;
import kotlinx.serialization.Decoder;
import kotlinx.serialization.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialDescriptor;
import kotlinx.serialization.SerialName;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializationConstructorMarker;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.NullableSerializerKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerialClassDescImpl;
import kotlinx.serialization.internal.StringSerializer;

public final class ComboEngineOption extends EngineOption {
    /**
     * The choice strings are kept as the list reference that was passed in. copy() and saveState
     * hand on that same list object, so a change to it shows in every option and saved state that
     * shares it.
     */
    private final List<String> values;

    /**
     * defVal becomes the fixed default and, through EngineOption, also the starting current value.
     */
    public ComboEngineOption(String name, String defVal, List<String> keys) {
        super(name, defVal);
        this.values = keys;
    }

    @Override
    public EngineOption.State saveState() {
        // The casts below throw ClassCastException if the current value or the default was set to
        // a non-String object.
        ComboEngineOption.State state = new ComboEngineOption.State();
        state.setName(this.getName());
        state.setValue((String) this.getCurrentValue());
        state.setDefaultValue((String) this.getValue());
        state.setValues(values);
        return state;
    }

    /**
     * Serialized under the name combo. The element indices 0 to 3 used in writeSelf, the seen-mask
     * constructor and the serializer must match the order in which the descriptor adds the
     * elements.
     */
    @SerialName("combo")
    @Serializable
    public static final class State extends EngineOption.State {
        public static final ComboEngineOption.State.Companion Companion = new ComboEngineOption.State.Companion(null);
        private String value;
        private String defaultValue;
        private List<String> values;

        /**
         * Writes the base name element first. Each later element is written only when it differs
         * from its default (null for value and defaultValue, an empty list for values) or when the
         * encoder asks for defaults. For example, value null, defaultValue "a" and values [a, b]
         * produce name (if non-empty), default and values, and skip value.
         */
        public static final void writeSelf(State safedRoot, CompositeEncoder belonging, SerialDescriptor serialDesc) {
            EngineOption.State.writeSelf(safedRoot, belonging, serialDesc);
            if (!Intrinsics.areEqual(safedRoot.value, null) || belonging.shouldEncodeElementDefault(serialDesc, 1)) {
                belonging.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, safedRoot.value);
            }

            if (!Intrinsics.areEqual(safedRoot.defaultValue, null) || belonging.shouldEncodeElementDefault(serialDesc, 2)) {
                belonging.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, safedRoot.defaultValue);
            }

            // The comparison uses equality, not identity, so any empty values list counts as the
            // default and is skipped.
            if (!Intrinsics.areEqual(safedRoot.values, CollectionsKt.emptyList()) || belonging.shouldEncodeElementDefault(serialDesc, 3)) {
                belonging.encodeSerializableElement(serialDesc, 3
                        , new ArrayListSerializer<>(NullableSerializerKt.makeNullable(StringSerializer.INSTANCE))
                        , safedRoot.values);
            }

        }

        public final String getValue() {
            return this.value;
        }

        public final void setValue(String value) {
            this.value = value;
        }

        public final String getDefaultValue() {
            return this.defaultValue;
        }

        public final void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public final List<String> getValues() {
            return this.values;
        }

        public final void setValues(List<String> values) {
            this.values = values;
        }

        public State() {
            super();
            // values starts as the empty list so it is never null; value and defaultValue start
            // null.
            this.values = CollectionsKt.emptyList();
        }

        // Each bit of seen marks an element that was present in the decoded input.
        public State(int seen, String name, String value, String defaultValue, List<String> values, SerializationConstructorMarker serializationConstructorMarker) {
            // Bit 1 (name) is handled in the base constructor. Bits 2, 4 and 8 pick value,
            // defaultValue and values here, and absent ones are reset to their defaults. For
            // example, seen = 5 keeps name and defaultValue, leaves value null and makes values
            // empty.
            super(seen, name, null);
            if ((seen & 2) != 0) {
                this.value = value;
            } else {
                this.value = null;
            }

            if ((seen & 4) != 0) {
                this.defaultValue = defaultValue;
            } else {
                this.defaultValue = null;
            }

            if ((seen & 8) != 0) {
                this.values = values;
            } else {
                this.values = CollectionsKt.emptyList();
            }

        }

        /**
         * A singleton serializer for State; the static block creates it together with the
         * descriptor that getDescriptor reports.
         */
        public static final class $serializer implements GeneratedSerializer<ComboEngineOption.State> {
            public static final $serializer INSTANCE;
            private static final SerialDescriptor $$serialDesc;

            private $serializer() {
            }

            @Override
            public ComboEngineOption.State patch(Decoder decoderE, ComboEngineOption.State initial) {
                return GeneratedSerializer.DefaultImpls.patch(this, decoderE, initial);
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{StringSerializer.INSTANCE
                        , NullableSerializerKt.makeNullable(StringSerializer.INSTANCE)
                        , NullableSerializerKt.makeNullable(StringSerializer.INSTANCE)
                        , new ArrayListSerializer<>(NullableSerializerKt.makeNullable(StringSerializer.INSTANCE))};
            }

            @Override
            public ComboEngineOption.State deserialize(Decoder decoder) {
                // The decoder either reads all four elements in fixed order, when it reports
                // sequential decoding, or reads element indices one at a time until -1. The seen
                // mask records which elements arrived and goes to the State constructor, which
                // fills in defaults for the rest.
                SerialDescriptor serialDesc = $$serialDesc;
                CompositeDecoder belonging = decoder.beginStructure(serialDesc);
                String name;
                int seen;
                String value;
                String defaultValue;
                List values;
                if (belonging.decodeSequentially()) {
                    name = belonging.decodeStringElement(serialDesc, 0);
                    value = (String) belonging.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE);
                    defaultValue = (String) belonging.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE);
                    values = (List) belonging.decodeSerializableElement(serialDesc, 3, new ArrayListSerializer<>(NullableSerializerKt.makeNullable(StringSerializer.INSTANCE)));
                    // Sequential mode supplies every element, and Integer.MAX_VALUE has every low
                    // bit set, so the constructor treats all four elements as present.
                    seen = Integer.MAX_VALUE;
                } else {
                    boolean reading = true;
                    name = null;
                    value = null;
                    defaultValue = null;
                    values = null;
                    seen = 0;

                    while (reading) {
                        // An index of -1 ends the loop, and any index other than 0 to 3 throws
                        // UnknownFieldException.
                        int index = belonging.decodeElementIndex(serialDesc);
                        switch (index) {
                            case -1:
                                reading = false;
                                break;
                            case 0:
                                name = belonging.decodeStringElement(serialDesc, 0);
                                seen |= 1;
                                break;
                            case 1:
                                // If the element appears again, the update call merges the new
                                // input into the value read earlier; the first occurrence is
                                // decoded fresh.
                                value = (String) ((seen & 2) != 0
                                        ? belonging.updateNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value)
                                        : belonging.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE));
                                seen |= 2;
                                break;
                            case 2:
                                defaultValue = (String) ((seen & 4) != 0
                                        ? belonging.updateNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, defaultValue)
                                        : belonging.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE));
                                seen |= 4;
                                break;
                            case 3:
                                // A new list serializer is built each time element 3 is met.
                                ArrayListSerializer listSerializer = new ArrayListSerializer<>(NullableSerializerKt.makeNullable(StringSerializer.INSTANCE));
                                values = (List) ((seen & 8) != 0
                                        ? belonging.updateSerializableElement(serialDesc, 3, listSerializer, values)
                                        : belonging.decodeSerializableElement(serialDesc, 3, listSerializer));
                                seen |= 8;
                                break;
                            default:
                                throw new UnknownFieldException(index);
                        }
                    }
                }

                // The structure is closed after the last element is read and before the State is
                // built.
                belonging.endStructure(serialDesc);
                return new ComboEngineOption.State(seen, name, value, defaultValue, values, null);
            }

            @Override
            public void serialize(Encoder encoder, ComboEngineOption.State blackbox) {
                SerialDescriptor serialDesc = $$serialDesc;
                CompositeEncoder belonging = encoder.beginStructure(serialDesc);
                // All element writing, including the name from the base class, goes through
                // writeSelf, so its default-skipping rules apply here.
                ComboEngineOption.State.writeSelf(blackbox, belonging, serialDesc);
                belonging.endStructure(serialDesc);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return $$serialDesc;
            }

            static {
                $serializer instance = new $serializer();
                INSTANCE = instance;
                // Four elements under the serial name combo. The true flag marks each element as
                // optional, which matches the defaults applied when an element is absent.
                PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("combo", instance, 4);
                descriptor.addElement("name", true);
                descriptor.addElement("value", true);
                // The defaultValue property is carried under the element name "default".
                descriptor.addElement("default", true);
                descriptor.addElement("values", true);
                $$serialDesc = descriptor;
            }
        }

        /**
         * serializer() returns the shared $serializer singleton, which PolymorphicRegistrar
         * registers for this State class.
         */
        public static final class Companion {
            public final KSerializer<ComboEngineOption.State> serializer() {
                return $serializer.INSTANCE;
            }

            private Companion() {
            }

            public Companion(DefaultConstructorMarker $constructor_marker) {
                this();
            }
        }
    }

    @Override
    public View createView(Context context) {
        // Wraps a ComboPickerView in a LabeledView and uses the option name as both the label and
        // the dialog title.
        LabeledView labeled = new LabeledView<>(context, new ComboPickerView(context, null, 2, null));
        labeled.setLabel(this.getName());
        ((ComboPickerView) labeled.getView()).setDialogTitle(this.getName());
        ComboPickerView pickerView = (ComboPickerView) labeled.getView();
        List<ComboPickerView.Item> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.values, 10));

        for (String it : this.values) {
            // A null choice shows as an empty string, and each item passes the same text as both
            // of its constructor arguments.
            String text = it == null ? "" : it;
            items.add(new ComboPickerView.Item(text, text));
        }

        pickerView.setItems(items);
        return labeled;
    }

    @Override
    public Object readValue(View view) {
        // Returns the picker's selection as it is; a view that was not built by createView makes
        // the casts throw ClassCastException.
        return ((ComboPickerView) ((LabeledView) view).getView()).getSelection();
    }

    /**
     * A value that is not a String makes the cast throw ClassCastException.
     */
    @Override
    public void writeValue(View view, Object value) {
        ((ComboPickerView) ((LabeledView) view).getView()).setSelection((String) value);
    }

    /**
     * The listener runs on each selection change, and SelectionListenerAdapter drops the selected
     * string.
     */
    @Override
    public void bindChangeListener(View view, Function0<Unit> listener) {
        ((ComboPickerView) ((LabeledView) view).getView()).setOnSelectionChanged(new SelectionListenerAdapter(listener));
    }

    @Override
    public ComboEngineOption copy() {
        // The copy shares this option's default and choice list, then takes over its current value
        // so an edit in progress is kept.
        Object value = this.getValue();
        ComboEngineOption option = new ComboEngineOption(this.getName(), (String) value, this.values);
        option.setCurrentValue(this.getCurrentValue());
        return option;
    }

    /**
     * Restores an option from a saved State: defaultValue becomes the fixed default, then value
     * replaces the current value even when it is null.
     */
    public ComboEngineOption(State state) {
        this(state.getName(), state.getDefaultValue(), state.getValues());
        this.setCurrentValue(state.getValue());
    }
}
