package com.pelnoria.apeapp.core.observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.pelnoria.apeapp.core.storage.Settings2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.serialization.KSerializer;

/**
 * A specialized version of `ObservableHashSet` that automatically persists its contents to
 * local storage whenever it changes. The set's items are stored in a `Settings` instance
 * after being converted to a data transfer object (DTO) format.
 *
 * @param <T> The type of objects stored in the set.
 * @param <DtoT> The data transfer object type used for persistence.
 * @property storage The `Settings` instance used for storage.
 * @property key The key to use for storing the set's data.
 * @property toDto A closure that converts an object of type `T` to its DTO representation.
 * @property fromDto A closure that converts a DTO back to an object of type `T`.
 */
public final class PersistedSet<T, DtoT> extends ObservableHashSet<T> {
    public static final Companion Companion = new Companion(null);
    private final Settings2 storage;
    private final String key;
    private final Function1<T, DtoT> toDto;
    private final Function1<DtoT, T> fromDto;
    private final KSerializer<List<DtoT>> serializer;
    /**
     * Stays false while load fills the set, so the items just read are not written straight back.
     */
    private boolean initialized;

    /**
     * Creates a new `PersistedSet` instance.
     *
     * @param storage The `Settings` instance to save data to.
     * @param key The key for saving the data.
     * @param toDto A function to convert an element of type `T` into a DTO.
     * @param fromDto A function to convert a DTO back into an element of type `T`.
     * @param serializer The serializer for a list of `DtoT`.
     */
    @SuppressWarnings("unchecked")
    public PersistedSet(
            Settings2 storage,
            String key,
            Function1<? super T, ? extends DtoT> toDto,
            Function1<? super DtoT, ? extends T> fromDto,
            KSerializer<List<DtoT>> serializer
    ) {
        this.storage = storage;
        this.key = key;
        this.toDto = (Function1<T, DtoT>) toDto;
        this.fromDto = (Function1<DtoT, T>) fromDto;
        this.serializer = serializer;
        // Load existing data from storage upon initialization.
        load();

        // Set only after load; during loading the change event is still emitted, only the save is
        // skipped.
        this.initialized = true;
    }

    /**
     * Loads the set's data from the storage, converting DTOs back to `T` objects.
     * This method is called once during initialization.
     */
    @SuppressWarnings("unchecked")
    private void load() {
        // A null result leaves the set empty.
        List<DtoT> items = (List<DtoT>) this.storage.getObjectOrNull(
                this.key,
                this.serializer,
                Settings2.Companion.getJson()
        );

        // If data was loaded successfully, populate the set.
        if ((items != null)) {
            Collection<T> converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            for (DtoT item : items) {
                // Convert each DTO back to a T object.
                converted.add(this.fromDto.invoke(item));
            }

            // Goes through addAll and so notifyChanged. DTOs that convert to equal elements
            // collapse into one, and the next save writes the shorter list.
            CollectionsKt.addAll(this, converted);
        }

    }

    /**
     * Saves the current contents of the set to storage, converting `T` objects to DTOs.
     * This method is called every time the set is modified.
     */
    private void save() {
        // The stored list follows the HashSet's iteration order, not insertion order.
        List<DtoT> dtos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this, 10));
        for (T item : this) {
            // Convert each current object to a DTO.
            dtos.add(this.toDto.invoke(item));
        }

        // The whole list is rewritten on every change.
        this.storage.putObjectWithJson(this.key, dtos, this.serializer);
    }

    /**
     * Overrides the `notifyChanged` method from `ObservableHashSet`.
     * This ensures that the set's data is saved to storage every time a modification occurs.
     */
    @Override
    protected void notifyChanged() {
        // Save the updated contents to storage.
        if (this.initialized) {
            // Saved before listeners run, so they see storage already updated; if save throws,
            // listeners are not notified although the set has already changed.
            save();
        }
        super.notifyChanged();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
