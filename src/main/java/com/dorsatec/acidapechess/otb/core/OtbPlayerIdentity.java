/*
 * Models a player identity that is either an id alone or a name with an optional country, paired
 * with a mutable Dto that kotlinx.serialization can encode and decode. The identity's get() copies
 * its three fields into a fresh Dto, and Dto.get() builds an identity again, which re-runs the
 * constructor check. A decoded Dto is therefore only validated when it is converted, not while it
 * is being decoded. The nested serializer writes the fields through write$Self and reads them in
 * either sequential or indexed mode, recording which elements appeared in a bit mask.
 */
package com.dorsatec.acidapechess.otb.core;

import com.pelnoria.apeapp.core.Provider;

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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Immutable value: the three fields are set once in the constructor, and equals, hashCode and
 * toString all cover exactly those three.
 */
public final class OtbPlayerIdentity implements Provider<OtbPlayerIdentity.Dto> {
    private final Long fideId;
    private final String name;
    private final String country;

    /**
     * Worked cases: (12345L, null, null) and (null, "n", null) pass; (12345L, "n", null), (null,
     * null, "x") and (null, null, null) all throw IllegalArgumentException.
     */
    public OtbPlayerIdentity ( Long fideId, String name, String country) {
        this.fideId = fideId;
        this.name = name;
        this.country = country;
        // either a FIDE id alone, or a name with an optional country
        final boolean valid = ((fideId != null && name == null && country == null) || (fideId == null && name != null));
        if( !valid ) throw new IllegalArgumentException( "Failed requirement." );
    }

    /**
     * Because this instance already passed the constructor check, converting the returned Dto back
     * with Dto.get() yields an equal identity unless its setters are called first.
     */
    @Override public Dto get () {
        Dto dto = new Dto();
        dto.setFideId( fideId );
        dto.setName( name );
        dto.setCountry( country );
        return dto;
    }

    @Override public boolean equals (Object other) {
        if( this == other ) return true;
        if(!( other instanceof OtbPlayerIdentity )) return false;

        OtbPlayerIdentity that = (OtbPlayerIdentity)other;
        // Intrinsics.areEqual is a null-tolerant equals, so two null fields compare as equal.
        if(!( Intrinsics.areEqual( this.fideId, that.fideId ))) return false;
        if(!( Intrinsics.areEqual( this.name, that.name ))) return false;
        if(!( Intrinsics.areEqual( this.country, that.country ))) return false;
        return true;
    }

    /**
     * Each field is folded in with multiplier 31 and a null field adds 0, so an all-null identity
     * would hash to 0; that case cannot arise because the constructor rejects it.
     */
    @Override public int hashCode() {
        int result = 0;
        result = 31 * result + ( this.fideId == null ? 0 : this.fideId.hashCode() );
        result = 31 * result + ( this.name == null ? 0 : this.name.hashCode() );
        result = 31 * result + ( this.country == null ? 0 : this.country.hashCode() );
        return result;
    }

    @Override public String toString() {
        // Null fields print as the text "null".
        return "OtbPlayerIdentity(fideId=" + this.fideId + ", name=" + this.name + ", country=" + this.country + ")";
    }

    @Serializable
    public static final class Dto implements Provider<OtbPlayerIdentity> {
        public static final Companion Companion = new Companion( null );
        private Long fideId;
        private String name;
        private String country;

        public Dto () {}

        // used by the generated serializer; seenMask has one bit per decoded element
        public Dto ( int seenMask, Long fideId, String name, String country, SerializationConstructorMarker serializationConstructorMarker ) {
            if(( seenMask & 0 ) != 0 ) {
                PluginExceptionsKt.throwMissingFieldException( seenMask, 0, $serializer.INSTANCE.getDescriptor() );
            }
            // Bit 1 maps to fideId, bit 2 to name and bit 4 to country; a clear bit leaves the
            // field null. For example, seenMask 5 (binary 101) keeps fideId and country and leaves
            // name null.
            this.fideId = ( seenMask & 1 ) == 0 ? null : fideId;
            this.name = ( seenMask & 2 ) == 0 ? null : name;
            this.country = ( seenMask & 4 ) == 0 ? null : country;
        }

        /**
         * A field is written only when it is non-null or the encoder asks for default values to be
         * encoded. Null fields can therefore be absent from the output, and decoding then leaves
         * them null. The element indices 0 to 2 must match the order used in the descriptor.
         */
        public static final void write$Self ( Dto self, CompositeEncoder output, SerialDescriptor serialDesc ) {
            if( output.shouldEncodeElementDefault( serialDesc, 0 ) || self.fideId != null ) {
                output.encodeNullableSerializableElement( serialDesc, 0, LongSerializer.INSTANCE, self.fideId );
            }
            if( output.shouldEncodeElementDefault( serialDesc, 1 ) || self.name != null ) {
                output.encodeNullableSerializableElement( serialDesc, 1, StringSerializer.INSTANCE, self.name );
            }
            if( output.shouldEncodeElementDefault( serialDesc, 2 ) || self.country != null ) {
                output.encodeNullableSerializableElement( serialDesc, 2, StringSerializer.INSTANCE, self.country );
            }
        }

        /**
         * Throws IllegalArgumentException when the fields break the identity rule, for example a
         * Dto decoded from input that holds no elements, so all three fields are null.
         */
        @Override public OtbPlayerIdentity get () {
            return new OtbPlayerIdentity( fideId, name, country );
        }

        public final void setCountry ( String country ) {
            this.country = country;
        }

        public final void setFideId ( Long fideId ) {
            this.fideId = fideId;
        }

        public final void setName ( String name ) {
            this.name = name;
        }

        public static final class Companion {
            private Companion () {}

            public Companion ( DefaultConstructorMarker marker ) {
                this();
            }

            public final KSerializer<Dto> serializer () {
                return $serializer.INSTANCE;
            }
        }

        public static final class $serializer implements GeneratedSerializer<Dto> {
            public static final $serializer INSTANCE = new $serializer();
            public static final SerialDescriptor descriptor;

            static {
                // Elements get indices in the order they are added (fideId 0, name 1, country 2),
                // and write$Self and deserialize both rely on that order. The true flag marks each
                // element optional, so input that lacks an element is accepted.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor( "com.dorsatec.acidapechess.otb.core.OtbPlayerIdentity.Dto",
                        INSTANCE, 3 );
                serialDescriptor.addElement( "fideId", true );
                serialDescriptor.addElement( "name", true );
                serialDescriptor.addElement( "country", true );
                descriptor = serialDescriptor;
            }

            private $serializer () {}

            /**
             * Every element is nullable, so an explicit null in the input decodes without error.
             */
            @Override public KSerializer<?>[] childSerializers () {
                return new KSerializer<?>[] {
                        BuiltinSerializersKt.getNullable( LongSerializer.INSTANCE ),
                        BuiltinSerializersKt.getNullable( StringSerializer.INSTANCE ),
                        BuiltinSerializersKt.getNullable( StringSerializer.INSTANCE )
                };
            }

            @Override public Dto deserialize ( Decoder decoder ) {
                SerialDescriptor serialDesc = getDescriptor();
                CompositeDecoder input = decoder.beginStructure( serialDesc );
                Long fideId = null;
                String name = null;
                String country = null;
                int seenMask = 0;
                // In sequential mode the decoder supplies all three elements in index order, so
                // every bit is set: 1 | 2 | 4 = 7.
                if( input.decodeSequentially() ) {
                    fideId = input.decodeNullableSerializableElement( serialDesc, 0, LongSerializer.INSTANCE, null );
                    name = input.decodeNullableSerializableElement( serialDesc, 1, StringSerializer.INSTANCE, null );
                    country = input.decodeNullableSerializableElement( serialDesc, 2, StringSerializer.INSTANCE, null );
                    seenMask = 7;
                } else {
                    boolean more = true;
                    while( more ) {
                        // In indexed mode elements can arrive in any order. -1 ends the loop, each
                        // known index decodes its field and sets that field's bit, and any other
                        // index throws UnknownFieldException.
                        int index = input.decodeElementIndex( serialDesc );
                        switch( index ) {
                            case -1: // no more elements
                                more = false;
                                break;
                            case 0:
                                fideId = input.decodeNullableSerializableElement( serialDesc, 0, LongSerializer.INSTANCE, fideId );
                                seenMask |= 1;
                                break;
                            case 1:
                                name = input.decodeNullableSerializableElement( serialDesc, 1, StringSerializer.INSTANCE, name );
                                seenMask |= 2;
                                break;
                            case 2:
                                country = input.decodeNullableSerializableElement( serialDesc, 2, StringSerializer.INSTANCE, country );
                                seenMask |= 4;
                                break;
                            default:
                                throw new UnknownFieldException( index );
                        }
                    }
                }
                // endStructure must close the structure opened by beginStructure before the Dto is
                // built from the collected values and mask.
                input.endStructure( serialDesc );
                return new Dto( seenMask, fideId, name, country, null );
            }

            /**
             * Mirrors deserialize: the structure is opened, filled by write$Self, then closed with
             * the same descriptor.
             */
            @Override public void serialize ( Encoder encoder, Dto value ) {
                SerialDescriptor serialDesc = getDescriptor();
                CompositeEncoder output = encoder.beginStructure( serialDesc );
                Dto.write$Self( value, output, serialDesc );
                output.endStructure( serialDesc );
            }

            @Override public KSerializer<?>[] typeParametersSerializers () {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers( this );
            }

            @Override public SerialDescriptor getDescriptor () {
                return descriptor;
            }
        }
    }
}
