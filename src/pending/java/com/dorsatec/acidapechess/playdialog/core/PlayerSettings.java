package com.dorsatec.acidapechess.playdialog.core;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.EngineConfig;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.EngineSpec;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.player.core.BasePlayer;
import com.dorsatec.acidapechess.player.core.EnginePlayer;
import com.dorsatec.acidapechess.player.core.HumanAacPlayer;

import app.ui.widget.App;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.UUID;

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

/**
 * Couples a player with a strength and an optional personality. equals and hashCode cover all
 * three fields, so two settings that differ only in strength are not equal.
 */
public final class PlayerSettings
{
    public static final PlayerSettings.PlayerSettingsFactory Companion = new PlayerSettings.PlayerSettingsFactory((DefaultConstructorMarker)null);

    private final BasePlayer player;
    private final int strength;
    private final EnginePersonality personality;

    public final int getStrength() {
        return this.strength;
    }

    /**
     * A strength is reported only when the player is primary. Any other player gets -1 here,
     * whatever strength it holds.
     */
    public final int getEngineStrength() {
        return this.player.isPrimary() ? this.strength : -1;
    }

    /**
     * This follows the same rule as getEngineStrength, but gives null instead of -1. toDto stores
     * this value, so a non-primary player comes back from Dto.toSettings with strength 100.
     */
    public final Integer getNullableStrength() {
        return this.player.isPrimary() ? this.strength : null;
    }

    public final EnginePersonality getPersonality() {
        return this.personality;
    }

    public final BasePlayer getPlayer() {
        return this.player;
    }

    /**
     * The text comes from the player, which is given both the strength and the personality.
     */
    public final String describe() {
        return this.player.describePersonality(this.strength, this.personality);
    }

    public PlayerSettings(BasePlayer player, int strength, EnginePersonality personality) {
        this.player = player;
        this.strength = strength;
        this.personality = personality;
    }

    /**
     * Only ids are stored, and Dto.toSettings resolves them against the app again. A null strength
     * or personality id is left out of the encoded form.
     */
    public final PlayerSettings.Dto toDto() {
        EnginePersonality personality = this.personality;
        return new PlayerSettings.Dto(this.player.getId(), this.getNullableStrength(), personality != null ? personality.getId() : null);
    }

    // Applies the defaults for every argument whose bit is set in the mask.
    public PlayerSettings(BasePlayer player, int strength, EnginePersonality personality, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 gives strength 100 and no personality, whatever was passed. Bit 1 is
        // not checked, so the player is always the one passed in.
        this(player, (mask & 2) != 0 ? 100 : strength, (mask & 4) != 0 ? null : personality);
    }

    public final PlayerSettings copy(BasePlayer player, int strength, EnginePersonality personality) {
        return new PlayerSettings(player, strength, personality);
    }

    // Copies the settings, keeping the current value for every argument whose bit is set in the mask.
    public static PlayerSettings copyDefaults(PlayerSettings settings, BasePlayer player, int strength, EnginePersonality personality, int mask, Object marker) {
        // With mask 0 every passed value is used. With mask 7 the result equals the original.
        return settings.copy((mask & 1) != 0 ? settings.player : player, (mask & 2) != 0 ? settings.strength : strength, (mask & 4) != 0 ? settings.personality : personality);
    }

    @Override
    public String toString() {
        return "PlayerSettings(player=" + this.player + ", strength=" + this.strength + ", personality=" + this.personality + ")";
    }

    @Override
    public int hashCode() {
        // This must cover the same fields as equals. A null personality hashes as 0.
        int result = this.player.hashCode();
        result = result * 31 + this.strength;
        EnginePersonality personality = this.personality;
        result = result * 31 + (personality == null ? 0 : personality.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlayerSettings)) {
            return false;
        } else {
            PlayerSettings settings = (PlayerSettings)other;
            if (!Intrinsics.areEqual(this.player, settings.player)) {
                return false;
            } else if (this.strength != settings.strength) {
                return false;
            } else {
                return Intrinsics.areEqual(this.personality, settings.personality);
            }
        }
    }

    /**
     * This is the stored form of PlayerSettings. Only playerId is required. The other two fields
     * may be absent and then read back as null.
     */
    @Serializable
    public static final class Dto
    {
        private final String playerId;
        private final Integer strength;
        private final String personalityId;
        public static final PlayerSettings.Dto.Companion Companion = new PlayerSettings.Dto.Companion((DefaultConstructorMarker)null);

        /**
         * Returns null when the player id is unknown. It also returns null when a personality id
         * is stored but the player has no engine, or none of that engine's personalities has the
         * id. A null personalityId gives settings with no personality.
         */
        public final PlayerSettings toSettings(App app) {
            BasePlayer player = BasePlayer.Companion.findPlayerById(app, this.playerId);
            EnginePersonality personality = null;
            if (player == null) {
                return null;
            }
            if (this.personalityId != null) {
                EngineConfig engine = player.getEngine();
                if (engine == null) {
                    return null;
                }

                // The personalities are searched in order and the first one with a matching id is
                // taken.
                Iterator<EnginePersonality> iterator = engine.getPersonalities().iterator();
                while (iterator.hasNext()) {
                    EnginePersonality candidate = iterator.next();
                    if (Intrinsics.areEqual(candidate.getId(), this.personalityId)) {
                        personality = candidate;
                        break;
                    }
                }

                if (personality == null) {
                    return null;
                }
            }

            Integer strength = this.strength;
            // A missing strength falls back to 100, the same default the mask constructor applies.
            return new PlayerSettings(player, strength != null ? strength : 100, personality);
        }

        public Dto(String playerId, Integer strength, String personalityId) {
            this.playerId = playerId;
            this.strength = strength;
            this.personalityId = personalityId;
        }

        // Used by the generated serializer; seen1 marks which fields were read.
        public Dto(int seen1, String playerId, Integer strength, String personalityId, SerializationConstructorMarker serializationConstructorMarker) {
            // playerId is the only required element. Without it this throws before any field is
            // assigned.
            if (1 != (seen1 & 1)) {
                PluginExceptionsKt.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            }

            this.playerId = playerId;
            // An absent optional field becomes null, which is also its default, so toSettings
            // applies its usual fallbacks.
            if ((seen1 & 2) == 0) {
                this.strength = null;
            } else {
                this.strength = strength;
            }

            if ((seen1 & 4) == 0) {
                this.personalityId = null;
            } else {
                this.personalityId = personalityId;
            }
        }

        public static final void write$Self(PlayerSettings.Dto self, CompositeEncoder output, SerialDescriptor serialDesc) {
            output.encodeStringElement(serialDesc, 0, self.playerId);
            // A null value is skipped unless the format asks for defaults. The decoder turns an
            // absent field back into null, so the value survives a round trip.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.strength != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, IntSerializer.INSTANCE, self.strength);
            }

            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.personalityId != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.personalityId);
            }
        }

        public static final class Companion
        {
            public final KSerializer<PlayerSettings.Dto> serializer() {
                return $serializer.INSTANCE;
            }

            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public static final class $serializer implements GeneratedSerializer<PlayerSettings.Dto> {
            public static final $serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            @Override
            public KSerializer<?>[] childSerializers() {
                // The order must match the descriptor indices: 0 playerId, 1 strength, 2
                // personalityId.
                KSerializer[] serializers = new KSerializer[]{StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
                return serializers;
            }

            @Override
            public PlayerSettings.Dto deserialize(Decoder decoder) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(descriptor);
                String playerId = null;
                Integer strength;
                String personalityId;
                int seen;
                // Sequential mode reads all three elements in declaration order. It marks every
                // one as seen, so 7 = 1|2|4.
                if (input.decodeSequentially()) {
                    playerId = input.decodeStringElement(descriptor, 0);
                    strength = input.decodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, null);
                    personalityId = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, null);
                    seen = 7;
                } else {
                    strength = null;
                    personalityId = null;
                    seen = 0;
                    boolean reading = true;

                    while (reading) {
                        // An index of -1 means the structure is finished. Any index past 2 throws,
                        // so extra keys in the stored data make decoding fail.
                        int index = input.decodeElementIndex(descriptor);
                        switch (index) {
                            case -1:
                                reading = false;
                                break;
                            case 0:
                                playerId = input.decodeStringElement(descriptor, 0);
                                seen |= 1;
                                break;
                            case 1:
                                // If the same key appears twice, the later value replaces the
                                // earlier one.
                                strength = input.decodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, strength);
                                seen |= 2;
                                break;
                            case 2:
                                personalityId = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, personalityId);
                                seen |= 4;
                                break;
                            default:
                                throw new UnknownFieldException(index);
                        }
                    }
                }

                input.endStructure(descriptor);
                return new PlayerSettings.Dto(seen, playerId, strength, personalityId, null);
            }

            @Override
            public void serialize(Encoder encoder, PlayerSettings.Dto obj) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(descriptor);
                PlayerSettings.Dto.write$Self(obj, output, descriptor);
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
                // The serial name and the element names are part of the stored data. Renaming them
                // breaks reading what was saved before. The order of the addElement calls fixes
                // the indices used above.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.playdialog.core.PlayerSettings.Dto", INSTANCE, 3);
                serialDescriptor.addElement("playerId", false);
                serialDescriptor.addElement("strength", true);
                serialDescriptor.addElement("personalityId", true);
                descriptor = serialDescriptor;
            }
        }
    }

    public static final class PlayerSettingsFactory
    {
        /**
         * For a human, this matches playerId against player names, not ids. It then falls back to
         * the manager's default player, and finally to a new player. So a human side never yields
         * null. For an engine, it returns null when no EngineSpec matches.
         */
        public final PlayerSettings create(App app, String playerId, boolean human) {
            if (human) {
                HumanAacPlayer player = null;
                Iterator<HumanAacPlayer> iterator = AppAccessorsKt.getHumanPlayerManager(app).getPlayers().iterator();
                while (iterator.hasNext()) {
                    HumanAacPlayer candidate = iterator.next();
                    if (Intrinsics.areEqual(candidate.getName(), playerId)) {
                        player = candidate;
                        break;
                    }
                }

                if (player == null) {
                    player = AppAccessorsKt.getHumanPlayerManager(app).getDefaultPlayer();
                    if (player == null) {
                        // This player is built with a new random UUID on each call.
                        player = new HumanAacPlayer(app, UUID.randomUUID(), TextUtils2.unchanged("Human"), null, null, null, null, 120, null);
                    }
                }

                // Mask 6 forces strength 100 and no personality, so the 0 and null passed here are
                // ignored.
                return new PlayerSettings(player, 0, null, 6, null);
            }

            PlayerSettings settings = null;
            EngineSpec spec = EngineSpec.Companion.find(app, playerId);
            if (spec != null) {
                settings = new PlayerSettings(new EnginePlayer(spec.getEngine()), spec.getLevel(), spec.getPersonality());
            }
            return settings;
        }

        private PlayerSettingsFactory() {
        }

        public PlayerSettingsFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
