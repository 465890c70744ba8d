/*
 * Keeps the app's time control list: a fixed set of stock time controls plus an editable list of
 * custom ones, with the custom entries first in the combined list. The custom list is saved as
 * JSON under the key "timeControlListManager" in the app's style settings and loaded once when the
 * object is created. addTimeControl, removeTimeControl and replaceTimeControl each change the
 * custom list, save the whole list, and then emit the change signal of timeControlsFlow, which
 * reads getTimeControls. These three methods throw IllegalArgumentException for duplicates, stock
 * entries or missing entries; the dialogs check for duplicates first so the user sees a message
 * instead.
 */
package com.dorsatec.acidapechess.timecontrol.core;

import app.chess.board.TimeControl2;
import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.DialogsKt;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.ObjectLabelsKt;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import com.pelnoria.apeapp.core.storage.Settings2;
import com.dorsatec.acidapechess.timecontrol.dialog.TimeControlPropertiesDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;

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
 * Also provides app access and dp/pixel scaling by delegating to the AppScoped defaults, based on
 * the component passed in.
 */
public final class TimeControlListManager implements AppScoped {
    private final BaseComponent appContext;
    /**
     * The only list that is changed and saved. Its order is the order the entries appear at the
     * front of getTimeControls.
     */
    private final ArrayList<TimeControl2> customTimeControls;
    /**
     * Nine built-in entries, fixed at construction and never saved. Add, remove and replace reject
     * them.
     */
    private final List<TimeControl2> stockTimeControls;
    /**
     * Derived from getTimeControls through a property reference. Listeners learn of changes
     * through the emitUnit calls after each change to the custom list.
     */
    private final ReadOnlyObservable<List<TimeControl2>> timeControlsFlow;

    public TimeControlListManager(BaseComponent baseComponent) {
        this.appContext = baseComponent;
        this.stockTimeControls = CollectionsKt.listOf(TimeControl2.getBlitz(), TimeControl2.getRapid(), TimeControl2.getClassical(), TimeControl2.getClassicalOnline(), TimeControl2.getWorldChampionship(), TimeControl2.getWorldChampionshipRapidTieBreak(), TimeControl2.getWorldChampionshipBlitzTieBreak(), TimeControl2.getArmageddonWhite(), TimeControl2.getArmageddonBlack());
        this.customTimeControls = new ArrayList<>();
        this.timeControlsFlow = ObservableFactoryKt.createDerivedFlow(new PropertyReference0Impl(this, TimeControlListManager.class, "timeControls", "getTimeControls()Ljava/util/List;", 0) {
            @Override
            public Object get() {
                return ((TimeControlListManager) this.receiver).getTimeControls();
            }
        });
        // Must run after customTimeControls is created, since loadState appends the stored entries
        // to it.
        loadState();
    }

    /**
     * Persisted form of the custom list: only the DTOs of custom entries, never the stock ones.
     */
    @Serializable
    public static final class State {
        public static final Companion Companion = new Companion(null);
        private ArrayList<TimeControlListDto> customTimeControls;

        public State() {
            this.customTimeControls = new ArrayList<>();
        }

        public static final void encodeFields(State state, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
            // The list is written unless it equals an empty list and defaults are skipped, so an
            // empty custom list may be stored as an object with no elements.
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || !Intrinsics.areEqual(state.customTimeControls, new ArrayList())) {
                compositeEncoder.encodeSerializableElement(serialDescriptor, 0, new ArrayListSerializer(TimeControlListDto.$serializer.INSTANCE), state.customTimeControls);
            }
        }

        public final ArrayList<TimeControlListDto> getCustomTimeControls() {
            return this.customTimeControls;
        }

        public final void setCustomTimeControls(ArrayList<TimeControlListDto> arrayList) {
            this.customTimeControls = arrayList;
        }

        /**
         * Bit 1 of seen marks the list as present. When it is absent, the list starts empty, so
         * stored data without the field loads as no custom entries.
         */
        public State(int seen, ArrayList customTimeControls, SerializationConstructorMarker marker) {
            if ((seen & 0) != 0) {
                PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            }
            if ((seen & 1) == 0) {
                this.customTimeControls = new ArrayList<>();
            } else {
                this.customTimeControls = customTimeControls;
            }
        }

        public static final class $serializer implements GeneratedSerializer<State> {
            public static final $serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            static {
                $serializer stateSerializer = new $serializer();
                INSTANCE = stateSerializer;
                // One optional element, "customTimeControls", encoded as a list of
                // TimeControlListDto objects.
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.timecontrol.core.TimeControlListManager.State", stateSerializer, 1);
                pluginGeneratedSerialDescriptor.addElement("customTimeControls", true);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{new ArrayListSerializer(TimeControlListDto.$serializer.INSTANCE)};
            }

            @Override
            public State deserialize(Decoder decoder) {
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
                Object obj;
                int i;
                // Sequential mode reads the single element directly and sets the mask to 1.
                // Otherwise the loop reads until -1, and any index other than 0 throws
                // UnknownFieldException.
                if (beginStructure.decodeSequentially()) {
                    obj = beginStructure.decodeSerializableElement(descriptor2, 0, new ArrayListSerializer(TimeControlListDto.$serializer.INSTANCE), null);
                    i = 1;
                } else {
                    boolean z = true;
                    Object obj2 = null;
                    int i2 = 0;
                    while (z) {
                        int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
                        if (decodeElementIndex == -1) {
                            z = false;
                        } else if (decodeElementIndex == 0) {
                            obj2 = beginStructure.decodeSerializableElement(descriptor2, 0, new ArrayListSerializer(TimeControlListDto.$serializer.INSTANCE), obj2);
                            i2 |= 1;
                        } else {
                            throw new UnknownFieldException(decodeElementIndex);
                        }
                    }
                    i = i2;
                    obj = obj2;
                }
                beginStructure.endStructure(descriptor2);
                return new State(i, (ArrayList) obj, null);
            }

            @Override
            public void serialize(Encoder encoder, State state) {
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
                State.encodeFields(state, beginStructure, descriptor2);
                beginStructure.endStructure(descriptor2);
            }
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final KSerializer<State> serializer() {
                return $serializer.INSTANCE;
            }
        }
    }

    private final void loadState() {
        // Returns null when nothing is stored under the key, or as far as the settings call
        // allows, when the stored value cannot be read. In that case only a warning is logged and
        // the custom list stays empty.
        State state = getApp().getStyle().getObjectOrNull("timeControlListManager", State.Companion.serializer(), Settings2.Companion.getJson());
        if (state == null) {
            Log2.INSTANCE.warn(() -> ObjectLabelsKt.describeObjectBracketed(this) + " no state found");
            return;
        }
        ArrayList<TimeControl2> arrayList = this.customTimeControls;
        Collection<TimeControl2> parsed = new ArrayList<>();
        // Entries whose spec no longer parses are skipped without notice. Duplicates in the stored
        // list are not filtered, so they load as they were saved.
        for (TimeControlListDto dto : state.getCustomTimeControls()) {
            TimeControl2 timeControl2 = dto.toTimeControl();
            if (timeControl2 != null) {
                parsed.add(timeControl2);
            }
        }
        CollectionsKt.addAll(arrayList, parsed);
    }

    /**
     * Rewrites the whole stored state from the current custom list each time, so the saved data
     * always mirrors customTimeControls after a change.
     */
    private final void saveState() {
        State state = new State();
        ArrayList<TimeControl2> arrayList = this.customTimeControls;
        // The capacity matches the source size (10 only for a collection without a known size);
        // each entry goes through TimeControlActions.toDto.
        ArrayList<TimeControlListDto> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator<TimeControl2> it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(TimeControlActions.toDto(it.next()));
        }
        state.setCustomTimeControls(new ArrayList<>(arrayList2));
        // Uses the same key that loadState reads. Renaming it on one side alone would make saved
        // entries unreadable.
        getApp().getStyle().putObjectWithJson("timeControlListManager", state, State.Companion.serializer());
    }

    public final ReadOnlyObservable<List<TimeControl2>> getTimeControlsFlow() {
        return this.timeControlsFlow;
    }

    public final List<TimeControl2> getStockTimeControls() {
        return this.stockTimeControls;
    }

    /**
     * Builds a new list on each call, custom entries before stock ones. Example: two custom
     * entries give an 11-element list with the customs at indices 0 and 1.
     */
    public final List<TimeControl2> getTimeControls() {
        return CollectionsKt.plus(this.customTimeControls, this.stockTimeControls);
    }

    /**
     * Parses the text without a name and returns null if it does not parse. Otherwise it returns
     * the first listed entry equal to the parsed value, searching customs before stock, so a
     * listed instance and its name are preferred. If no entry is equal, it returns the bare parsed
     * value.
     */
    public final TimeControl2 findTimeControl(String str) {
        Object obj = null;
        TimeControl2 parseOrNull = TimeControl2.COMPANION.parseOrNull(str, null);
        if (parseOrNull == null) {
            return null;
        }
        Iterator<TimeControl2> it = getTimeControls().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            TimeControl2 next = it.next();
            if (Intrinsics.areEqual(next, parseOrNull)) {
                obj = next;
                break;
            }
        }
        TimeControl2 found = (TimeControl2) obj;
        return found != null ? found : parseOrNull;
    }

    /**
     * Checks stock first, then custom, so the error message names which list holds the duplicate.
     * A new entry is appended at the end of the custom list, saved, and announced.
     */
    public final void addTimeControl(TimeControl2 timeControl2) {
        if (this.stockTimeControls.contains(timeControl2)) {
            throw new IllegalArgumentException("time control \"" + timeControl2 + "\" already exists as a stock time control");
        } else if (!this.customTimeControls.contains(timeControl2)) {
            this.customTimeControls.add(timeControl2);
            saveState();
            EmittersKt.emitUnit(this.timeControlsFlow.getOnChanged());
        } else {
            throw new IllegalArgumentException("time control \"" + timeControl2 + "\" already exists as a custom time control");
        }
    }

    public final void showAddDialog() {
        TimeControlPropertiesDialog timeControlPropertiesDialog = new TimeControlPropertiesDialog(getApp(), TextUtils2.unchanged("Add Time Control"));
        timeControlPropertiesDialog.setOnConfirm(dialog -> {
            TimeControl2 timeControl2 = TimeControl2.COMPANION.parseOrThrow(timeControlPropertiesDialog.getTimeControl().getSpecText().toUpperCase(Locale.ROOT), timeControlPropertiesDialog.getTimeControl().getNameText());
            // Checks the combined list before calling addTimeControl, so a duplicate shows a
            // message instead of throwing inside the dialog callback.
            if (getTimeControls().contains(timeControl2)) {
                DialogsKt.showMessage(timeControlPropertiesDialog, TextUtils2.unchanged("Cannot Add Time Control"), String.format(TextUtils2.unchanged("Time control \"%s\" already exists."), Arrays.copyOf(new Object[]{timeControl2}, 1)), null);
            } else {
                addTimeControl(timeControl2);
            }
            return Unit.INSTANCE;
        });
        timeControlPropertiesDialog.show();
    }

    /**
     * Tries removal from the custom list first. The stock check only picks the error message when
     * nothing was removed, and stock entries are never removed.
     */
    public final void removeTimeControl(TimeControl2 timeControl2) {
        if (this.customTimeControls.remove(timeControl2)) {
            saveState();
            EmittersKt.emitUnit(this.timeControlsFlow.getOnChanged());
        } else if (this.stockTimeControls.contains(timeControl2)) {
            throw new IllegalArgumentException("time control \"" + timeControl2 + "\" cannot be removed because it is a stock time control");
        } else {
            throw new IllegalArgumentException("time control \"" + timeControl2 + "\" does not exist");
        }
    }

    /**
     * The original must be a custom entry. The new value may equal the entry in the same slot but
     * must not match a stock entry or a different custom entry. Example: with custom entries [A,
     * B], replacing A with a value equal to A finds index 0 for both and is allowed, while
     * replacing A with B finds index 1 and throws.
     */
    public final void replaceTimeControl(TimeControl2 timeControl2, TimeControl2 timeControl22) {
        int indexOf = this.customTimeControls.indexOf(timeControl2);
        if (indexOf != -1) {
            int existing = this.customTimeControls.indexOf(timeControl22);
            if (this.stockTimeControls.contains(timeControl22) || (existing != -1 && existing != indexOf)) {
                throw new IllegalArgumentException("time control \"" + timeControl22 + "\" already exists");
            }
            // Replaces in place, so the entry keeps its position in the list.
            this.customTimeControls.set(indexOf, timeControl22);
            saveState();
            EmittersKt.emitUnit(this.timeControlsFlow.getOnChanged());
            return;
        }
        throw new IllegalArgumentException("time control \"" + timeControl2 + "\" does not exist");
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }


    @Override
    public BaseComponent getAppContext() {
        // The component given to the constructor. The AppScoped helpers above and below use this
        // object to reach the app and its scaling.
        return this.appContext;
    }

    @Override
    public int scaleToDp(int i) {
        return AppScoped.DefaultDelegates.toDpInt(this, i);
    }

    @Override
    public int scaleToPixels(int i) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, i);
    }
}
