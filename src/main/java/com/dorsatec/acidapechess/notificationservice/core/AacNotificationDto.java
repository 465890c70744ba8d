/*
 * Serializable form of a notification, with validity dates kept as text until toAacNotification
 * parses them into epoch milliseconds. The nested $serializer describes six optional elements. Its
 * deserialize collects the values plus a presence bit mask, then the marker constructor fills
 * every absent field with its default. serialize goes the other way through encodeFields, which
 * skips fields still at their default unless the encoder asks for defaults. Companion.serializer
 * hands out the one shared serializer instance.
 */
package com.dorsatec.acidapechess.notificationservice.core;

import com.pelnoria.apeapp.core.DateParser;
import com.pelnoria.apeapp.core.DateTime;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;
import java.util.TimeZone;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class AacNotificationDto {
    public static final Companion Companion = new Companion(null);
    /**
     * Pattern for validFrom and validUntil: four-digit year, month and day, a space, then 24-hour
     * hour, minutes and seconds; always parsed with the US locale in UTC, so the result does not
     * depend on device settings.
     */
    private static final String DATE_FORMAT = "yyyyMMdd HHmmss";

    /**
     * These defaults match the ones the deserializing constructor applies to absent elements: 0,
     * null, null, empty, empty, null.
     */
    private int version;
    private String validFrom;
    private String validUntil;
    private String title = "";
    private String message = "";
    private String url;

    public AacNotificationDto() {
    }

    /**
     * Element indexes 0 to 5 must stay in the same order as the addElement calls in $serializer
     * and the cases in deserialize. A field is written only when it differs from its default or
     * the format requests defaults, so a DTO with version 0 and an empty title writes neither
     * element.
     */
    public static final void encodeFields(AacNotificationDto self, CompositeEncoder output, SerialDescriptor serialDesc) {
        if (output.shouldEncodeElementDefault(serialDesc, 0) || self.version != 0) {
            output.encodeIntElement(serialDesc, 0, self.version);
        }

        if (output.shouldEncodeElementDefault(serialDesc, 1) || self.validFrom != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.validFrom);
        }

        if (output.shouldEncodeElementDefault(serialDesc, 2) || self.validUntil != null) {
            output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.validUntil);
        }

        // Title and message default to the empty string, not null, so emptiness is the default
        // test for these two.
        if (output.shouldEncodeElementDefault(serialDesc, 3) || !Intrinsics.areEqual(self.title, "")) {
            output.encodeStringElement(serialDesc, 3, self.title);
        }

        if (output.shouldEncodeElementDefault(serialDesc, 4) || !Intrinsics.areEqual(self.message, "")) {
            output.encodeStringElement(serialDesc, 4, self.message);
        }

        if (output.shouldEncodeElementDefault(serialDesc, 5) || self.url != null) {
            output.encodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, self.url);
        }
    }

    /**
     * Copies version, title, message and url unchanged and turns each date string into epoch
     * milliseconds. A null string, or a null parse result, leaves that bound null.
     */
    public final AacNotification toAacNotification() throws com.pelnoria.apeapp.core.WrappedException {
        int version = this.version;

        DateTime validFrom = null;
        if (this.validFrom != null) {
            // UTC is passed explicitly, so the same text yields the same instant on every device.
            validFrom = DateParser.parse2(this.validFrom, DATE_FORMAT, Locale.US, TimeZone.getTimeZone("UTC"));
        }

        Long validFromMillis = null;
        if (this.validFrom != null) {
            if (validFrom != null) {
                validFromMillis = Long.valueOf(validFrom.getEpochMillis());
            }
        }

        Long validUntilMillis = null;
        if (this.validUntil != null) {
            DateTime validUntil = DateParser.parse2(this.validUntil, DATE_FORMAT, Locale.US, TimeZone.getTimeZone("UTC"));
            if (validUntil != null) {
                validUntilMillis = Long.valueOf(validUntil.getEpochMillis());
            }
        }

        String title = this.title;
        String message = this.message;
        String url = this.url;

        return new AacNotification(version, validFromMillis, validUntilMillis, title, message, url);
    }

    // Bits of seen1 mark which fields were present in the decoded input.
    public AacNotificationDto(int seen1, int version, String validFrom, String validUntil, String title, String message, String url, SerializationConstructorMarker serializationConstructorMarker) {
        if ((seen1 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 0, $serializer.INSTANCE.getDescriptor());
        }

        // Each bit matches one element index: 1 version, 2 validFrom, 4 validUntil, 8 title, 16
        // message, 32 url. For input holding only title and url, seen1 is 8 | 32 = 40, so version
        // becomes 0, both bounds become null and message becomes empty.
        if ((seen1 & 1) == 0) {
            this.version = 0;
        } else {
            this.version = version;
        }

        if ((seen1 & 2) == 0) {
            this.validFrom = null;
        } else {
            this.validFrom = validFrom;
        }

        if ((seen1 & 4) == 0) {
            this.validUntil = null;
        } else {
            this.validUntil = validUntil;
        }

        if ((seen1 & 8) == 0) {
            // deserialize passes null for a title it never saw, so this branch is what puts the
            // empty default in place.
            this.title = "";
        } else {
            this.title = title;
        }

        if ((seen1 & 16) == 0) {
            this.message = "";
        } else {
            this.message = message;
        }

        if ((seen1 & 32) == 0) {
            this.url = null;
        } else {
            this.url = url;
        }
    }

    public static final class Companion {
        private Companion() {}

        public final KSerializer<AacNotificationDto> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The one stateless serializer for the DTO, created in the static block together with its
     * descriptor.
     */
    public static final class $serializer implements GeneratedSerializer<AacNotificationDto> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // All six elements are registered as optional (true), so a missing element falls back
            // to its default instead of raising a missing-field error.
            PluginGeneratedSerialDescriptor descriptor1 = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.notificationservice.core.AacNotificationDto", instance, 6);
            descriptor1.addElement("version", true);
            descriptor1.addElement("validFrom", true);
            descriptor1.addElement("validUntil", true);
            descriptor1.addElement("title", true);
            descriptor1.addElement("message", true);
            descriptor1.addElement("url", true);
            descriptor = descriptor1;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Order must match the element indexes; the three nullable wrappers belong to
            // validFrom, validUntil and url, the only fields that accept null.
            return new KSerializer[] {
                IntSerializer.INSTANCE,
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                StringSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)
            };
        }

        @Override
        public AacNotificationDto deserialize(Decoder decoder) {
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            int seen1;
            int version;
            String validFrom;
            String validUntil;
            String title;
            String message;
            String url;

            // A decoder returns true here only when it supplies every element in index order, so
            // each element is read once and all six presence bits are set (63 is binary 111111).
            if (input.decodeSequentially()) {
                version = input.decodeIntElement(desc, 0);
                validFrom = (String)input.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, null);
                validUntil = (String)input.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, null);
                title = input.decodeStringElement(desc, 3);
                message = input.decodeStringElement(desc, 4);
                url = (String)input.decodeNullableSerializableElement(desc, 5, StringSerializer.INSTANCE, null);
                seen1 = 63;
            } else {
                // Starts every value at null or zero; the constructor replaces anything whose bit
                // stays clear with that field's default.
                seen1 = 0;
                version = 0;
                validFrom = null;
                validUntil = null;
                title = null;
                message = null;
                url = null;
                boolean decoding = true;

                while (decoding) {
                    // Yields element indexes in whatever order the input lists them; -1 marks the
                    // end of the structure.
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            version = input.decodeIntElement(desc, 0);
                            seen1 |= 1;
                            break;
                        case 1:
                            validFrom = (String)input.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, validFrom);
                            seen1 |= 2;
                            break;
                        case 2:
                            validUntil = (String)input.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, validUntil);
                            seen1 |= 4;
                            break;
                        case 3:
                            title = input.decodeStringElement(desc, 3);
                            seen1 |= 8;
                            break;
                        case 4:
                            message = input.decodeStringElement(desc, 4);
                            seen1 |= 0x10;
                            break;
                        case 5:
                            url = (String)input.decodeNullableSerializableElement(desc, 5, StringSerializer.INSTANCE, url);
                            seen1 |= 32;
                            break;
                        // Any index outside 0 to 5 aborts decoding with UnknownFieldException.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // endStructure must run before the object is built, so the decoder can finish the
            // enclosing structure.
            input.endStructure(desc);
            // The trailing null fills the marker parameter that selects the presence-aware
            // constructor.
            return new AacNotificationDto(seen1, version, validFrom, validUntil, title, message, url, null);
        }

        @Override
        public void serialize(Encoder encoder, AacNotificationDto value) {
            SerialDescriptor desc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // encodeFields runs between beginStructure and endStructure, the bracketing composite
            // output requires.
            AacNotificationDto.encodeFields(value, output, desc);
            output.endStructure(desc);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }
}
