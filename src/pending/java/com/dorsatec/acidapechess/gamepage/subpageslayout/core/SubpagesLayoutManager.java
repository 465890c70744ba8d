package com.dorsatec.acidapechess.gamepage.subpageslayout.core;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.storage.Settings2;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

/**
 * Holds the ordered subpage layouts and stores them in the style settings under
 * "subpagesLayoutManager". Each successful add or remove saves the whole list and then fires the
 * change signal of layoutsState.
 */
public final class SubpagesLayoutManager implements AppScoped {
    private final BaseComponent appContext;
    private final ArrayList<SubpagesLayout> subpageLayouts;
    private final ReadOnlyObservable<List<SubpagesLayout>> layoutsState;

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    public final List<SubpagesLayout> getLayouts() {
        return this.subpageLayouts;
    }

    public final ReadOnlyObservable<List<SubpagesLayout>> getLayoutsState() {
        return this.layoutsState;
    }

    /**
     * Throws IllegalArgumentException when no equal layout is in the list. Saving happens before
     * the change signal, so listeners already find the stored settings matching the list.
     */
    public final void removeLayout(SubpagesLayout layout) {
        // Matching uses equals, and only the first equal entry is removed.
        if (!this.subpageLayouts.remove(layout)) {
            String msg = "layout " + layout + " does not exist";
            throw new IllegalArgumentException(msg.toString());
        } else {
            this.saveState();
            EmittersKt.emitUnit(layoutsState.getOnChanged());
        }
    }

    /**
     * Duplicates by equals are rejected with IllegalArgumentException. New layouts go to the end,
     * so the stored order is the order they were added.
     */
    public final void addLayout(SubpagesLayout layout) {
        if (this.subpageLayouts.contains(layout)) {
            String msg = "layout " + layout + " already added";
            throw new IllegalArgumentException(msg.toString());
        } else {
            this.subpageLayouts.add(layout);
            this.saveState();
            EmittersKt.emitUnit(layoutsState.getOnChanged());
        }
    }

    /**
     * Rewrites the full list every time rather than a diff; the key must stay the same as the one
     * loadState reads.
     */
    public final void saveState() {
        SubpagesLayoutManager.State state = new SubpagesLayoutManager.State();
        Iterable<SubpagesLayout> layouts = this.subpageLayouts;
        // For a collection this capacity is its exact size; 10 is only the fallback for other
        // iterables.
        Collection<SubpagesLayout.Dto> dtos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(layouts, 10));
        for (SubpagesLayout layout : layouts) {
            dtos.add(layout.toDto());
        }

        // State holds an ArrayList, so the mapped DTOs are copied into one.
        state.setLayouts(new ArrayList<>(dtos));
        this.getApp().getStyle().putObjectWithJson("subpagesLayoutManager", state, SerializersKt.serializer(Reflection.typeOf(SubpagesLayoutManager.State.class)));
    }

    /**
     * Runs once, from the constructor. A missing stored value is only logged, and the list stays
     * empty. Restored layouts are appended without a duplicate check and without firing the change
     * signal.
     */
    private final void loadState() {
        SubpagesLayoutManager.State state = (SubpagesLayoutManager.State) this.getApp().getStyle().getObjectOrNull("subpagesLayoutManager", SerializersKt.serializer(Reflection.nullableTypeOf(SubpagesLayoutManager.State.class)), Settings2.Companion.getJson());
        if (state == null) {
            Log2.INSTANCE.debug(new MissingStateMessage(this));
        } else {
            ArrayList<SubpagesLayout> layouts = this.subpageLayouts;
            Iterable<SubpagesLayout.Dto> dtos = state.getLayouts();
            Collection<SubpagesLayout> restored = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dtos, 10));
            for (SubpagesLayout.Dto dto : dtos) {
                restored.add(new SubpagesLayout(dto));
            }

            // Appends after existing entries; during construction the list is still empty here.
            CollectionsKt.addAll(layouts, restored);
        }

    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, value);
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultDelegates.toDpInt(this, value);
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }

    /**
     * The list must exist before the derived flow is built on it, and loading comes last, so
     * nothing is signalled while the manager is being created.
     */
    public SubpagesLayoutManager(BaseComponent appContext) {
        this.appContext = appContext;
        this.subpageLayouts = new ArrayList();
        // The flow reads getLayouts through a property reference, so it sees the live list;
        // changes reach it only through the explicit change signal.
        this.layoutsState = ObservableFactoryKt.createDerivedFlow(new LayoutsGetter(this));
        this.loadState();
    }

    /**
     * Persisted shape: a single optional "layouts" element.
     */
    @Serializable
    public static final class State {
        private ArrayList<SubpagesLayout.Dto> layouts;
        public static final SubpagesLayoutManager.State.Companion Companion = new SubpagesLayoutManager.State.Companion((DefaultConstructorMarker) null);

        public final ArrayList<SubpagesLayout.Dto> getLayouts() {
            return this.layouts;
        }

        public final void setLayouts(ArrayList<SubpagesLayout.Dto> value) {
            this.layouts = value;
        }

        public State() {
            this.layouts = new ArrayList();
        }

        public State(int seen1, ArrayList layouts, SerializationConstructorMarker serializationConstructorMarker) {
            // Mask 0 marks no element as required, so this check can never throw.
            if ((seen1 & 0) != 0) {
                PluginExceptionsKt.throwMissingFieldException(seen1, 0, SubpagesLayoutManager.State.$serializer.INSTANCE.getDescriptor());
            }
            // A missing "layouts" element falls back to an empty list.
            if ((seen1 & 1) == 0) {
                this.layouts = new ArrayList();
            } else {
                this.layouts = layouts;
            }
        }

        // The empty default list is only written when the format asks for defaults.
        public static final void writeSelf(SubpagesLayoutManager.State self, CompositeEncoder output, SerialDescriptor serialDesc) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.layouts, new ArrayList())) {
                output.encodeSerializableElement(serialDesc, 0, new ArrayListSerializer(SubpagesLayout.Dto.$serializer.INSTANCE), self.layouts);
            }

        }

        public static final class $serializer implements GeneratedSerializer<SubpagesLayoutManager.State> {
            public static final SubpagesLayoutManager.State.$serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            private $serializer() {
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                KSerializer[] serializers = new KSerializer[]{new ArrayListSerializer(SubpagesLayout.Dto.$serializer.INSTANCE)};
                return serializers;
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public void serialize(Encoder encoder, SubpagesLayoutManager.State obj) {
                SerialDescriptor serialDescriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(serialDescriptor);
                SubpagesLayoutManager.State.writeSelf(obj, output, serialDescriptor);
                output.endStructure(serialDescriptor);
            }

            @Override
            public SubpagesLayoutManager.State deserialize(Decoder decoder) {
                int seen = 0;
                SerialDescriptor serialDescriptor = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(serialDescriptor);
                ArrayList layouts;
                // In sequential mode the only element is read directly by index.
                if (input.decodeSequentially()) {
                    layouts = (ArrayList) input.decodeSerializableElement(serialDescriptor, 0, new ArrayListSerializer(SubpagesLayout.Dto.$serializer.INSTANCE), null);
                    seen |= 1;
                } else {
                    boolean reading = true;
                    layouts = null;

                    while (reading) {
                        // -1 means the end of the structure; any index other than 0 is rejected as
                        // unknown.
                        int index = input.decodeElementIndex(serialDescriptor);
                        switch (index) {
                            case -1:
                                reading = false;
                                break;
                            case 0:
                                layouts = (ArrayList) input.decodeSerializableElement(serialDescriptor, 0, new ArrayListSerializer(SubpagesLayout.Dto.$serializer.INSTANCE), layouts);
                                seen |= 1;
                                break;
                            default:
                                throw new UnknownFieldException(index);
                        }
                    }
                }

                input.endStructure(serialDescriptor);
                return new SubpagesLayoutManager.State(seen, layouts, null);
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            static {
                $serializer instance = new $serializer();
                INSTANCE = instance;
                // The serial name and the element name "layouts" are the stored keys, and data
                // saved earlier maps only to these names.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayoutManager.State", instance, 1);
                serialDescriptor.addElement("layouts", true);
                descriptor = serialDescriptor;
            }
        }

        public static final class Companion {
            private Companion() {
            }

            public final KSerializer<SubpagesLayoutManager.State> serializer() {
                return SubpagesLayoutManager.State.$serializer.INSTANCE;
            }

            public Companion(DefaultConstructorMarker constructorMarker) {
                this();
            }
        }
    }
}
