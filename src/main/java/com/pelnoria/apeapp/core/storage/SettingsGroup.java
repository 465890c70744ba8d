/*
 * Keeps a group of settings as one JSON object stored under the group's name in a Settings2 store.
 * The object is loaded once at construction. Each entry, either a SettingDelegate or an observable
 * attached through bind, takes its starting value from that object. Every change rebuilds the
 * whole object from all entries' current values and writes it back, optionally posting a fresh
 * event instance. disableSave2 and enableSave2 suspend saving through a nesting counter.
 */
package com.pelnoria.apeapp.core.storage;

import com.pelnoria.apeapp.core.eventbus.HasEventBus;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.Disposable;
import com.pelnoria.apeapp.core.observable2.MutableObservable2;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

/**
 * Groups settings under one name, saved together as a single JSON object.
 */
public final class SettingsGroup {
    private final Settings2 settings;
    private final String name;
    private final HasEventBus eventBus;
    /**
     * Insertion-ordered, so the saved object lists keys in the order they were first registered.
     * Registering a key again replaces its provider but keeps its position.
     */
    private final LinkedHashMap<String, SettingEntry> entries;
    /**
     * Nesting depth of disableSave2 calls; saving happens only at zero.
     */
    private int saveDepth;
    /**
     * The last loaded or saved object; decodeValue reads stored values from here, not from the
     * settings store.
     */
    private JsonObject json;

    public SettingsGroup(Settings2 settings, String name, HasEventBus eventBus) {
        this.settings = settings;
        this.name = name;
        this.eventBus = eventBus;
        // json is loaded before any entry exists, so every delegate or binding created later reads
        // its starting value from this snapshot.
        this.json = loadJson();
        this.entries = new LinkedHashMap<>();
    }

    // Accessors used by the nested and helper classes.
    public static final HasEventBus getEventBus(SettingsGroup group) {
        return group.eventBus;
    }

    public static final <T> T decodeValueOf(SettingsGroup group, String key, DeserializationStrategy<T> strategy) {
        return group.decodeValue(key, strategy);
    }

    public static final LinkedHashMap<String, SettingEntry> getEntries(SettingsGroup group) {
        return group.entries;
    }

    public static final void save(SettingsGroup group) {
        group.saveJson();
    }

    /**
     * Pairs a key with a supplier that each save calls to produce that key's JSON, so the saved
     * value is the one current at save time.
     */
    static final class SettingEntry {
        private final String name;
        private final Function0<JsonElement> valueProvider;

        public SettingEntry(String name, Function0<? extends JsonElement> valueProvider) {
            this.name = name;
            this.valueProvider = (Function0<JsonElement>) valueProvider;
        }

        public final String getName() {
            return name;
        }

        public final Function0<JsonElement> getValueProvider() {
            return valueProvider;
        }
    }

    public SettingsGroup(Settings2 settings, String name, HasEventBus hasEventBus, int defaults, DefaultConstructorMarker marker) {
        // Mask bit 4 stores a null event bus. The bus is used only when a change comes with a
        // non-null class.
        this(settings, name, (defaults & 4) != 0 ? null : hasEventBus);
    }

    private final boolean isSaveEnabled() {
        return this.saveDepth == 0;
    }

    private final JsonObject loadJson() {
        Settings2 settings2 = this.settings;
        String str = this.name;
        JsonElement element = settings2.getJsonElement(str, Settings2.Companion.getJson());
        // A missing value, or anything other than an object such as an array, yields an empty
        // object, so every key keeps its initial value.
        if (!(element instanceof JsonObject)) {
            element = null;
        }
        JsonObject jsonObject = (JsonObject) element;
        return jsonObject != null ? jsonObject : new JsonObject(MapsKt.emptyMap());
    }

    private final void saveJson() {
        // A change made while saving is disabled is not written, and enabling again does not write
        // it either. The next save after that includes it, since every save rebuilds from all
        // entries.
        if (isSaveEnabled()) {
            Collection<SettingEntry> values = this.entries.values();
            Collection<Pair<String, JsonElement>> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(values, 10));
            for (SettingEntry settingEntry : values) {
                arrayList.add(TuplesKt.to(settingEntry.getName(), settingEntry.getValueProvider().invoke()));
            }
            Map<String, JsonElement> m = MapsKt.toMap(arrayList);
            // Keys without an entry are dropped. If the stored object was {"a":1,"b":2} and only
            // "a" is registered, the saved object holds "a" alone.
            this.json = new JsonObject(m);
            this.settings.putObjectWithJson(this.name, this.json, SerializersKt.serializer(Reflection.typeOf(JsonObject.class)));
        }
    }

    /**
     * Property delegate and observable for one key. It holds the value in memory, seeded from the
     * loaded object or the given initial value. On each real change it saves the group, emits
     * onChanged and optionally posts an event.
     */
    public final class SettingDelegate<T> implements ReadWriteProperty<Object, T>, MutableObservable2<T> {
        private final Class<?> valueClass;
        private T value;
        private final Observable<Unit> onChanged;

        public SettingDelegate(String key, T initial, KSerializer<T> s, Class<?> valueClass) {
            this.valueClass = valueClass;
            SettingsGroup.getEntries(SettingsGroup.this).put(key, new SettingEntry(key, new SettingDelegateGetter(s, this)));
            T decoded = SettingsGroup.decodeValueOf(SettingsGroup.this, key, s);
            // A missing key, an undecodable value and a decoded null all fall back to initial.
            value = decoded != null ? decoded : initial;
            onChanged = new Observable<>();
        }

        @Override
        public void setValue(Object thisRef, KProperty<?> property, T newValue) {
            setValue(newValue);
        }

        @Override
        public T getValue(Object thisRef, KProperty<?> property) {
            return getValue();
        }

        @Override
        public Observable<Unit> getOnChanged() {
            return onChanged;
        }

        @Override
        public T getValue() {
            return value;
        }

        @Override
        public void setValue(T newValue) {
            try {
                // Equal values, compared null-aware with equals, return early, so setting the same
                // value triggers no save, emission or event.
                if (Intrinsics.areEqual(newValue, value)) {
                    return;
                }
                value = newValue;
                SettingsGroup.save(SettingsGroup.this);
                EmittersKt.emitUnit(getOnChanged());
                Class<?> valueClass = this.valueClass;
                if (valueClass != null) {
                    // Posts a new instance made through the class's no-argument constructor.
                    // Reflective failures are rethrown unchecked through sneakyThrow.
                    SettingsGroup.getEventBus(SettingsGroup.this).getEventBus().post(valueClass.newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public boolean hasValue() {
            return true;
        }
    }

    /**
     * Returns null when the key is absent or its JSON fails with a SerializationException. That
     * failure is logged at debug level with the group name and key; other exception types are not
     * caught here.
     */
    private final <T> T decodeValue(String key, DeserializationStrategy<T> strategy) {
        JsonElement jsonElement = this.json.get(key);
        if (jsonElement == null) {
            return null;
        }
        try {
            return Settings2.Companion.getJson().decodeFromJsonElement(strategy, jsonElement);
        } catch (SerializationException e) {
            final class DeserializeErrorMessage extends Lambda<String> implements Function0<String> {
                DeserializeErrorMessage() {
                    super(0);
                }

                @Override
                public final String invoke() {
                    return "cannot deserialize " + SettingsGroup.this.getName() + '.' + key + ": " + String.valueOf(e);
                }
            }
            Log2.INSTANCE.debug(new DeserializeErrorMessage());
            return null;
        }
    }

    /**
     * Links an existing observable to key str. Any stored value is pushed into it first. A
     * listener then saves the group and posts a new cls instance on each change, and the key's
     * entry encodes the observable's live value until the returned binding is disposed.
     */
    public final <T> Disposable bind(String str, MutableObservable2<T> mutableObservable2, KSerializer<T> kSerializer, Class<?> cls) {
        T decodeValue = decodeValue(str, kSerializer);
        if (decodeValue != null) {
            // Done before subscribing, so loading the stored value does not itself trigger a save
            // or an event.
            mutableObservable2.setValue(decodeValue);
        }
        final class ChangeListener extends Lambda<Unit> implements Function1<Unit, Unit> {
            ChangeListener() {
                super(1);
            }

            public final void onChanged(Unit it) {
                try {
                    SettingsGroup.save(SettingsGroup.this);
                    if (cls != null) {
                        SettingsGroup.getEventBus(SettingsGroup.this).getEventBus().post(cls.newInstance());
                    }
                } catch (ReflectiveOperationException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public Unit invoke(Unit it) {
                onChanged(it);
                return Unit.INSTANCE;
            }
        }
        ChangeListener listener = new ChangeListener();
        mutableObservable2.getOnChanged().subscribe(listener);
        // Replaces any earlier entry for the same key, including one left by a disposed binding.
        getEntries(this).put(str, new SettingEntry(str, new SettingValueEncoder(kSerializer, mutableObservable2)));
        return new SettingBinding(mutableObservable2, listener, this, str, kSerializer);
    }

    public final void disableSave2() {
        // Calls nest: two disableSave2 calls need two enableSave2 calls before saving resumes.
        this.saveDepth++;
    }

    public final void enableSave2() {
        int i = this.saveDepth;
        if (i != 0) {
            this.saveDepth = i - 1;
            return;
        }
        // Reached only when the counter is already zero, so an unbalanced enable call fails
        // instead of driving the counter negative.
        throw new UnsupportedOperationException("enableSave() used without a corresponding prior disableSave() call");
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Throws a checked exception without declaring it.
     */
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
