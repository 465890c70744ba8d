package com.dorsatec.acidapechess.playdialog.core;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.storage.Settings2;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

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
 * Keeps recently used game settings with the newest first, at most maxSize (20) of them. Every
 * change is written at once to storage under "recentGameSettingsManager".
 */
public final class RecentGameSettingsManager implements AppScoped
{
    private final BaseComponent children;
    private final int maxSize;
    private final List<GameSettings> settings;

    /**
     * Rewrites the whole list on each call. The key must stay the same as the one load reads.
     */
    private final void save() {
        ArrayList<GameSettings.Dto> dtos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.settings, 10));
        for (GameSettings gameSettings : this.settings) {
            dtos.add(gameSettings.toDto());
        }

        RecentGameSettingsManager.State state = new RecentGameSettingsManager.State(dtos);
        this.getApp().getStyle().putObjectWithJson("recentGameSettingsManager", state, State.Companion.serializer());
    }

    /**
     * Loops while the list is larger than maxSize. Each pass must shrink the list, or the loop
     * never ends.
     */
    private final void trimToMaxSize() {
        while (this.settings.size() > this.maxSize) {
            CollectionsKt.removeLast(this.settings);
        }
    }

    /**
     * Removing first keeps an equal entry from appearing twice; it moves to the front instead.
     * Trimming after the insert makes sure the new entry is counted.
     */
    public final void add(GameSettings gameSettings) {
        this.settings.remove(gameSettings);
        this.settings.add(0, gameSettings);
        this.trimToMaxSize();
        this.save();
    }

    public final void clear() {
        this.settings.clear();
        this.save();
    }

    /**
     * This returns the live list. Changes made through it skip trimming and saving.
     */
    public final List<GameSettings> getSettings() {
        return this.settings;
    }

    /**
     * A stored entry whose toGameSettings returns null is dropped. The next save then writes the
     * list without it.
     */
    private final void load() {
        RecentGameSettingsManager.State state = this.getApp().getStyle().getObject("recentGameSettingsManager", State.class, State.Companion.serializer(), Settings2.Companion.getJson());
        Collection<GameSettings> loaded = new ArrayList<>();
        for (GameSettings.Dto dto : state.getRecentGameSettings()) {
            GameSettings gameSettings = dto.toGameSettings(this.getApp());
            if (gameSettings != null) {
                loaded.add(gameSettings);
            }
        }

        CollectionsKt.addAll(this.settings, loaded);
    }

    public final void remove(GameSettings gameSettings) {
        this.settings.remove(gameSettings);
        this.save();
    }

    /**
     * maxSize and the list must be set before load runs. Loaded entries are not trimmed until the
     * next add.
     */
    public RecentGameSettingsManager(BaseComponent children) {
        this.children = children;
        this.maxSize = 20;
        this.settings = new ArrayList<>();
        this.load();
    }

    @Override
    public BaseComponent getAppContext() {
        return this.children;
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
        return AppScoped.DefaultDelegates.getApp(this);
    }

    /**
     * The stored wrapper around the list. The list element is optional, so stored data without it
     * still loads with the default.
     */
    @Serializable
    public static final class State {
        private final List<GameSettings.Dto> recentGameSettings;
        public static final RecentGameSettingsManager.State.Companion Companion = new RecentGameSettingsManager.State.Companion((DefaultConstructorMarker)null);

        public final List<GameSettings.Dto> getRecentGameSettings() {
            return this.recentGameSettings;
        }

        public State(List<GameSettings.Dto> recentGameSettings) {
            this.recentGameSettings = recentGameSettings;
        }

        // Falls back to an empty list when bit 1 of the mask is set.
        public State(List recentGameSettings, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? CollectionsKt.emptyList() : recentGameSettings);
        }

        /**
         * Bit 1 of the mask selects the default list.
         */
        public State() {
            this((List)null, 1, (DefaultConstructorMarker)null);
        }

        // Used by the generated serializer; seen1 marks which fields were read.
        public State(int seen1, List recentGameSettings, SerializationConstructorMarker serializationConstructorMarker) {
            // No element is required, so this check never throws.
            if ((seen1 & 0) != 0) {
                PluginExceptionsKt.throwMissingFieldException(seen1, 0, $serializer.INSTANCE.getDescriptor());
            }

            if ((seen1 & 1) == 0) {
                this.recentGameSettings = CollectionsKt.emptyList();
            } else {
                this.recentGameSettings = recentGameSettings;
            }
        }

        public static final void write$Self(RecentGameSettingsManager.State self, CompositeEncoder output, SerialDescriptor serialDesc) {
            // A list equal to the default is left out unless the format encodes defaults. Decoding
            // restores the default when the element is absent.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.recentGameSettings, CollectionsKt.emptyList())) {
                output.encodeSerializableElement(serialDesc, 0, new ArrayListSerializer<>(GameSettings.Dto.Companion.serializer()), self.recentGameSettings);
            }
        }

        public static final class Companion
        {
            public final KSerializer<RecentGameSettingsManager.State> serializer() {
                return $serializer.INSTANCE;
            }

            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public static final class $serializer implements GeneratedSerializer<RecentGameSettingsManager.State> {
            public static final $serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            @Override
            public KSerializer<?>[] childSerializers() {
                KSerializer[] serializers = new KSerializer[]{new ArrayListSerializer<>(GameSettings.Dto.Companion.serializer())};
                return serializers;
            }

            @Override
            public RecentGameSettingsManager.State deserialize(Decoder decoder) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(descriptor);
                List<GameSettings.Dto> recentGameSettings;
                int seen;
                if (input.decodeSequentially()) {
                    recentGameSettings = (List<GameSettings.Dto>) input.decodeSerializableElement(descriptor, 0, (KSerializer) new ArrayListSerializer<>(GameSettings.Dto.Companion.serializer()), null);
                    seen = 1;
                } else {
                    recentGameSettings = null;
                    seen = 0;
                    boolean reading = true;

                    while (reading) {
                        int index = input.decodeElementIndex(descriptor);
                        switch (index) {
                            case -1:
                                reading = false;
                                break;
                            case 0:
                                recentGameSettings = (List<GameSettings.Dto>) input.decodeSerializableElement(descriptor, 0, (KSerializer) new ArrayListSerializer<>(GameSettings.Dto.Companion.serializer()), recentGameSettings);
                                seen |= 1;
                                break;
                            default:
                                throw new UnknownFieldException(index);
                        }
                    }
                }

                input.endStructure(descriptor);
                return new RecentGameSettingsManager.State(seen, recentGameSettings, null);
            }

            @Override
            public void serialize(Encoder encoder, RecentGameSettingsManager.State obj) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(descriptor);
                RecentGameSettingsManager.State.write$Self(obj, output, descriptor);
                output.endStructure(descriptor);
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            private $serializer() {
            }

            static {
                INSTANCE = new $serializer();
                // The serial name and the element name are part of the stored data. Renaming them
                // loses the saved history.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.playdialog.core.RecentGameSettingsManager.State", INSTANCE, 1);
                serialDescriptor.addElement("recentGameSettings", true);
                descriptor = serialDescriptor;
            }
        }
    }
}
