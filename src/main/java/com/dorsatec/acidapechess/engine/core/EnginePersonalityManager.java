/*
 * Keeps string tags for engine personalities, as a map from personality id to a map of tag name to
 * value. It stores that map as one JSON object under the key "enginePersonalityManager" in the
 * app's style storage. The constructor reads the stored State once. getTag reads only that
 * in-memory copy, while setTag changes it and then writes the whole State back. State and its
 * nested TagData have kotlinx.serialization serializers that skip empty maps when encoding and
 * fall back to a new empty map when a field is absent on decode.
 */
package com.dorsatec.acidapechess.engine.core;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.storage.Settings2;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.HashMapSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class EnginePersonalityManager implements AppScoped {
   /**
    * Context returned by getAppContext and passed into the AppScoped delegates through this
    * object; getApp, scaleToDp and scaleToPixels resolve through those delegates.
    */
   private final BaseComponent appContext;
   /**
    * The only in-memory copy of the persisted tags. It is created in the constructor and changed
    * in place by setTag, and the reference never changes, so every save writes this same object.
    */
   private final EnginePersonalityManager.State state;

   public EnginePersonalityManager(BaseComponent appContext) {
      super();
      this.appContext = appContext;
      // Runs after appContext is set, because loadState reaches storage through getApp on this
      // object.
      this.state = this.loadState();
   }

   private final EnginePersonalityManager.State loadState() {
      // Reads from the same key that saveState writes, decoding with State's own serializer and
      // the shared Settings2 Json configuration.
      return (EnginePersonalityManager.State) this.getApp().getStyle().getObject(
         "enginePersonalityManager",
         EnginePersonalityManager.State.class,
         EnginePersonalityManager.State.Companion.serializer(),
         Settings2.Companion.getJson()
      );
   }

   private final void saveState() {
      // Replaces the stored value with the whole current State; the serializer is looked up from
      // the State type on each call rather than taken from the Companion.
      this.getApp()
         .getStyle()
         .putObjectWithJson(
            "enginePersonalityManager",
            this.state,
            SerializersKt.serializer(Reflection.typeOf(EnginePersonalityManager.State.class))
         );
   }

   public final String getTag(String personalityId, String tag) {
      // Two lookups: personality id first, then tag name. For example, after setTag("p1", "elo",
      // "1800"), getTag("p1", "elo") returns "1800", while getTag("p2", "elo") and getTag("p1",
      // "x") both return null.
      EnginePersonalityManager.State.TagData tagData = this.state.getTags().get(personalityId);
      if (tagData != null) {
         HashMap<String, String> personalities = tagData.getPersonalities();
         if (personalities != null) {
            return personalities.get(tag);
         }
      }

      return null;
   }

   @Override
   public BaseComponent getAppContext() {
      return this.appContext;
   }

   @Override
   public App getApp() {
      return AppScoped.DefaultDelegates.appOf(this);
   }

   @Override
   public int scaleToDp(int px) {
      return AppScoped.DefaultDelegates.toDpInt(this, px);
   }

   @Override
   public int scaleToPixels(int dp) {
      return AppScoped.DefaultDelegates.toPixelsInt(this, dp);
   }

   // A null value removes the tag; an entry left without tags is dropped.
   public final void setTag(String personalityId, String tag, String value) {
      // A non-null value creates the personality's TagData on first use, then puts the tag, so
      // setting the same tag twice keeps only the last value.
      if (value != null) {
         Map<String, EnginePersonalityManager.State.TagData> tags = this.state.getTags();
         EnginePersonalityManager.State.TagData tagData = tags.get(personalityId);
         if (tagData == null) {
            tagData = new EnginePersonalityManager.State.TagData();
            tags.put(personalityId, tagData);
         }

         tagData.getPersonalities().put(tag, value);
      } else {
         EnginePersonalityManager.State.TagData tagData = this.state.getTags().get(personalityId);
         // An unknown personality has nothing to remove, so the method returns without writing
         // storage.
         if (tagData == null) {
            return;
         }

         Object removed = tagData.getPersonalities().remove(tag);
         // The tag was not set, so nothing changed and storage is left unwritten.
         if (removed == null) {
            return;
         }

         // Dropping the emptied TagData keeps every stored personality entry holding at least one
         // tag.
         if (tagData.getPersonalities().isEmpty()) {
            this.state.getTags().remove(personalityId);
         }
      }

      // Reached after every put and after each actual removal; the two early returns above skip
      // this write.
      this.saveState();
   }

   /**
    * Persisted root with a single optional element, "tags", mapping personality id to its TagData.
    */
   @Serializable
   public static final class State {
      public static final EnginePersonalityManager.State.Companion Companion = new EnginePersonalityManager.State.Companion(null);
      /**
       * Starts empty, so a new State and one decoded without a "tags" element both report no tags.
       */
      private HashMap<String, EnginePersonalityManager.State.TagData> tags = new HashMap<>();

      public State() {
         super();
      }

      /**
       * Constructor used by the decoder. Bit 0 of seen1 tells whether "tags" was read; when it is
       * clear, a new empty HashMap replaces the null argument.
       */
      public State(int seen1, HashMap tags, SerializationConstructorMarker serializationConstructorMarker) {
         super();
         if ((seen1 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 0, EnginePersonalityManager.State.$serializer.INSTANCE.getDescriptor());
         }

         if ((seen1 & 1) == 0) {
            this.tags = new HashMap<>();
         } else {
            this.tags = tags;
         }
      }

      public static final void writeSelf(EnginePersonalityManager.State self, CompositeEncoder output, SerialDescriptor serialDesc) {
         // Leaves "tags" out when it equals an empty map, unless the encoder asks for defaults, so
         // a State with no tags encodes as an object without members.
         if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.tags, new HashMap<>())) {
            output.encodeSerializableElement(
               serialDesc,
               0,
               new HashMapSerializer<>(StringSerializer.INSTANCE, EnginePersonalityManager.State.TagData.$serializer.INSTANCE),
               self.tags
            );
         }
      }

      public final HashMap<String, EnginePersonalityManager.State.TagData> getTags() {
         return this.tags;
      }

      /**
       * Reads and writes State as a structure with one element, index 0 named "tags", which holds
       * a string-keyed map of TagData.
       */
      public static final class $serializer implements GeneratedSerializer<EnginePersonalityManager.State> {
         public static final EnginePersonalityManager.State.$serializer INSTANCE;
         public static final SerialDescriptor descriptor;

         private $serializer() {
         }

         @Override
         public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{
               new HashMapSerializer(
                  StringSerializer.INSTANCE, EnginePersonalityManager.State.TagData.$serializer.INSTANCE
               )
            };
         }

         @Override
         public EnginePersonalityManager.State deserialize(Decoder decoder) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
            boolean decodeSequentially = beginStructure.decodeSequentially();
            // Doubles as the read-loop flag and, afterwards, the mask of seen elements.
            int seen = 1;
            Object tags;
            if (decodeSequentially) {
               // Sequential mode reads element 0 directly and leaves seen at 1, marking tags as
               // present.
               tags = beginStructure.decodeSerializableElement(
                  descriptor,
                  0,
                  new HashMapSerializer(
                     StringSerializer.INSTANCE, EnginePersonalityManager.State.TagData.$serializer.INSTANCE
                  ),
                  null
               );
            } else {
               Object decoded = null;
               int seenMask = 0;

               // Loops until decodeElementIndex returns -1. Index 0 passes the earlier result back
               // as the previous value, so a repeated element merges into it, and any other index
               // is rejected.
               while (seen != 0) {
                  int index = beginStructure.decodeElementIndex(descriptor);
                  if (index == -1) {
                     seen = 0;
                  } else {
                     if (index != 0) {
                        throw new UnknownFieldException(index);
                     }

                     decoded = beginStructure.decodeSerializableElement(
                        descriptor,
                        0,
                        new HashMapSerializer(
                           StringSerializer.INSTANCE, EnginePersonalityManager.State.TagData.$serializer.INSTANCE
                        ),
                        decoded
                     );
                     seenMask |= 1;
                  }
               }

               tags = decoded;
               // With no "tags" element, seenMask stays 0 and the constructor substitutes an empty
               // map.
               seen = seenMask;
            }

            // Closes the structure only after every element read; the constructor then applies
            // defaults from the seen mask.
            beginStructure.endStructure(descriptor);
            return new EnginePersonalityManager.State(seen, (HashMap) tags, null);
         }

         @Override
         public void serialize(Encoder encoder, EnginePersonalityManager.State value) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor);
            // The default-skipping rule lives in writeSelf, so encoding goes through it.
            EnginePersonalityManager.State.writeSelf(value, beginStructure, descriptor);
            beginStructure.endStructure(descriptor);
         }

         @Override
         public SerialDescriptor getDescriptor() {
            return descriptor;
         }

         @Override
         public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
         }

         static {
            EnginePersonalityManager.State.$serializer instance = new EnginePersonalityManager.State.$serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
               "com.dorsatec.acidapechess.engine.core.EnginePersonalityManager.State", instance, 1
            );
            // The true flag marks "tags" as optional, so input without it decodes to the default
            // instead of raising a missing-field error.
            serialDescriptor.addElement("tags", true);
            descriptor = serialDescriptor;
         }
      }

      public static final class Companion {
         private Companion() {
            super();
         }

         public final KSerializer<EnginePersonalityManager.State> serializer() {
            // Returns the serializer that loadState passes to storage.
            return EnginePersonalityManager.State.$serializer.INSTANCE;
         }

         public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
         }
      }

      /**
       * Tags of one personality, mapping tag name to value, persisted as an object with one
       * optional "personalities" element.
       */
      @Serializable
      public static final class TagData {
         public static final EnginePersonalityManager.State.TagData.Companion Companion = new EnginePersonalityManager.State.TagData.Companion(null);
         private HashMap<String, String> personalities = new HashMap<>();

         public TagData() {
            super();
         }

         /**
          * Same rule as State's decoder constructor: bit 0 clear means "personalities" was absent
          * and an empty HashMap is used.
          */
         public TagData(int seen1, HashMap personalities, SerializationConstructorMarker serializationConstructorMarker) {
            super();
            if ((seen1 & 0) != 0) {
               PluginExceptionsKt.throwMissingFieldException(seen1, 0, EnginePersonalityManager.State.TagData.$serializer.INSTANCE.getDescriptor());
            }

            if ((seen1 & 1) == 0) {
               this.personalities = new HashMap<>();
            } else {
               this.personalities = personalities;
            }
         }

         public static final void writeSelf(EnginePersonalityManager.State.TagData self, CompositeEncoder output, SerialDescriptor serialDesc) {
            // Follows the same rule as State.writeSelf: an empty personalities map is left out
            // unless defaults are requested.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.personalities, new HashMap<>())) {
               output.encodeSerializableElement(
                  serialDesc,
                  0,
                  new HashMapSerializer<>(StringSerializer.INSTANCE, StringSerializer.INSTANCE),
                  self.personalities
               );
            }
         }

         public final HashMap<String, String> getPersonalities() {
            return this.personalities;
         }

         public static final class $serializer implements GeneratedSerializer<EnginePersonalityManager.State.TagData> {
            public static final EnginePersonalityManager.State.TagData.$serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            private $serializer() {
            }

            @Override
            public KSerializer<?>[] childSerializers() {
               return new KSerializer[]{new HashMapSerializer(StringSerializer.INSTANCE, StringSerializer.INSTANCE)};
            }

            @Override
            public EnginePersonalityManager.State.TagData deserialize(Decoder decoder) {
               SerialDescriptor descriptor = this.getDescriptor();
               CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
               boolean decodeSequentially = beginStructure.decodeSequentially();
               // reading drives the loop below; seen collects the element mask that the
               // constructor inspects.
               int reading = 1;
               Object personalities;
               int seen;
               if (decodeSequentially) {
                  personalities = beginStructure.decodeSerializableElement(
                     descriptor, 0, new HashMapSerializer(StringSerializer.INSTANCE, StringSerializer.INSTANCE), null
                  );
                  // Sequential decoding always supplies the single element, so it is marked as
                  // seen.
                  seen = 1;
               } else {
                  Object decoded = null;
                  int seenMask = 0;

                  while (true) {
                     // Leaves the loop on the pass after decodeElementIndex reports -1, handing
                     // over the merged map and its mask; any index other than 0 throws
                     // UnknownFieldException.
                     if (reading == 0) {
                        personalities = decoded;
                        seen = seenMask;
                        break;
                     }

                     int index = beginStructure.decodeElementIndex(descriptor);
                     if (index == -1) {
                        reading = 0;
                     } else {
                        if (index != 0) {
                           throw new UnknownFieldException(index);
                        }

                        decoded = beginStructure.decodeSerializableElement(
                           descriptor, 0, new HashMapSerializer(StringSerializer.INSTANCE, StringSerializer.INSTANCE), decoded
                        );
                        seenMask |= 1;
                     }
                  }
               }

               beginStructure.endStructure(descriptor);
               // With seen 0, the constructor ignores the null map and starts from an empty one.
               return new EnginePersonalityManager.State.TagData(seen, (HashMap) personalities, null);
            }

            @Override
            public void serialize(Encoder encoder, EnginePersonalityManager.State.TagData value) {
               SerialDescriptor descriptor = this.getDescriptor();
               CompositeEncoder beginStructure = encoder.beginStructure(descriptor);
               EnginePersonalityManager.State.TagData.writeSelf(value, beginStructure, descriptor);
               beginStructure.endStructure(descriptor);
            }

            @Override
            public SerialDescriptor getDescriptor() {
               return descriptor;
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
               return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            static {
               EnginePersonalityManager.State.TagData.$serializer instance = new EnginePersonalityManager.State.TagData.$serializer();
               INSTANCE = instance;
               PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
                  "com.dorsatec.acidapechess.engine.core.EnginePersonalityManager.State.TagData", instance, 1
               );
               // Optional, so TagData input without this element decodes to an empty map.
               serialDescriptor.addElement("personalities", true);
               descriptor = serialDescriptor;
            }
         }

         public static final class Companion {
            private Companion() {
               super();
            }

            public final KSerializer<EnginePersonalityManager.State.TagData> serializer() {
               return EnginePersonalityManager.State.TagData.$serializer.INSTANCE;
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
               this();
            }
         }
      }
   }
}
