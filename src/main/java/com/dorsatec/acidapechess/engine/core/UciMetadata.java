/*
 * Holds an engine's personality list with three settings about those personalities, as final
 * fields compared by equals, hashCode and toString over all four. The nested Dto is the
 * kotlinx.serialization form, in which every element is optional and falls back to an empty list,
 * false, null and false when absent. toUciMetadata turns a decoded Dto into UciMetadata by
 * converting each EnginePersonality.Dto with toPersonality. Both classes have a mask constructor
 * whose bits 1, 2, 4 and 8 replace the matching argument with its default; their no-argument
 * constructors pass 15 to take all four defaults.
 */
package com.dorsatec.acidapechess.engine.core;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * UCI metadata describing an engine's personalities.
 */
public final class UciMetadata {
   /**
    * hashCode calls hashCode on this list directly, whereas personalityKind gets a null check.
    */
   private final List<EnginePersonality> personalities;
   private final boolean personalitiesAreComparable;
   /**
    * May be null; null is its default, and equals, hashCode and toString all accept it.
    */
   private final String personalityKind;
   private final boolean defaultPersonalitySuppressesEngineRating;

   public UciMetadata(
      List<EnginePersonality> personalities,
      boolean personalitiesAreComparable,
      String personalityKind,
      boolean defaultPersonalitySuppressesEngineRating
   ) {
      this.personalities = personalities;
      this.personalitiesAreComparable = personalitiesAreComparable;
      this.personalityKind = personalityKind;
      this.defaultPersonalitySuppressesEngineRating = defaultPersonalitySuppressesEngineRating;
   }

   /**
    * Each mask bit swaps one argument for its default. For example, mask 5 (1|4) keeps both
    * booleans as passed but uses an empty list and a null kind.
    */
   public UciMetadata(
      List<EnginePersonality> personalities,
      boolean personalitiesAreComparable,
      String personalityKind,
      boolean defaultPersonalitySuppressesEngineRating,
      int mask,
      DefaultConstructorMarker defaultConstructorMarker
   ) {
      this(
         (mask & 1) != 0 ? CollectionsKt.<EnginePersonality>emptyList() : personalities,
         (mask & 2) != 0 ? false : personalitiesAreComparable,
         (mask & 4) != 0 ? null : personalityKind,
         (mask & 8) != 0 ? false : defaultPersonalitySuppressesEngineRating
      );
   }

   public UciMetadata() {
      // Mask 15 is 1|2|4|8, so every argument passed here is ignored and all four defaults apply.
      this(null, false, null, false, 15, null);
   }

   public final boolean getDefaultPersonalitySuppressesEngineRating() {
      return this.defaultPersonalitySuppressesEngineRating;
   }

   public final List<EnginePersonality> getPersonalities() {
      return this.personalities;
   }

   public final boolean getPersonalitiesAreComparable() {
      return this.personalitiesAreComparable;
   }

   public final String getPersonalityKind() {
      return this.personalityKind;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof UciMetadata)) {
         return false;
      }
      UciMetadata metadata = (UciMetadata) other;
      // The list is compared with List equality, so two lists with equal elements in the same
      // order match.
      if (!Intrinsics.areEqual(this.personalities, metadata.personalities)) {
         return false;
      }
      if (this.personalitiesAreComparable != metadata.personalitiesAreComparable) {
         return false;
      }
      if (!Intrinsics.areEqual(this.personalityKind, metadata.personalityKind)) {
         return false;
      }
      return this.defaultPersonalitySuppressesEngineRating == metadata.defaultPersonalitySuppressesEngineRating;
   }

   @Override
   public int hashCode() {
      // A 31-multiplier fold over the fields in declaration order, with booleans counted as 1 or 0
      // and a null kind as 0. For the defaults (empty list hash 1, false, null, false): 1*31 = 31,
      // then (31+0)*31 = 961, then (961+0)*31 = 29791, plus 0 gives 29791.
      int result = this.personalities.hashCode() * 31;
      result = (result + (this.personalitiesAreComparable ? 1 : 0)) * 31;
      result = (result + (this.personalityKind == null ? 0 : this.personalityKind.hashCode())) * 31;
      return result + (this.defaultPersonalitySuppressesEngineRating ? 1 : 0);
   }

   @Override
   public String toString() {
      return "UciMetadata(personalities=" + this.personalities
         + ", personalitiesAreComparable=" + this.personalitiesAreComparable
         + ", personalityKind=" + this.personalityKind
         + ", defaultPersonalitySuppressesEngineRating=" + this.defaultPersonalitySuppressesEngineRating + ")";
   }

   /**
    * Serialized form of UciMetadata. It holds EnginePersonality.Dto items instead of
    * EnginePersonality, and all four of its elements are optional.
    */
   @Serializable
   public static final class Dto {
      public static final UciMetadata.Dto.Companion Companion = new UciMetadata.Dto.Companion(null);
      private final List<EnginePersonality.Dto> personalities;
      private final boolean personalitiesAreComparable;
      private final String personalityKind;
      private final boolean defaultPersonalitySuppressesEngineRating;

      public Dto(
         int seen1,
         List<EnginePersonality.Dto> personalities,
         boolean personalitiesAreComparable,
         String personalityKind,
         boolean defaultPersonalitySuppressesEngineRating,
         SerializationConstructorMarker serializationConstructorMarker
      ) {
         if ((seen1 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 0, UciMetadata.Dto.$serializer.INSTANCE.getDescriptor());
         }
         // Each seen1 bit (1, 2, 4 and 8 for elements 0 to 3) says whether that element was read;
         // a clear bit sets the same default as the mask constructor. For example, seen1 = 2 gives
         // an empty list, the decoded boolean, a null kind and false.
         this.personalities = (seen1 & 1) == 0 ? CollectionsKt.<EnginePersonality.Dto>emptyList() : personalities;
         if ((seen1 & 2) == 0) {
            this.personalitiesAreComparable = false;
         } else {
            this.personalitiesAreComparable = personalitiesAreComparable;
         }
         if ((seen1 & 4) == 0) {
            this.personalityKind = null;
         } else {
            this.personalityKind = personalityKind;
         }
         if ((seen1 & 8) == 0) {
            this.defaultPersonalitySuppressesEngineRating = false;
         } else {
            this.defaultPersonalitySuppressesEngineRating = defaultPersonalitySuppressesEngineRating;
         }
      }

      public Dto(
         List<EnginePersonality.Dto> personalities,
         boolean personalitiesAreComparable,
         String personalityKind,
         boolean defaultPersonalitySuppressesEngineRating
      ) {
         this.personalities = personalities;
         this.personalitiesAreComparable = personalitiesAreComparable;
         this.personalityKind = personalityKind;
         this.defaultPersonalitySuppressesEngineRating = defaultPersonalitySuppressesEngineRating;
      }

      public Dto(
         List<EnginePersonality.Dto> personalities,
         boolean personalitiesAreComparable,
         String personalityKind,
         boolean defaultPersonalitySuppressesEngineRating,
         int mask,
         DefaultConstructorMarker defaultConstructorMarker
      ) {
         this(
            (mask & 1) != 0 ? CollectionsKt.<EnginePersonality.Dto>emptyList() : personalities,
            (mask & 2) != 0 ? false : personalitiesAreComparable,
            (mask & 4) != 0 ? null : personalityKind,
            (mask & 8) != 0 ? false : defaultPersonalitySuppressesEngineRating
         );
      }

      public Dto() {
         this(null, false, null, false, 15, null);
      }

      public static final void writeSelf(UciMetadata.Dto self, CompositeEncoder output, SerialDescriptor serialDesc) {
         // Each element is written only when it differs from its default or the encoder asks for
         // defaults, so an all-default Dto encodes with no members.
         if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.personalities, CollectionsKt.emptyList())) {
            output.encodeSerializableElement(
               serialDesc, 0, new ArrayListSerializer<>(EnginePersonality.Dto.$serializer.INSTANCE), self.personalities
            );
         }
         if (output.shouldEncodeElementDefault(serialDesc, 1) || self.personalitiesAreComparable) {
            output.encodeBooleanElement(serialDesc, 1, self.personalitiesAreComparable);
         }
         if (output.shouldEncodeElementDefault(serialDesc, 2) || self.personalityKind != null) {
            // Written through the nullable path because, when defaults are forced, personalityKind
            // can be null here.
            output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.personalityKind);
         }
         if (output.shouldEncodeElementDefault(serialDesc, 3) || self.defaultPersonalitySuppressesEngineRating) {
            output.encodeBooleanElement(serialDesc, 3, self.defaultPersonalitySuppressesEngineRating);
         }
      }

      public final UciMetadata toUciMetadata() {
         Iterable<EnginePersonality.Dto> source = this.personalities;
         // Presizes the list to the source size (10 when the size cannot be known) and converts in
         // source order; the three scalar fields are copied unchanged.
         ArrayList<EnginePersonality> converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
         for (EnginePersonality.Dto uciPersonality : source) {
            converted.add(uciPersonality.toPersonality());
         }
         return new UciMetadata(
            converted,
            this.personalitiesAreComparable,
            this.personalityKind,
            this.defaultPersonalitySuppressesEngineRating
         );
      }

      public static final class Companion {
         private Companion() {
         }

         public final KSerializer<UciMetadata.Dto> serializer() {
            return UciMetadata.Dto.$serializer.INSTANCE;
         }

         public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
         }
      }

      public static final class $serializer implements GeneratedSerializer<UciMetadata.Dto> {
         /**
          * Initialized before the static block below runs, since the descriptor built there refers
          * to INSTANCE.
          */
         public static final UciMetadata.Dto.$serializer INSTANCE = new UciMetadata.Dto.$serializer();
         public static final SerialDescriptor descriptor;

         static {
            // Four optional elements, indexed 0 to 3 in the order that writeSelf and deserialize
            // use.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
               "com.dorsatec.acidapechess.engine.core.UciMetadata.Dto", INSTANCE, 4
            );
            serialDescriptor.addElement("personalities", true);
            serialDescriptor.addElement("personalitiesAreComparable", true);
            serialDescriptor.addElement("personalityKind", true);
            serialDescriptor.addElement("defaultPersonalitySuppressesEngineRating", true);
            descriptor = serialDescriptor;
         }

         private $serializer() {
         }

         @Override
         public KSerializer<?>[] childSerializers() {
            KSerializer[] serializers = new KSerializer[4];
            serializers[0] = new ArrayListSerializer<>(EnginePersonality.Dto.$serializer.INSTANCE);
            serializers[1] = BooleanSerializer.INSTANCE;
            // Element 2 accepts null, matching the nullable read and write of personalityKind.
            serializers[2] = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
            serializers[3] = BooleanSerializer.INSTANCE;
            return serializers;
         }

         @Override
         public UciMetadata.Dto deserialize(Decoder decoder) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            List<EnginePersonality.Dto> personalities = null;
            boolean personalitiesAreComparable;
            String personalityKind;
            boolean defaultPersonalitySuppressesEngineRating;
            int seen;
            // Sequential mode reads all four elements in index order and sets seen to 15, so no
            // default replaces them.
            if (composite.decodeSequentially()) {
               personalities = (List<EnginePersonality.Dto>) composite.decodeSerializableElement(
                  descriptor, 0, new ArrayListSerializer<>(EnginePersonality.Dto.$serializer.INSTANCE), null
               );
               personalitiesAreComparable = composite.decodeBooleanElement(descriptor, 1);
               personalityKind = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, null);
               defaultPersonalitySuppressesEngineRating = composite.decodeBooleanElement(descriptor, 3);
               seen = 15;
            } else {
               // Locals start at their defaults, and the constructor also resets any field whose
               // bit stays clear in seen.
               personalityKind = null;
               defaultPersonalitySuppressesEngineRating = false;
               seen = 0;
               personalitiesAreComparable = false;
               boolean reading = true;

               // Elements come in whatever order the decoder reports, each setting its own bit. A
               // repeated index 0 merges into the earlier list, and any index above 3 throws
               // UnknownFieldException.
               while (reading) {
                  int index = composite.decodeElementIndex(descriptor);
                  if (index == -1) {
                     reading = false;
                  } else if (index == 0) {
                     personalities = (List<EnginePersonality.Dto>) composite.decodeSerializableElement(
                        descriptor, 0, new ArrayListSerializer<>(EnginePersonality.Dto.$serializer.INSTANCE), personalities
                     );
                     seen |= 1;
                  } else if (index == 1) {
                     personalitiesAreComparable = composite.decodeBooleanElement(descriptor, 1);
                     seen |= 2;
                  } else if (index == 2) {
                     personalityKind = composite.decodeNullableSerializableElement(
                        descriptor, 2, StringSerializer.INSTANCE, personalityKind
                     );
                     seen |= 4;
                  } else if (index == 3) {
                     defaultPersonalitySuppressesEngineRating = composite.decodeBooleanElement(descriptor, 3);
                     seen |= 8;
                  } else {
                     throw new UnknownFieldException(index);
                  }
               }
            }

            composite.endStructure(descriptor);
            // seen tells the constructor which fields came from input; for example, input
            // containing only personalityKind yields seen 4.
            return new UciMetadata.Dto(
               seen, personalities, personalitiesAreComparable, personalityKind, defaultPersonalitySuppressesEngineRating, null
            );
         }

         @Override
         public void serialize(Encoder encoder, UciMetadata.Dto value) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            // writeSelf holds the rule for skipping default values, so serialize only opens and
            // closes the structure around it.
            UciMetadata.Dto.writeSelf(value, composite, descriptor);
            composite.endStructure(descriptor);
         }

         @Override
         public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
         }

         @Override
         public SerialDescriptor getDescriptor() {
            return descriptor;
         }
      }
   }
}
