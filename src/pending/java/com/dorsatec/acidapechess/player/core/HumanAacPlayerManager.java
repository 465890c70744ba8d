package com.dorsatec.acidapechess.player.core;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.Country;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.EventBusFactory;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable.SortingKt;
import com.pelnoria.apeapp.core.storage.Settings2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.TuplesKt;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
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
import kotlinx.serialization.internal.StringSerializer;

/**
 * Keeps the human players keyed by id and stores them as one JSON object under
 * "humanAacPlayerManager". Every change posts a StateChangeListener event.
 */
public final class HumanAacPlayerManager implements AppScoped {
    private final BaseComponent appContext;
    private final EventBus stateObservable;
    private final HashMap<String, HumanAacPlayer> players;
    private String selectedPlayerId;

    /**
     * players must exist before loadState fills it, so loadState stays the last step here.
     */
    public HumanAacPlayerManager(BaseComponent appContext) {
        this.appContext = appContext;
        this.stateObservable = EventBusFactory.createEventBus(this);
        this.players = new HashMap<>();
        loadState();
    }

    /**
     * Restores the players and the selected id from storage. When nothing is stored, it creates
     * one default player and saves at once, so the next start takes the normal path.
     */
    private final void loadState() {
        // 4, null: default mask and marker for the omitted fourth argument
        State state = getApp().getStyle().getObjectOrNull("humanAacPlayerManager", State.Companion.serializer(), Settings2.Companion.getJson());
        if (state == null) {
            Log2.INSTANCE.warn(new NoStateLogMessage(this));
            createDefaultPlayer();
            saveState();
            return;
        }
        // The selected id is taken as stored and is not checked against the loaded players. If it
        // matches none of them, getDefaultPlayer yields null.
        HashMap<String, HumanAacPlayer> map = this.players;
        Iterable<HumanAacPlayer.Dto> iterable = state.getPlayers();
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (HumanAacPlayer.Dto dto : iterable) {
            HumanAacPlayer player = new HumanAacPlayer(getApp(), dto);
            arrayList.add(TuplesKt.to(player.getId(), player));
        }
        MapsKt.putAll(map, arrayList);
        this.selectedPlayerId = state.getDefaultPlayerId();
    }

    private final void notifyListeners() {
        this.stateObservable.post(new StateChangeListener());
    }

    /**
     * Rewrites the whole state each time, under the same key that loadState reads. Player order
     * follows HashMap iteration, so it can differ between saves.
     */
    private final void saveState() {
        State state = new State();
        state.setDefaultPlayerId(this.selectedPlayerId);
        Iterable iterable = this.players.values();
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (HumanAacPlayer player : (Iterable<HumanAacPlayer>) iterable) {
            arrayList.add(player.toDto());
        }
        state.setPlayers(new ArrayList(arrayList));
        getApp().getStyle().putObjectWithJson("humanAacPlayerManager", state, SerializersKt.serializer(Reflection.typeOf(State.class)));
    }

    /**
     * Does not save; the caller does. The fallback name replaces an empty setting and the stock
     * "Human".
     */
    private final void createDefaultPlayer() {
        String defaultName = AppAccessorsKt.getSettingsManager(this).getPlayerName();
        if (Intrinsics.areEqual(defaultName, "") || Intrinsics.areEqual(defaultName, "Human")) {
            defaultName = TextUtils2.unchanged("Myself");
        }
        // One UUID is the map key, the player id and the new selection, so the created player
        // becomes the default at once.
        UUID randomUUID = UUID.randomUUID();
        this.selectedPlayerId = randomUUID.toString();
        Map map = this.players;
        String uuid = randomUUID.toString();
        // The country code is null when no current country is known.
        Country country;
        // 64, null: default mask and marker of the generated constructor
        HumanAacPlayer player = new HumanAacPlayer(getApp(), randomUUID, defaultName, null,
                (country = Country.Companion.fromDefaultLocale()) != null ? country.getOlympicCode() : null, null, null, 64, null);
        map.put(uuid, player);
    }

    public final List<HumanAacPlayer> getPlayers() {
        return CollectionsKt.toList(this.players.values());
    }

    @Override
    public int scaleToPixels(int dp) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, dp);
    }

    /**
     * The player leaves the map first, so it cannot be picked again. If it was the default, the
     * selection moves to a remaining player, ordered by name, or to null.
     */
    public final void removePlayer(HumanAacPlayer humanAacPlayer) {
        this.players.remove(humanAacPlayer.getId());
        if (Intrinsics.areEqual(humanAacPlayer.getId(), this.selectedPlayerId)) {
            HumanAacPlayer firstPlayer = (HumanAacPlayer) CollectionsKt.firstOrNull(SortingKt.sortedWith(getPlayers(), new PlayerNameComparator(Collator.getInstance(Locale.getDefault()))));
            this.selectedPlayerId = firstPlayer != null ? firstPlayer.getId() : null;
        }
        // Every mutator saves before it posts, so listeners run after storage is updated.
        saveState();
        notifyListeners();
    }

    /**
     * Passing null clears the selection.
     */
    public final void setDefaultPlayer(HumanAacPlayer humanAacPlayer) {
        String str;
        if (humanAacPlayer != null) {
            str = humanAacPlayer.getId();
        } else {
            str = null;
        }
        this.selectedPlayerId = str;
        saveState();
        notifyListeners();
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.getApp(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    /**
     * A player whose id is already stored replaces the stored one.
     */
    public final void addPlayer(HumanAacPlayer humanAacPlayer) {
        this.players.put(humanAacPlayer.getId(), humanAacPlayer);
        saveState();
        notifyListeners();
    }

    @Override
    public int scaleToDp(int px) {
        return AppScoped.DefaultDelegates.toDpInt(this, px);
    }

    /**
     * Null when nothing is selected or when the selected id is not among the players.
     */
    public final HumanAacPlayer getDefaultPlayer() {
        return this.players.get(this.selectedPlayerId);
    }

    public final EventBus getStateObservable() {
        return this.stateObservable;
    }

    /**
     * Event with no payload. Receivers read the current state from the manager.
     */
    public static final class StateChangeListener {
    }

    /**
     * Persisted form. Both fields are optional, so an empty JSON object decodes to no selection
     * and no players.
     */
    @Serializable
    public static final class State {

        public static final Companion Companion = new Companion(null);
        private String defaultPlayerId;
        private ArrayList<HumanAacPlayer.Dto> players;

        /**
         * In seen1, bit 1 marks defaultPlayerId as present and bit 2 marks players. An absent
         * field gets its default here. No field is required, so the missing-field check never
         * throws.
         */
        public State(int seen1, String defaultPlayerId, ArrayList<HumanAacPlayer.Dto> arrayList, SerializationConstructorMarker serializationConstructorMarker) {
            if ((0 & seen1) != 0) {
                PluginExceptionsKt.throwMissingFieldException(seen1, 0, $serializer.INSTANCE.getDescriptor());
            }
            if ((seen1 & 1) == 0) {
                this.defaultPlayerId = null;
            } else {
                this.defaultPlayerId = defaultPlayerId;
            }
            if ((seen1 & 2) == 0) {
                this.players = new ArrayList<>();
            } else {
                this.players = arrayList;
            }
        }

        public State() {
            this.players = new ArrayList<>();
        }

        /**
         * defaultPlayerId is written only when it is non-null or the encoder asks for defaults. A
         * skipped element reads back as null through the seen1 bit check.
         */
        public static final void writeSelf(State state, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || state.defaultPlayerId != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, state.defaultPlayerId);
            }
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1) || !Intrinsics.areEqual(state.players, new ArrayList())) {
                compositeEncoder.encodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer(HumanAacPlayer.Dto.$serializer.INSTANCE), state.players);
            }
        }

        public final String getDefaultPlayerId() {
            return this.defaultPlayerId;
        }

        public final ArrayList<HumanAacPlayer.Dto> getPlayers() {
            return this.players;
        }

        public final void setDefaultPlayerId(String str) {
            this.defaultPlayerId = str;
        }

        public final void setPlayers(ArrayList<HumanAacPlayer.Dto> arrayList) {
            this.players = arrayList;
        }

        public static final class $serializer implements GeneratedSerializer<State> {
            public static final $serializer INSTANCE = new $serializer();
            public static final SerialDescriptor descriptor;

            static {
                // The element names are the JSON keys of saved data. If they are renamed, existing
                // saves no longer map onto these fields.
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.player.core.HumanAacPlayerManager.State", INSTANCE, 2);
                pluginGeneratedSerialDescriptor.addElement("defaultPlayerId", true);
                pluginGeneratedSerialDescriptor.addElement("players", true);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {
            }

            @Override // kotlinx.serialization.internal.GeneratedSerializer
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), new ArrayListSerializer(HumanAacPlayer.Dto.$serializer.INSTANCE)};
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override // kotlinx.serialization.SerializationStrategy
            public void serialize(Encoder encoder, State obj) {
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
                State.writeSelf(obj, beginStructure, descriptor2);
                beginStructure.endStructure(descriptor2);
            }

            @Override // kotlinx.serialization.DeserializationStrategy
            public State deserialize(Decoder decoder) {
                String str;
                Object obj2;
                int i;
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
                // Sequential mode reads both elements in order, so the mask is 3: both present.
                if (beginStructure.decodeSequentially()) {
                    str = (String) beginStructure.decodeNullableSerializableElement(descriptor2, 0, StringSerializer.INSTANCE, null);
                    obj2 = beginStructure.decodeSerializableElement(descriptor2, 1, new ArrayListSerializer(HumanAacPlayer.Dto.$serializer.INSTANCE), null);
                    i = 3;
                } else {
                    String str2 = null;
                    int i2 = 0;
                    boolean z = true;
                    Object obj3 = null;
                    while (z) {
                        int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
                        // -1 is CompositeDecoder.DECODE_DONE, meaning the structure has no more
                        // elements.
                        if (decodeElementIndex == -1) {
                            z = false;
                        } else if (decodeElementIndex == 0) {
                            str2 = (String) beginStructure.decodeNullableSerializableElement(descriptor2, 0, StringSerializer.INSTANCE, str2);
                            i2 |= 1;
                        } else if (decodeElementIndex == 1) {
                            obj3 = beginStructure.decodeSerializableElement(descriptor2, 1, new ArrayListSerializer(HumanAacPlayer.Dto.$serializer.INSTANCE), obj3);
                            i2 |= 2;
                        } else {
                            // Any index outside 0..1 aborts decoding.
                            throw new UnknownFieldException(decodeElementIndex);
                        }
                    }
                    str = str2;
                    obj2 = obj3;
                    i = i2;
                }
                beginStructure.endStructure(descriptor2);
                return new State(i, str, (ArrayList) obj2, null);
            }
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker jVar) {
                this();
            }

            public final KSerializer<State> serializer() {
                return $serializer.INSTANCE;
            }
        }
    }

}
