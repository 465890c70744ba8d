package com.dorsatec.acidapechess.player.core;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.Country;
import com.dorsatec.acidapechess.EngineConfig;
import com.dorsatec.acidapechess.PersonName;
import com.dorsatec.acidapechess.PlayerKind;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.playerui.dialogs.HumanPlayerMenu;
import com.dorsatec.acidapechess.playerui.dialogs.InfoDialog;

import app.ui.widget.App;
import app.ui.widget.Destination;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.DialogsKt;

import java.util.Locale;
import java.util.UUID;

import kotlin.Unit;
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * A human player kept by the human player manager and persisted through Dto. getId is the UUID's
 * string form.
 */
public final class HumanAacPlayer extends BasePlayer {
  public static final Companion Companion = new Companion(null);
  private final String country;
  private final Long fideId;
  private final String name;
  private final Integer rating;
  private final String title;
  private final UUID uuid;

  /**
   * Stored form of a player. Every field is optional: uuid and name fall back to empty strings,
   * the others to null.
   */
  @Serializable
  public static final class Dto {
    public static final Companion Companion = new Companion(null);
    private String country;
    private Long fideId;
    private String name;
    private Integer rating;
    private String title;
    private String uuid;

    public static final class $serializer implements GeneratedSerializer<Dto> {
      public static final $serializer INSTANCE;
      public static final SerialDescriptor descriptor;

      static {
        $serializer serializer = new $serializer();
        INSTANCE = serializer;
        // Element indices 0 to 5 follow this order. childSerializers, deserialize, write$Self and
        // the bits in seen all rely on it, so reorder them together.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.player.core.HumanAacPlayer.Dto", serializer, 6);
        pluginGeneratedSerialDescriptor.addElement("uuid", true);
        pluginGeneratedSerialDescriptor.addElement("name", true);
        pluginGeneratedSerialDescriptor.addElement("title", true);
        pluginGeneratedSerialDescriptor.addElement("country", true);
        pluginGeneratedSerialDescriptor.addElement("rating", true);
        pluginGeneratedSerialDescriptor.addElement("fideId", true);
        descriptor = pluginGeneratedSerialDescriptor;
      }

      private $serializer() {
      }

      @Override
      public KSerializer<?>[] childSerializers() {
        // Entries follow the element indices. uuid and name are the only non-nullable ones.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE)};
      }

      @Override
      public Dto deserialize(Decoder decoder) {
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
        String uuid = null;
        String name;
        Object title;
        Object country;
        Object rating;
        Object fideId;
        int seen;
        // Formats that promise every element in order are read straight through. 63 is 0b111111,
        // which marks all six fields present.
        if (compositeDecoder.decodeSequentially()) {
          uuid = compositeDecoder.decodeStringElement(descriptor, 0);
          name = compositeDecoder.decodeStringElement(descriptor, 1);
          StringSerializer stringSerializer = StringSerializer.INSTANCE;
          title = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null);
          country = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, stringSerializer, null);
          rating = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, IntSerializer.INSTANCE, null);
          fideId = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, LongSerializer.INSTANCE, null);
          seen = 63;
        } else {
          name = null;
          title = null;
          country = null;
          rating = null;
          fideId = null;
          seen = 0;
          boolean decoding = true;
          while (decoding) {
            // -1 ends the structure. A repeated key overwrites the earlier value, and an index
            // outside 0..5 throws UnknownFieldException.
            int index = compositeDecoder.decodeElementIndex(descriptor);
            switch (index) {
              case -1:
                decoding = false;
                break;
              case 0:
                uuid = compositeDecoder.decodeStringElement(descriptor, 0);
                seen |= 1;
                break;
              case 1:
                name = compositeDecoder.decodeStringElement(descriptor, 1);
                seen |= 2;
                break;
              case 2:
                title = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, title);
                seen |= 4;
                break;
              case 3:
                country = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, country);
                seen |= 8;
                break;
              case 4:
                rating = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, IntSerializer.INSTANCE, rating);
                seen |= 16;
                break;
              case 5:
                fideId = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, LongSerializer.INSTANCE, fideId);
                seen |= 32;
                break;
              default:
                throw new UnknownFieldException(index);
            }
          }
        }
        compositeDecoder.endStructure(descriptor);
        return new Dto(seen, uuid, name, (String) title, (String) country, (Integer) rating, (Long) fideId, null);
      }

      @Override
      public void serialize(Encoder encoder, Dto value) {
        SerialDescriptor descriptor = getDescriptor();
        CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
        Dto.write$Self(value, compositeEncoder, descriptor);
        compositeEncoder.endStructure(descriptor);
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

    public Dto() {
      this.uuid = "";
      this.name = "";
    }

    public static final void write$Self(Dto dto, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
      // A value equal to its default is skipped unless the encoder is set to write defaults. So an
      // empty uuid or name and null optionals are normally left out of the output.
      if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || !Intrinsics.areEqual(dto.getUuid(), "")) {
        compositeEncoder.encodeStringElement(serialDescriptor, 0, dto.getUuid());
      }
      if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1) || !Intrinsics.areEqual(dto.getName(), "")) {
        compositeEncoder.encodeStringElement(serialDescriptor, 1, dto.getName());
      }
      if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 2) || dto.getTitle() != null) {
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, dto.getTitle());
      }
      if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 3) || dto.getCountry() != null) {
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, dto.getCountry());
      }
      if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 4) || dto.getRating() != null) {
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 4, IntSerializer.INSTANCE, dto.getRating());
      }
      if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 5) || dto.getFideId() != null) {
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 5, LongSerializer.INSTANCE, dto.getFideId());
      }
    }

    public final String getCountry() {
      return this.country;
    }

    public final Long getFideId() {
      return this.fideId;
    }

    public final String getName() {
      return this.name;
    }

    public final Integer getRating() {
      return this.rating;
    }

    public final String getTitle() {
      return this.title;
    }

    public final String getUuid() {
      return this.uuid;
    }

    public final void setCountry(String country) {
      this.country = country;
    }

    public final void setFideId(Long fideId) {
      this.fideId = fideId;
    }

    public final void setName(String name) {
      this.name = name;
    }

    public final void setRating(Integer rating) {
      this.rating = rating;
    }

    public final void setTitle(String title) {
      this.title = title;
    }

    public final void setUuid(String uuid) {
      this.uuid = uuid;
    }

    /**
     * Each bit of seen marks a field that was present: 1 uuid, 2 name, 4 title, 8 country, 16
     * rating, 32 fideId. For example, seen = 3 keeps uuid and name and sets the four optional
     * fields to null.
     */
    public Dto(int seen1, String uuid, String name, String title, String country, Integer rating, Long fideId, SerializationConstructorMarker serializationConstructorMarker) {
      if ((seen1 & 0) != 0) {
        PluginExceptionsKt.throwMissingFieldException(seen1, 0, $serializer.INSTANCE.getDescriptor());
      }
      if ((seen1 & 1) == 0) {
        this.uuid = "";
      } else {
        this.uuid = uuid;
      }
      if ((seen1 & 2) == 0) {
        this.name = "";
      } else {
        this.name = name;
      }
      if ((seen1 & 4) == 0) {
        this.title = null;
      } else {
        this.title = title;
      }
      if ((seen1 & 8) == 0) {
        this.country = null;
      } else {
        this.country = country;
      }
      if ((seen1 & 16) == 0) {
        this.rating = null;
      } else {
        this.rating = rating;
      }
      if ((seen1 & 32) == 0) {
        this.fideId = null;
      } else {
        this.fideId = fideId;
      }
    }

    public static final class Companion {
      private Companion() {
      }

      public final KSerializer<Dto> serializer() {
        return $serializer.INSTANCE;
      }

      public Companion(DefaultConstructorMarker marker) {
        this();
      }
    }
  }

  public static final class Companion {

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private final void configureForNewPlayer(InfoDialog infoDialog) {
      // Only the personal fields stay visible. Both the add and the edit dialog use this.
      infoDialog.getPresenter().setTypeVisible(false);
      infoDialog.getPresenter().setCopyFromPlayerVisible(false);
    }

    public final void showAddDialog(App parentApp) {
      InfoDialog infoDialog = new InfoDialog(parentApp, "Add Player");
      configureForNewPlayer(infoDialog);
      infoDialog.setOnConfirm(dialog -> {
        String lastName;
        // Each added player gets a fresh random UUID. A null last name becomes an empty string
        // before PersonName builds the stored full name.
        HumanAacPlayer humanAacPlayer = new HumanAacPlayer(parentApp, UUID.randomUUID(), new PersonName(infoDialog.getPresenter().getFirstName(), (lastName = infoDialog.getPresenter().getLastName()) == null ? "" : lastName).toString(), infoDialog.getPresenter().getChessTitle(), infoDialog.getPresenter().getCountry(), infoDialog.getPresenter().getRating(), infoDialog.getPresenter().getFideId());
        AppAccessorsKt.getHumanPlayerManager(infoDialog).addPlayer(humanAacPlayer);
        return Unit.INSTANCE;
      });
      infoDialog.show();
    }
  }

  /**
   * defaults marks which trailing arguments are replaced with null: 8 title, 16 country, 32
   * rating, 64 fideId. With defaults = 24, only title and country are cleared. Lower bits are
   * ignored.
   */
  public HumanAacPlayer(App app, UUID uuid, String name, String title, String country, Integer rating, Long fideId, int defaults, DefaultConstructorMarker marker) {
    this(app, uuid, name, (defaults & 8) != 0 ? null : title, (defaults & 16) != 0 ? null : country, (defaults & 32) != 0 ? null : rating, (defaults & 64) != 0 ? null : fideId);
  }

  public HumanAacPlayer(App parentApp, UUID uuid, String name, String title, String country, Integer rating, Long fideId) {
    super(parentApp);
    this.uuid = uuid;
    this.name = name;
    this.title = title;
    this.country = country;
    this.rating = rating;
    this.fideId = fideId;
  }

  @Override
  public String getCountry() {
    return this.country;
  }

  @Override
  public EngineConfig getEngine() {
    // A human player has no engine, so this is always null.
    return null;
  }

  @Override
  public String getId() {
    return this.uuid.toString();
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public String getSubtitle() {
    String name;
    Country countryInfo;
    // Falls back to the localized "Unknown country" when no code is set, when the code is not
    // recognised, or when the country has no name.
    String country = getCountry();
    return (country == null || (countryInfo = Country.Companion.findCountry(country)) == null || (name = countryInfo.getName()) == null) ? TextUtils2.unchanged("Unknown country") : name;
  }

  @Override
  public PlayerKind getType() {
    return PlayerKind.HUMAN;
  }

  public final UUID getUuid() {
    return this.uuid;
  }

  @Override
  public boolean isPrimary() {
    return false;
  }

  @Override
  public boolean isOnline() {
    return true;
  }

  @Override
  public String describePersonality(int index, EnginePersonality personality) {
    return getName();
  }

  @Override
  public Long getFideId() {
    return this.fideId;
  }

  // The manager's own player gets a different icon than the other human players.
  @Override
  public Destination getSource() {
    return Intrinsics.areEqual(this, AppAccessorsKt.getHumanPlayerManager(this).getDefaultPlayer()) ? ActionIcons.INSTANCE.getOwnPlayerIcon() : ActionIcons.INSTANCE.getPlayerIcon();
  }

  @Override
  public String getTitle() {
    return this.title;
  }

  @Override
  public void showDialog(boolean isOpponent, boolean isWhite) {
    new HumanPlayerMenu(this, isOpponent, isWhite).show();
  }

  @Override
  public Integer getRating() {
    return this.rating;
  }

  public final void askRemove() {
    // The player is removed only after the user confirms.
    DialogsKt.showDialog(this, TextUtils2.unchanged("Remove Player?"), TextUtils2.unchanged("Are you sure you want to remove " + getName() + "?"), dialog -> {
      AppAccessorsKt.getHumanPlayerManager(this).removePlayer(this);
      return Unit.INSTANCE;
    }, null, ConfirmDialog.ButtonType.CANCEL_OK);
  }

  public final void openEditDialog() {
    InfoDialog infoDialog = new InfoDialog(getApp(), TextUtils2.unchanged("Edit Player"));
    // Same setup as adding a player: engine and advanced options stay hidden.
    Companion.configureForNewPlayer(infoDialog);
    // The stored full name is split back into first and last name so the dialog fields can be
    // prefilled.
    PersonName personName = PersonName.Companion.parse(getName());
    infoDialog.getPresenter().setFirstName(personName.getFirstName());
    infoDialog.getPresenter().setLastName(personName.getLastName());
    infoDialog.getPresenter().setChessTitle(getTitle());
    infoDialog.getPresenter().setCountry(getCountry());
    infoDialog.getPresenter().setRating(getRating());
    infoDialog.getPresenter().setFideId(getFideId());
    infoDialog.setOnConfirm(dialog -> {
      String lastName;
      // The existing UUID is reused, so the edited copy keeps the same id. The current object is
      // not changed, because its fields are final.
      HumanAacPlayer humanAacPlayer = new HumanAacPlayer(infoDialog.getApp(), getUuid(), new PersonName(infoDialog.getPresenter().getFirstName(), (lastName = infoDialog.getPresenter().getLastName()) == null ? "" : lastName).toString(), infoDialog.getPresenter().getChessTitle(), infoDialog.getPresenter().getCountry(), infoDialog.getPresenter().getRating(), infoDialog.getPresenter().getFideId());
      AppAccessorsKt.getHumanPlayerManager(infoDialog).addPlayer(humanAacPlayer);
      return Unit.INSTANCE;
    });
    infoDialog.show();
  }

  public final Dto toDto() {
    Dto dto = new Dto();
    // The UUID is stored as a string, and the Dto constructor parses it back with UUID.fromString.
    dto.setUuid(this.uuid.toString());
    dto.setName(getName());
    dto.setTitle(getTitle());
    dto.setCountry(getCountry());
    dto.setRating(getRating());
    dto.setFideId(getFideId());
    return dto;
  }

  public HumanAacPlayer(App app, Dto dto) {
    // A uuid that is not a valid UUID string makes UUID.fromString throw IllegalArgumentException.
    // Country codes are upper-cased with Locale.ROOT, so the result does not depend on the device
    // locale.
    this(app, UUID.fromString(dto.getUuid()), dto.getName(), dto.getTitle(), dto.getCountry() != null ? dto.getCountry().toUpperCase(Locale.ROOT) : null, dto.getRating(), dto.getFideId());
  }
}
