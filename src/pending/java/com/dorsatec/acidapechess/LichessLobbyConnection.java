/*
 * Runs the lobby side of a Lichess websocket. The base LichessSocketConnection hands each decoded
 * message to handleMessage, which picks a private handler by message class. The nested
 * @Serializable message classes are registered in registerSerializers, and each has a $serializer
 * that reads fields in any order and records which ones arrived in a bitmask. The handlers turn
 * payloads into app types (LobbyStats, LobbyContext challenges, normalized usernames,
 * RedirectTarget) and pass them to callbacks set through the chaining setters. State kept across
 * messages is the latest stats, a flag that lets each connection subscribe to followed users once
 * (reset in onClose), and the set of game ids already redirected to.
 */
package com.dorsatec.acidapechess;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.pelnoria.apeapp.core.util.logging.EventLogger;
import engine.api.board.PlayerColor;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.CompositeDecoder;
import kotlinx.serialization.CompositeEncoder;
import kotlinx.serialization.Decoder;
import kotlinx.serialization.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.SerialDescriptor;
import kotlinx.serialization.SerialName;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializationConstructorMarker;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.NullableSerializerKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerialClassDescImpl;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.modules.PolymorphicModuleBuilder;

/**
 * Callers set the handlers with the chaining setters before messages arrive. A handler left null
 * only drops its own kind of message: pongs still update stats, and challenge lists are still
 * built and then discarded.
 */
public final class LichessLobbyConnection extends LichessSocketConnection {
  /**
   * Contains the stats of the connected lobby,
   * or null if no data is available yet.
   */
  private LobbyStats stats;

  /**
   * Only read in toIncomingChallenge, where it is handed to each IncomingChallenge; nothing else
   * in this class touches it.
   */
  private final LobbyContext lobbyContext;
  /**
   * Game ids already passed to onRedirect. Entries are only ever added: neither handleRedirect nor
   * onClose removes them, so for the life of this object a second redirect to the same id is only
   * logged.
   */
  private final HashSet<String> seenRedirects = new HashSet<>();

  /**
   * Receives a new list built from each challenges message, in server order and possibly empty; it
   * is invoked before the outgoing handler for the same message.
   */
  private Function1<? super List<LobbyContext.IncomingChallenge>, Unit> onIncomingChallenges;
  /**
   * Receives the converted outgoing list for each challenges message, right after
   * onIncomingChallenges has run for that message.
   */
  private Function1<? super List<LobbyContext.OutgoingChallenge>, Unit> onOutgoingChallenges;
  /**
   * Called with every username from a following_onlines message after
   * LobbyContext.Companion.normalizeUsername has been applied to each one, in the same order.
   */
  private Function1<? super List<String>, Unit> onFollowingOnlines;

  /**
   * Called once per following_enters message with the single normalized username.
   */
  private Function1<? super String, Unit> onFollowingEnters;
  /**
   * Read by handleFollowingLeaves; it is filled by the setter named cancelChallengeSetter.
   */
  private Function1<? super String, Unit> onFollowingLeaves;

  /**
   * Invoked at most once per game id, because handleRedirect checks seenRedirects before calling
   * it.
   */
  private Function1<? super RedirectTarget, Unit> onRedirect;
  /**
   * Set by the first pong on a connection once the following_onlines topic has been sent. onClose
   * clears it, so the next connection sends the topic again on its own first pong.
   */
  private boolean followingSubscribed;
  /**
   * Called from updateStats, which runs on every pong, so it fires each time the stats refresh and
   * not only on the first.
   */
  private Function0<Unit> onReady;

  /**
   * config and url go to the base connection. The lobby context is stored here only for building
   * incoming challenges.
   */
  public LichessLobbyConnection(LobbyContext lobbyContext, ConnectionConfig config, String url) {
    super(config, url);
    this.lobbyContext = lobbyContext;
  }

  /**
   * Sets the handler for list of online users that the user follows.
   */
  public final LichessLobbyConnection setOnFollowingOnlines(
      Function1<? super List<String>, Unit> handler) {
    // Replaces any earlier handler. Passing null turns the callback off, because
    // handleFollowingOnlines checks for null before it builds the name list. Returns this so
    // setters can be chained.
    this.onFollowingOnlines = handler;
    return this;
  }

  /**
   * Set a handler that is called when a single followed user connects.
   */
  public final LichessLobbyConnection setOnFollowingEnters(
      Function1<? super String, Unit> handler) {
    // Replaces the previous handler and returns this. The handler gets the username already
    // normalized by handleFollowingEnters.
    this.onFollowingEnters = handler;
    return this;
  }

  /**
   * Sets a handler that is called when a followed user leaves the lobby.
   */
  public final LichessLobbyConnection cancelChallengeSetter(
      Function1<? super String, Unit> handler) {
    // Stores the handler in onFollowingLeaves, the field handleFollowingLeaves invokes, and
    // returns this so it can be chained with the other setters.
    onFollowingLeaves = handler;
    return this;
  }

  @Override
  protected void onClose() {
    // The subscription flag is cleared before the base class closes, so a reconnect on this object
    // will resubscribe to followed users on its first pong.
    followingSubscribed = false;
    super.onClose();
  }

  /**
   * Cancels a challenge in the lobby.
   */
  public final void cancelChallenge(String challengeId) {
    // Sends a "cancel" message whose payload is the given challenge id. The remaining arguments
    // are passed through to the base helper unchanged.
    LichessSocketConnection.sendWithPayload(this, "cancel", challengeId, false, 4, null);
  }

  /**
   * Sets the handler for a redirect message.
   */
  public final LichessLobbyConnection setOnRedirect(
      Function1<? super RedirectTarget, Unit> handler) {
    // The handler receives a RedirectTarget wrapping only the game id. Duplicate ids never reach
    // it.
    this.onRedirect = handler;
    return this;
  }

  /**
   * Registers the callback that updateStats runs after each pong; returns this for chaining.
   */
  public final LichessLobbyConnection setOnReady(Function0<Unit> ready) {
    this.onReady = ready;
    return this;
  }

  /**
   * Sets the handler for incoming challenges.
   */
  public final LichessLobbyConnection setOnIncomingChallenges(
      Function1<? super List<LobbyContext.IncomingChallenge>, Unit> handler) {
    // The list passed to the handler is built fresh for each message, so the handler may keep it
    // without it changing later.
    this.onIncomingChallenges = handler;
    return this;
  }

  /**
   * Sets the handler for outgoing challenges.
   */
  public final LichessLobbyConnection setOnOutgoingChallenges(
      Function1<? super List<LobbyContext.OutgoingChallenge>, Unit> handler) {
    // As with incoming challenges, the handler gets a newly built list of OutgoingChallenge
    // objects for each message.
    this.onOutgoingChallenges = handler;
    return this;
  }

  @Override
  protected void registerSerializers(PolymorphicModuleBuilder<Object> builder) {
    // Binds each message subclass to its serializer in the polymorphic module. The @SerialName on
    // each class ("n", "following_onlines", "following_enters", "following_leaves", "redirect",
    // "challenges") is the name kotlinx.serialization uses for it in polymorphic form. A message
    // kind must be registered here and also dispatched in handleMessage to have any effect.
    builder.with(Reflection.getOrCreateKotlinClass(PongMessage.class), PongMessage.Companion.serializer());
    builder.with(Reflection.getOrCreateKotlinClass(FollowingOnlinesMessage.class),
           FollowingOnlinesMessage.Companion.serializer());
    builder.with(Reflection.getOrCreateKotlinClass(FollowingEntersMessage.class),
           FollowingEntersMessage.Companion.serializer());

    builder.with(Reflection.getOrCreateKotlinClass(FollowingLeavesMessage.class),
           FollowingLeavesMessage.Companion.serializer());

    builder.with(Reflection.getOrCreateKotlinClass(RedirectMessage.class), RedirectMessage.Companion.serializer());
    builder.with(Reflection.getOrCreateKotlinClass(ChallengesMessage.class), ChallengesMessage.Companion.serializer());
  }

  @Override
  protected void handleMessage(LichessSocketConnection.Message message) {
    // Dispatches by runtime class to one handler. Any other Message subclass the base class
    // produces falls through all branches and is ignored without logging.
    if (message instanceof PongMessage) {
      handlePong((PongMessage) message);
    } else if (message instanceof FollowingOnlinesMessage) {
      handleFollowingOnlines((FollowingOnlinesMessage) message);
    } else if (message instanceof FollowingEntersMessage) {
      handleFollowingEnters((FollowingEntersMessage) message);
    } else if (message instanceof FollowingLeavesMessage) {
      handleFollowingLeaves((FollowingLeavesMessage) message);
    } else if (message instanceof RedirectMessage) {
      handleRedirect((RedirectMessage) message);
    } else if (message instanceof ChallengesMessage) {
      handleChallenges((ChallengesMessage) message);
    }
  }

  @Override
  protected String getTag() {
    // Fixed label that identifies this connection kind to the base class.
    return "ws lichess lobby";
  }

  @Override
  public boolean shouldReconnect() {
    // Always answers false to the reconnect question asked of this connection.
    return false;
  }

  /**
   * Decoded from messages named "n". It carries two counts, realtime and correspondence, each
   * optional and defaulting to 0. handlePong reads them into LobbyStats.
   */
  @SerialName("n")
  @Serializable
  private static final class PongMessage extends Message {

    /**
     * Serial element "r", index 1. It stays 0 when the message omits it.
     */
    private int realtime;

    /**
     * Serial element "d", index 2, with default 0.
     */
    private int correspondence;

    public final int getCorrespondence() {
      return correspondence;
    }

    public final int getRealtime() {
      return realtime;
    }

    /**
     * Gives access to this message's serializer, as registerSerializers uses it.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

      private Companion() {}

      public Companion(DefaultConstructorMarker marker) {
        this();
      }

      public final KSerializer<PongMessage> serializer() {
        // Returns the single shared serializer instance; no new serializer is created per call.
        return PongMessage.$serializer.INSTANCE;
      }
    }

    public PongMessage() {
      super();
    }

    /**
     * Reads and writes PongMessage field by field through the static descriptor. Index 0 is the
     * nullable "v" version passed to Message, and indices 1 and 2 are the two counts.
     */
    public static final class $serializer implements GeneratedSerializer<PongMessage> {
      public static final $serializer INSTANCE = new $serializer();
      private static final SerialDescriptor $$serialDesc;

      private $serializer() {
      }

      @Override
      public PongMessage patch(Decoder decoder, PongMessage old) {
        // Falls back to the library default patch behaviour instead of merging into old field by
        // field.
        return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
      }

      @Override
      public PongMessage deserialize(Decoder decoder) {
        // Each local holds a decoded value and seen records which elements appeared: bit 1 for
        // "v", bit 2 for "r", bit 4 for "d". The constructor uses these bits to choose between a
        // decoded value and a default.
        int realtime = 0;
        int correspondence = 0;
        int seen = 0;
        Integer version = null;
        SerialDescriptor desc = $$serialDesc;
        CompositeDecoder input = decoder.beginStructure(desc);
        boolean done;
        int index;
        // When the decoder promises every element in order, all three are read straight through.
        // The mask becomes Integer.MAX_VALUE so that every bit counts as present.
        if (input.decodeSequentially()) {
          version = (Integer) input.decodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE);
          realtime = input.decodeIntElement(desc, 1);
          correspondence = input.decodeIntElement(desc, 2);
          index = Integer.MAX_VALUE;
        } else {
          done = false;
          do {
            // Returns the descriptor index of the next field, or -1 when the structure ends.
            // Fields may arrive in any order and may repeat; a repeated int simply overwrites the
            // earlier value.
            int i = input.decodeElementIndex(desc);
            if (i != -1) {
              if (i != 0) {
                if (i != 1) {
                  if (i != 2) {
                    // An index outside 0..2 cannot be mapped to a field, so decoding fails here
                    // instead of skipping it.
                    throw new UnknownFieldException(i);
                  }

                  correspondence = input.decodeIntElement(desc, 2);
                  seen |= 4;
                } else {
                  realtime = input.decodeIntElement(desc, 1);
                  seen |= 2;
                }
              } else {
                // If "v" has already been seen, the second occurrence is merged into the earlier
                // value through update. Otherwise it is decoded fresh.
                index = seen & 1;
                KSerializer local = IntSerializer.INSTANCE;
                if (index != 0) {
                  version = (Integer) input.updateNullableSerializableElement(desc, 0, local, version);
                } else {
                  version = (Integer) input.decodeNullableSerializableElement(desc, 0, local);
                }

                seen |= 1;
              }
            } else {
              done = true;
            }
          } while (!done);

          // After the loop the local named index carries the presence mask. For example, a message
          // with only "r" present yields 2.
          index = seen;
        }

        input.endStructure(desc);
        // The mask constructor fills in defaults for anything absent. With mask 2, realtime is
        // kept and correspondence becomes 0.
        return new PongMessage(index, version, realtime, correspondence, null);
      }

      @Override
      public SerialDescriptor getDescriptor() {
        return $$serialDesc;
      }

      @Override
      public void serialize(Encoder encoder, PongMessage message) {
        SerialDescriptor desc = $$serialDesc;
        CompositeEncoder output = encoder.beginStructure(desc);
        // Writing is delegated to writeFields so the version from Message and this class's own
        // fields are emitted in index order.
        PongMessage.writeFields(message, output, desc);
        output.endStructure(desc);
      }

      @Override
      public KSerializer<?>[] childSerializers() {
        // The order must match the descriptor indices, so a nullable Int for "v" comes first and
        // then the two counts.
        return new KSerializer[] { NullableSerializerKt.makeNullable(IntSerializer.INSTANCE), IntSerializer.INSTANCE, IntSerializer.INSTANCE};
      }

      static {
        // Declares three elements under the name "n". Each is flagged optional, which is why
        // missing fields get defaults instead of raising MissingFieldException.
        PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("n", INSTANCE, 3);
        descriptor.addElement("v", true);
        descriptor.addElement("r", true);
        descriptor.addElement("d", true);
        $$serialDesc = descriptor;
      }
    }

    public static final void writeFields(PongMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
      // Message writes element 0 first. The checks below then skip each count that equals its
      // default 0, unless the encoder asks for defaults to be written.
      Message.writeFields(self, output, serialDesc);
      boolean nonDefault;
      if (self.realtime != 0) {
        nonDefault = true;
      } else {
        nonDefault = false;
      }

      // Worked case: realtime 0 with an encoder that does not encode defaults writes nothing for
      // "r"; realtime 12 always writes it.
      if (nonDefault || output.shouldEncodeElementDefault(serialDesc, 1)) {
        output.encodeIntElement(serialDesc, 1, self.realtime);
      }

      if (self.correspondence != 0) {
        nonDefault = true;
      } else {
        nonDefault = false;
      }

      if (nonDefault || output.shouldEncodeElementDefault(serialDesc, 2)) {
        output.encodeIntElement(serialDesc, 2, self.correspondence);
      }
    }

    /**
     * Used by the serializer. seen is the presence mask and marker only selects this overload.
     * Absent counts are set to 0 explicitly.
     */
    public PongMessage(int seen, Integer version, int realtime, int correspondence, SerializationConstructorMarker marker) {
      super(seen, version, null);
      if ((seen & 2) != 0) {
        this.realtime = realtime;
      } else {
        this.realtime = 0;
      }

      if ((seen & 4) != 0) {
        this.correspondence = correspondence;
      } else {
        this.correspondence = 0;
      }

    }
  }

  /**
   * Named "following_onlines". Its single required field "d" lists usernames and is delivered to
   * onFollowingOnlines after normalization.
   */
  @SerialName("following_onlines")
  @Serializable
  static final class FollowingOnlinesMessage extends Message {
    /**
     * Serial element "d", index 1. It has no default, so it is only set by the mask constructor
     * once "d" is confirmed present.
     */
    private final List<String> usernames;

    public final List<String> getUsernames() {
      return this.usernames;
    }

    /**
     * Companion exposing this message's serializer to registerSerializers.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

      private Companion() {}

      public Companion(DefaultConstructorMarker marker) {
        this();
      }

      public final KSerializer<FollowingOnlinesMessage> serializer() {
        return FollowingOnlinesMessage.$serializer.INSTANCE;
      }
    }

    /**
     * Serializer for the following_onlines message: index 0 is the optional version and index 1 is
     * the required string list.
     */
    public static final class $serializer implements GeneratedSerializer<FollowingOnlinesMessage> {
      public static final FollowingOnlinesMessage.$serializer INSTANCE = new FollowingOnlinesMessage.$serializer();
      private static final SerialDescriptor $$serialDesc;

      @Override
      public FollowingOnlinesMessage patch(Decoder decoder, FollowingOnlinesMessage old) {
        // Uses the library default patch behaviour rather than a merge of its own.
        return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
      }

      @Override
      public FollowingOnlinesMessage deserialize(Decoder decoder) {
        // Bit 1 marks the version and bit 2 marks the username list. Without bit 2 the constructor
        // throws.
        int seen = 0;
        Integer version = null;
        List usernames = null;
        SerialDescriptor desc = $$serialDesc;
        CompositeDecoder input = decoder.beginStructure(desc);
        boolean done;
        int index;
        if (input.decodeSequentially()) {
          version = (Integer) input.decodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE);
          // In sequential mode the list is decoded with an ArrayListSerializer of strings, the
          // same element serializer used in the loop below and when writing.
          usernames = (List) input.decodeSerializableElement(desc, 1, new ArrayListSerializer<>(StringSerializer.INSTANCE));
          index = Integer.MAX_VALUE;
        } else {
          done = false;

          do {
            int i = input.decodeElementIndex(desc);
            if (i != -1) {
              if (i != 0) {
                if (i != 1) {
                  throw new UnknownFieldException(i);
                }

                // A second "d" in one message goes through update, so the list serializer can
                // extend the first list instead of a fresh decode replacing it.
                index = seen & 2;
                KSerializer local = new ArrayListSerializer<>(StringSerializer.INSTANCE);
                if (index != 0) {
                  usernames = (List) input.updateSerializableElement(desc, 1, local, usernames);
                } else {
                  usernames = (List) input.decodeSerializableElement(desc, 1, local);
                }

                seen |= 2;
              } else {
                index = seen & 1;
                KSerializer local = IntSerializer.INSTANCE;
                if (index != 0) {
                  version = (Integer) input.updateNullableSerializableElement(desc, 0, local, version);
                } else {
                  version = (Integer) input.decodeNullableSerializableElement(desc, 0, local);
                }

                seen |= 1;
              }
            } else {
              done = true;
            }
          } while (!done);

          index = seen;
        }

        input.endStructure(desc);

        // Construction is where a missing "d" is reported. For example, a message holding only "v"
        // gives mask 1, and the constructor throws MissingFieldException("d").
        return new FollowingOnlinesMessage(index, version, usernames, null);
      }

      @Override
      public SerialDescriptor getDescriptor() {
        // Returns the static descriptor built once in the static block.
        return $$serialDesc;
      }

      @Override
      public void serialize(Encoder encoder, FollowingOnlinesMessage message) {
        SerialDescriptor desc = $$serialDesc;
        CompositeEncoder output = encoder.beginStructure(desc);
        // Delegates to writeFields between beginStructure and endStructure.
        FollowingOnlinesMessage.writeFields(message, output, desc);
        output.endStructure(desc);
      }

      @Override
      public KSerializer<?>[] childSerializers() {
        // Index order matters: nullable Int for "v", then the string list for "d".
        return new KSerializer[] {NullableSerializerKt.makeNullable(IntSerializer.INSTANCE), new ArrayListSerializer<>(StringSerializer.INSTANCE)};
      }

      private $serializer() {
      }

      static {
        PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("following_onlines", INSTANCE, 2);
        descriptor.addElement("v", true);
        // "d" is marked not optional, unlike "v", so it must be present when decoding.
        descriptor.addElement("d", false);
        $$serialDesc = descriptor;
      }
    }

    public static final void writeFields(FollowingOnlinesMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
      Message.writeFields(self, output, serialDesc);
      // The list is written without a default check because "d" has no default to compare against.
      output.encodeSerializableElement(serialDesc, 1, new ArrayListSerializer<>(StringSerializer.INSTANCE), self.usernames);
    }

    public FollowingOnlinesMessage(int seen, Integer version, List<String> usernames, SerializationConstructorMarker marker) {
      super(seen, version, null);
      // The mask check enforces the required field. If bit 2 is set, the decoded list is kept as
      // is, including an empty list.
      if ((seen & 2) == 0) {
        throw new MissingFieldException("d");
      } else {
        this.usernames = usernames;
      }
    }
  }

  /**
   * Named "following_enters" and carrying one required username in "d". handleFollowingEnters
   * passes it on normalized.
   */
  @SerialName("following_enters")
  @Serializable
  static final class FollowingEntersMessage extends Message {
    /**
     * Required serial element "d", index 1, decoded as a plain string.
     */
    private final String username;

    public final String getUsername() {
      return this.username;
    }

    /**
     * Companion exposing the serializer.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

      private Companion() {}

      public Companion(DefaultConstructorMarker marker) {
        this();
      }

      public final KSerializer<FollowingEntersMessage> serializer() {
        return FollowingEntersMessage.$serializer.INSTANCE;
      }
    }

    /**
     * Serializer with the version at index 0 and the username string at index 1.
     */
    public static final class $serializer implements GeneratedSerializer<FollowingEntersMessage> {
      public static final FollowingEntersMessage.$serializer INSTANCE = new FollowingEntersMessage.$serializer();
      private static final SerialDescriptor $$serialDesc;

      @Override
      public FollowingEntersMessage patch(Decoder decoder, FollowingEntersMessage old) {
        // Default library patch, same as the other message serializers.
        return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
      }

      @Override
      public FollowingEntersMessage deserialize(Decoder decoder) {
        // Bit 1 is set for the version and bit 2 for the username; only bit 2 is checked by the
        // constructor.
        int seen = 0;
        Integer version = null;
        String username = null;
        SerialDescriptor desc = $$serialDesc;
        CompositeDecoder input = decoder.beginStructure(desc);
        boolean done;
        int index;
        if (input.decodeSequentially()) {
          version = (Integer) input.decodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE);
          // The username is a plain string element, so a repeated "d" in the loop simply
          // overwrites the earlier one and needs no update path.
          username = input.decodeStringElement(desc, 1);
          index = Integer.MAX_VALUE;
        } else {
          done = false;

          do {
            int i = input.decodeElementIndex(desc);
            if (i != -1) {
              if (i != 0) {
                if (i != 1) {
                  throw new UnknownFieldException(i);
                }

                username = input.decodeStringElement(desc, 1);
                seen |= 2;
              } else {
                index = seen & 1;
                KSerializer local = IntSerializer.INSTANCE;
                if (index != 0) {
                  version = (Integer) input.updateNullableSerializableElement(desc, 0, local, version);
                } else {
                  version = (Integer) input.decodeNullableSerializableElement(desc, 0, local);
                }

                seen |= 1;
              }
            } else {
              done = true;
            }
          } while (!done);

          // The presence mask is handed to the constructor, which decides between the value and an
          // exception.
          index = seen;
        }

        input.endStructure(desc);
        // Throws MissingFieldException from the constructor when "d" was not seen.
        return new FollowingEntersMessage(index, version, username, null);
      }

      @Override
      public SerialDescriptor getDescriptor() {
        // Returns the shared descriptor.
        return $$serialDesc;
      }

      @Override
      public void serialize(Encoder encoder, FollowingEntersMessage message) {
        SerialDescriptor desc = $$serialDesc;
        CompositeEncoder output = encoder.beginStructure(desc);
        // Delegates to writeFields inside one structure.
        FollowingEntersMessage.writeFields(message, output, desc);
        output.endStructure(desc);
      }

      @Override
      public KSerializer<?>[] childSerializers() {
        // Nullable Int for the version, then the string serializer for the name.
        return new KSerializer[]{NullableSerializerKt.makeNullable(IntSerializer.INSTANCE), StringSerializer.INSTANCE};
      }

      private $serializer() {
      }

      static {
        PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("following_enters", INSTANCE, 2);
        descriptor.addElement("v", true);
        // Required, so decoding without "d" fails instead of defaulting.
        descriptor.addElement("d", false);
        $$serialDesc = descriptor;
      }
    }

    public static final void writeFields(FollowingEntersMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
      Message.writeFields(self, output, serialDesc);
      // The username is always written; a required field has no default to skip.
      output.encodeStringElement(serialDesc, 1, self.username);
    }

    public FollowingEntersMessage(int seen, Integer version, String username, SerializationConstructorMarker marker) {
      super(seen, version, null);
      // Bit 2 missing means "d" never arrived, so the message is rejected here.
      if ((seen & 2) == 0) {
        throw new MissingFieldException("d");
      } else {
        this.username = username;
      }
    }
  }

  /**
   * Named "following_leaves". Its layout is identical to the enters message: optional version plus
   * a required username in "d".
   */
  @SerialName("following_leaves")
  @Serializable
  static final class FollowingLeavesMessage extends Message {

    /**
     * Required serial element "d", delivered normalized to onFollowingLeaves.
     */
    private final String username;

    public final String getUsername() {
      return this.username;
    }

    /**
     * Companion exposing the serializer.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

      private Companion() {}

      public Companion(DefaultConstructorMarker marker) {
        this();
      }

      public final KSerializer<FollowingLeavesMessage> serializer() {
        return FollowingLeavesMessage.$serializer.INSTANCE;
      }
    }

    /**
     * Reads and writes the leaves message with the same index layout as the enters message.
     */
    public static final class $serializer implements GeneratedSerializer<FollowingLeavesMessage> {
      public static final FollowingLeavesMessage.$serializer INSTANCE = new FollowingLeavesMessage.$serializer();
      private static final SerialDescriptor $$serialDesc;

      @Override
      public FollowingLeavesMessage patch(Decoder decoder, FollowingLeavesMessage old) {
        // Default library patch.
        return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
      }

      @Override
      public FollowingLeavesMessage deserialize(Decoder decoder) {
        // The same bit scheme: 1 for version, 2 for username.
        int seen = 0;
        Integer version = null;
        String username = null;
        SerialDescriptor desc = $$serialDesc;
        CompositeDecoder input = decoder.beginStructure(desc);
        boolean done;
        int index;
        if(input.decodeSequentially()) {
          version = (Integer)input.decodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE);
          username = input.decodeStringElement(desc, 1);
          index = Integer.MAX_VALUE;
        } else {
          done = false;

          do {
            int i = input.decodeElementIndex(desc);
            if(i != -1) {
              if(i != 0) {
                if(i != 1) {
                  throw new UnknownFieldException(i);
                }

                // A repeated "d" overwrites, so the last username in the message wins.
                username = input.decodeStringElement(desc, 1);
                seen |= 2;
              } else {
                index = seen & 1;
                KSerializer local = IntSerializer.INSTANCE;
                if(index != 0) {
                  version = (Integer)input.updateNullableSerializableElement(desc, 0, local, version);
                } else {
                  version = (Integer)input.decodeNullableSerializableElement(desc, 0, local);
                }

                seen |= 1;
              }
            } else {
              done = true;
            }
          } while(!done);

          index = seen;
        }

        input.endStructure(desc);
        // A missing username makes this constructor call throw.
        return new FollowingLeavesMessage(index, version, username, null);
      }

      @Override
      public SerialDescriptor getDescriptor() {
        // Shared static descriptor.
        return $$serialDesc;
      }

      @Override
      public void serialize(Encoder encoder, FollowingLeavesMessage message) {
        SerialDescriptor desc = $$serialDesc;
        CompositeEncoder output = encoder.beginStructure(desc);
        // Delegates to writeFields.
        FollowingLeavesMessage.writeFields(message, output, desc);
        output.endStructure(desc);
      }

      @Override
      public KSerializer<?>[] childSerializers() {
        // Serializers in descriptor order: version first, then username.
        return new KSerializer[] { NullableSerializerKt.makeNullable(IntSerializer.INSTANCE), StringSerializer.INSTANCE};
      }

      private $serializer() {
      }

      static {
        PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("following_leaves", INSTANCE, 2);
        descriptor.addElement("v", true);
        // "d" is required here as well.
        descriptor.addElement("d", false);
        $$serialDesc = descriptor;
      }
    }

    public static final void writeFields(FollowingLeavesMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
      Message.writeFields(self, output, serialDesc);
      // Always writes the username.
      output.encodeStringElement(serialDesc, 1, self.username);
    }

    public FollowingLeavesMessage(int seen, Integer version, String username, SerializationConstructorMarker marker) {
      super(seen, version, null);
      // Rejects the message when bit 2 is clear; otherwise the string is kept.
      if ((seen & 2) == 0) {
        throw new MissingFieldException("d");
      } else {
        this.username = username;
      }
    }
  }

  /**
   * Named "redirect". Its optional "d" object holds a game id and url, and handleRedirect uses
   * only the id.
   */
  @SerialName("redirect")
  @Serializable
  static final class RedirectMessage extends Message {
    /**
     * Never null after construction: both constructors substitute a fresh Data when none is
     * decoded.
     */
    private Data data;

    public final Data getData() {
      return this.data;
    }

    /**
     * Companion exposing the serializer.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

      private Companion() {}

      public Companion(DefaultConstructorMarker marker) {
        this();
      }

      public final KSerializer<RedirectMessage> serializer() {
        return RedirectMessage.$serializer.INSTANCE;
      }
    }

    /**
     * Serializer with the version at index 0 and a nested Data object at index 1.
     */
    public static final class $serializer implements GeneratedSerializer<RedirectMessage> {
      public static final RedirectMessage.$serializer INSTANCE = new RedirectMessage.$serializer();
      private static final SerialDescriptor $$serialDesc;

      @Override
      public RedirectMessage patch(Decoder decoder, RedirectMessage old) {
        // Default library patch.
        return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
      }

      @Override
      public RedirectMessage deserialize(Decoder decoder) {
        // Bit 2 tracks "d". When it is clear the constructor creates an empty Data instead of
        // throwing.
        int seen = 0;
        Integer version = null;
        RedirectMessage.Data data = null;
        SerialDescriptor desc = $$serialDesc;
        CompositeDecoder input = decoder.beginStructure(desc);
        boolean done;
        int index;
        if (input.decodeSequentially()) {
          version = (Integer)input.decodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE);
          // The nested object is decoded by Data's own serializer, which applies its own defaults
          // for missing id or url.
          data = (RedirectMessage.Data)input.decodeSerializableElement(desc, 1, RedirectMessage.Data.$serializer.INSTANCE);
          index = Integer.MAX_VALUE;
        } else {
          done = false;

          do {
            int i = input.decodeElementIndex(desc);
            if(i != -1) {
              if(i != 0) {
                if(i != 1) {
                  throw new UnknownFieldException(i);
                }

                // A repeated "d" object is merged through update instead of being replaced
                // outright.
                index = seen & 2;
                KSerializer local = RedirectMessage.Data.$serializer.INSTANCE;
                if(index != 0) {
                  data = (RedirectMessage.Data)input.updateSerializableElement(desc, 1, local, data);
                } else {
                  data = (RedirectMessage.Data)input.decodeSerializableElement(desc, 1, local);
                }

                seen |= 2;
              } else {
                index = seen & 1;
                KSerializer local = IntSerializer.INSTANCE;
                if(index != 0) {
                  version = (Integer)input.updateNullableSerializableElement(desc, 0, local, version);
                } else {
                  version = (Integer)input.decodeNullableSerializableElement(desc, 0, local);
                }

                seen |= 1;
              }
            } else {
              done = true;
            }
          } while(!done);

          index = seen;
        }

        input.endStructure(desc);
        // Passing the mask lets the constructor default a missing Data.
        return new RedirectMessage(index, version, data, null);
      }


      @Override
      public SerialDescriptor getDescriptor() {
        // Shared descriptor.
        return $$serialDesc;
      }

      @Override
      public void serialize(Encoder encoder, RedirectMessage message) {
        SerialDescriptor desc = $$serialDesc;
        CompositeEncoder output = encoder.beginStructure(desc);
        // Delegates to writeFields.
        RedirectMessage.writeFields(message, output, desc);
        output.endStructure(desc);
      }

      @Override
      public KSerializer<?>[] childSerializers() {
        // Element serializers in index order: nullable version, then Data.
        return new KSerializer[]{NullableSerializerKt.makeNullable(IntSerializer.INSTANCE), RedirectMessage.Data.$serializer.INSTANCE};
      }

      private $serializer() {
      }

      static {
        PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("redirect", INSTANCE, 2);
        descriptor.addElement("v", true);
        // "d" is optional here, unlike the following messages.
        descriptor.addElement("d", true);
        $$serialDesc = descriptor;
      }
    }

    /**
     * No-argument constructor. It starts with an empty Data so getData never returns null.
     */
    public RedirectMessage() {
      super();
      this.data = new RedirectMessage.Data();
    }

    public static final void writeFields(RedirectMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
      Message.writeFields(self, output, serialDesc);
      // The data is written when Intrinsics.areEqual, which uses equals, does not match a newly
      // built default Data, or when the encoder asks for defaults.
      if(!Intrinsics.areEqual(self.data, new RedirectMessage.Data()) || output.shouldEncodeElementDefault(serialDesc, 1)) {
        output.encodeSerializableElement(serialDesc, 1, RedirectMessage.Data.$serializer.INSTANCE, self.data);
      }

    }

    /**
     * A clear bit 2 yields an empty Data whose id and url are both the empty default.
     */
    public RedirectMessage(int seen, Integer version, RedirectMessage.Data data, SerializationConstructorMarker marker) {
      super(seen, version, null);
      if((seen & 2) != 0) {
        this.data = data;
      } else {
        this.data = new RedirectMessage.Data();
      }

    }

    /**
     * Payload of a redirect message with serial names "id" and "url". Both fields are optional and
     * default to the empty string.
     */
    @Serializable
    public static final class Data {
      /**
       * Serial element "id", index 0. It becomes the key in seenRedirects and the RedirectTarget
       * value.
       */
      private String gameId;
      /**
       * Serial element "url", index 1. It is decoded and kept but not read by the handlers here.
       */
      private String gameUrl;

      public final String getGameId() {
        return this.gameId;
      }

      public final String getGameUrl() {
        return this.gameUrl;
      }

      /**
       * Companion exposing Data's serializer.
       */
      public static final Companion Companion = new Companion(null);

      public static final class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
          this();
        }

        public final KSerializer<Data> serializer() {
          return Data.$serializer.INSTANCE;
        }
      }

      /**
       * Serializer for the two string fields of the redirect payload.
       */
      public static final class $serializer implements GeneratedSerializer<Data> {
        public static final Data.$serializer INSTANCE = new Data.$serializer();
        private static final SerialDescriptor $$serialDesc;

        @Override
        public Data patch(Decoder decoder, Data old) {
          // Default library patch.
          return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
        }

        @Override
        public Data deserialize(Decoder decoder) {
          // Bit 1 for the id and bit 2 for the url. This class has no version element.
          int seen = 0;
          String id = null;
          String url = null;
          SerialDescriptor desc = $$serialDesc;
          CompositeDecoder input = decoder.beginStructure(desc);
          boolean done;
          int index;
          if(input.decodeSequentially()) {
            // The sequential path reads both strings in index order.
            id = input.decodeStringElement(desc, 0);
            url = input.decodeStringElement(desc, 1);
            index = Integer.MAX_VALUE;
          } else {
            done = false;

            do {
              int i = input.decodeElementIndex(desc);
              if(i != -1) {
                if(i != 0) {
                  if(i != 1) {
                    throw new UnknownFieldException(i);
                  }

                  url = input.decodeStringElement(desc, 1);
                  seen |= 2;
                } else {
                  // Repeated keys overwrite, so the last "id" in the object is used.
                  id = input.decodeStringElement(desc, 0);
                  seen |= 1;
                }
              } else {
                done = true;
              }
            } while(!done);

            index = seen;
          }

          input.endStructure(desc);
          // The mask constructor turns absent fields into empty strings instead of nulls.
          return new Data(index, id, url, null);
        }


        @Override
        public SerialDescriptor getDescriptor() {
          // Shared descriptor.
          return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, Data data) {
          SerialDescriptor desc = $$serialDesc;
          CompositeEncoder output = encoder.beginStructure(desc);
          // Delegates to writeFields.
          Data.writeFields(data, output, desc);
          output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
          // Two string serializers, one per element.
          return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        private $serializer() {
        }

        static {
          // No @SerialName is set, so the descriptor name is the fully qualified class path. Both
          // elements are optional.
          PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("com.dorsatec.acidapechess.LichessLobbyConnection.RedirectMessage.Data", INSTANCE, 2);
          descriptor.addElement("id", true);
          descriptor.addElement("url", true);
          $$serialDesc = descriptor;
        }
      }

      /**
       * Defaults used both by new Data() and by the mask constructor for absent fields.
       */
      public Data() {
        this.gameId = "";
        this.gameUrl = "";
      }

      public static final void writeFields(Data self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Each string is skipped when it equals the empty default, unless the encoder encodes
        // defaults.
        if(!Intrinsics.areEqual(self.gameId, "") || output.shouldEncodeElementDefault(serialDesc, 0)) {
          output.encodeStringElement(serialDesc, 0, self.gameId);
        }

        if(!Intrinsics.areEqual(self.gameUrl, "") || output.shouldEncodeElementDefault(serialDesc, 1)) {
          output.encodeStringElement(serialDesc, 1, self.gameUrl);
        }

      }

      /**
       * With mask 1 (only the id present), gameId keeps the decoded value and gameUrl becomes the
       * empty string.
       */
      public Data(int seen, String id, String url, SerializationConstructorMarker marker) {
        if((seen & 1) != 0) {
          this.gameId = id;
        } else {
          this.gameId = "";
        }

        if((seen & 2) != 0) {
          this.gameUrl = url;
        } else {
          this.gameUrl = "";
        }
      }
    }
  }

  /**
   * Named "challenges". Its optional "d" holds incoming and outgoing challenge lists, which
   * handleChallenges converts for the two callbacks.
   */
  @SerialName("challenges")
  @Serializable
  static final class ChallengesMessage extends Message {
    /**
     * Always non-null: both constructors fall back to a new Data with two empty lists.
     */
    private Data data;

    public final Data getData() {
      return this.data;
    }

    /**
     * Companion exposing the serializer.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

      private Companion() {}

      public Companion(DefaultConstructorMarker marker) {
        this();
      }

      public final KSerializer<ChallengesMessage> serializer() {
        return ChallengesMessage.$serializer.INSTANCE;
      }
    }

    /**
     * Serializer with the version at index 0 and the list container at index 1.
     */
    public static final class $serializer implements GeneratedSerializer<ChallengesMessage> {
      public static final ChallengesMessage.$serializer INSTANCE = new ChallengesMessage.$serializer();
      private static final SerialDescriptor $$serialDesc;

      @Override
      public ChallengesMessage patch(Decoder decoder, ChallengesMessage old) {
        // Default library patch.
        return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
      }

      @Override
      public ChallengesMessage deserialize(Decoder decoder) {
        // Bit 2 marks "d". Without it the message carries empty incoming and outgoing lists.
        int seen = 0;
        Integer version = null;
        ChallengesMessage.Data data = null;
        SerialDescriptor desc = $$serialDesc;
        CompositeDecoder input = decoder.beginStructure(desc);
        boolean done;
        int index;
        if(input.decodeSequentially()) {
          version = (Integer)input.decodeNullableSerializableElement(desc, 0, IntSerializer.INSTANCE);
          // The container is read with Data's serializer, which supplies its own defaults for "in"
          // and "out".
          data = (ChallengesMessage.Data)input.decodeSerializableElement(desc, 1, ChallengesMessage.Data.$serializer.INSTANCE);
          index = Integer.MAX_VALUE;
        } else {
          done = false;

          do {
            int i = input.decodeElementIndex(desc);
            if(i != -1) {
              if(i != 0) {
                if(i != 1) {
                  throw new UnknownFieldException(i);
                }

                // A duplicate "d" is merged into the earlier container through update.
                index = seen & 2;
                KSerializer local = ChallengesMessage.Data.$serializer.INSTANCE;
                if(index != 0) {
                  data = (ChallengesMessage.Data)input.updateSerializableElement(desc, 1, local, data);
                } else {
                  data = (ChallengesMessage.Data)input.decodeSerializableElement(desc, 1, local);
                }

                seen |= 2;
              } else {
                index = seen & 1;
                KSerializer local = IntSerializer.INSTANCE;
                if(index != 0) {
                  version = (Integer)input.updateNullableSerializableElement(desc, 0, local, version);
                } else {
                  version = (Integer)input.decodeNullableSerializableElement(desc, 0, local);
                }

                seen |= 1;
              }
            } else {
              done = true;
            }
          } while(!done);

          index = seen;
        }

        input.endStructure(desc);
        // The constructor applies the default container when bit 2 is clear.
        return new ChallengesMessage(index, version, data, null);
      }

      @Override
      public SerialDescriptor getDescriptor() {
        // Shared descriptor.
        return $$serialDesc;
      }

      @Override
      public void serialize(Encoder encoder, ChallengesMessage message) {
        SerialDescriptor desc = $$serialDesc;
        CompositeEncoder output = encoder.beginStructure(desc);
        // Delegates to writeFields.
        ChallengesMessage.writeFields(message, output, desc);
        output.endStructure(desc);
      }

      @Override
      public KSerializer<?>[] childSerializers() {
        // Nullable version serializer, then the Data serializer.
        return new KSerializer[]{NullableSerializerKt.makeNullable(IntSerializer.INSTANCE), ChallengesMessage.Data.$serializer.INSTANCE};
      }

      private $serializer() {
      }

      static {
        PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("challenges", INSTANCE, 2);
        descriptor.addElement("v", true);
        // "d" is optional, so a bare challenges message decodes to two empty lists.
        descriptor.addElement("d", true);
        $$serialDesc = descriptor;
      }
    }

    /**
     * Starts with empty lists so handleChallenges can iterate without null checks.
     */
    public ChallengesMessage() {
      super();
      this.data = new ChallengesMessage.Data();
    }

    public static final void writeFields(ChallengesMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
      Message.writeFields(self, output, serialDesc);
      // Writes the container when Intrinsics.areEqual does not match a new default Data, or when
      // the encoder asks for defaults.
      if(!Intrinsics.areEqual(self.data, new ChallengesMessage.Data()) || output.shouldEncodeElementDefault(serialDesc, 1)) {
        output.encodeSerializableElement(serialDesc, 1, ChallengesMessage.Data.$serializer.INSTANCE, self.data);
      }

    }

    /**
     * A missing "d" gives new ChallengesMessage.Data(), with both lists empty.
     */
    public ChallengesMessage(int seen, Integer version, ChallengesMessage.Data data, SerializationConstructorMarker marker) {
      super(seen, version, null);
      if((seen & 2) != 0) {
        this.data = data;
      } else {
        this.data = new ChallengesMessage.Data();
      }

    }

    /**
     * Holds the serial "in" and "out" arrays of Challenge. Both default to empty ArrayLists, never
     * null.
     */
    @Serializable
    public static final class Data {
      /**
       * Serial element "in", index 0. Converted by toIncomingChallenge.
       */
      private ArrayList<Challenge> incoming;
      /**
       * Serial element "out", index 1. Converted by toOutgoingChallenge.
       */
      private ArrayList<Challenge> outgoing;

      public final ArrayList<Challenge> getIncoming() {
        return this.incoming;
      }

      public final ArrayList<Challenge> getOutgoing() {
        return this.outgoing;
      }

      /**
       * Companion exposing the serializer.
       */
      public static final Companion Companion = new Companion(null);

      public static final class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
          this();
        }

        public final KSerializer<Data> serializer() {
          return Data.$serializer.INSTANCE;
        }
      }

      /**
       * Serializer for the two challenge lists, each read with an ArrayListSerializer of
       * Challenge.
       */
      public static final class $serializer implements GeneratedSerializer<Data> {
        public static final Data.$serializer INSTANCE = new Data.$serializer();
        private static final SerialDescriptor $$serialDesc;

        @Override
        public Data patch(Decoder decoder, Data old) {
          // Default library patch.
          return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
        }

        @Override
        public Data deserialize(Decoder decoder) {
          // Bit 1 for "in" and bit 2 for "out"; a missing list becomes a new empty ArrayList in
          // the constructor.
          int seen = 0;
          ArrayList incoming = null;
          ArrayList outgoing = null;
          SerialDescriptor desc = $$serialDesc;
          CompositeDecoder input = decoder.beginStructure(desc);
          boolean done;
          int index;
          if(input.decodeSequentially()) {
            // Both lists are read in index order when the decoder works sequentially.
            incoming = (ArrayList)input.decodeSerializableElement(desc, 0, new ArrayListSerializer<>(Challenge.$serializer.INSTANCE));
            outgoing = (ArrayList)input.decodeSerializableElement(desc, 1, new ArrayListSerializer<>(Challenge.$serializer.INSTANCE));
            index = Integer.MAX_VALUE;
          } else {
            done = false;

            do {
              int i = input.decodeElementIndex(desc);
              if(i != -1) {
                if(i != 0) {
                  if(i != 1) {
                    throw new UnknownFieldException(i);
                  }

                  // A repeated "out" array goes through update, which lets the list serializer
                  // build on the list already decoded.
                  index = seen & 2;
                  KSerializer local = new ArrayListSerializer<>(Challenge.$serializer.INSTANCE);
                  if(index != 0) {
                    outgoing = (ArrayList)input.updateSerializableElement(desc, 1, local, outgoing);
                  } else {
                    outgoing = (ArrayList)input.decodeSerializableElement(desc, 1, local);
                  }

                  seen |= 2;
                } else {
                  // The same merge rule applies to a repeated "in" array.
                  index = seen & 1;
                  KSerializer local = new ArrayListSerializer<>(Challenge.$serializer.INSTANCE);
                  if(index != 0) {
                    incoming = (ArrayList)input.updateSerializableElement(desc, 0, local, incoming);
                  } else {
                    incoming = (ArrayList)input.decodeSerializableElement(desc, 0, local);
                  }

                  seen |= 1;
                }
              } else {
                done = true;
              }
            } while(!done);

            index = seen;
          }

          input.endStructure(desc);
          // The mask constructor supplies empty lists for any absent key.
          return new Data(index, incoming, outgoing, null);
        }


        @Override
        public SerialDescriptor getDescriptor() {
          // Shared descriptor.
          return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, Data data) {
          SerialDescriptor desc = $$serialDesc;
          CompositeEncoder output = encoder.beginStructure(desc);
          // Delegates to writeFields.
          Data.writeFields(data, output, desc);
          output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
          // Two list serializers built over the same Challenge serializer instance.
          return new KSerializer[]{new ArrayListSerializer<>(Challenge.$serializer.INSTANCE), new ArrayListSerializer<>(Challenge.$serializer.INSTANCE)};
        }

        private $serializer() {
        }

        static {
          // Unnamed class, so the descriptor uses the full class path. "in" and "out" are both
          // optional.
          PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("com.dorsatec.acidapechess.LichessLobbyConnection.ChallengesMessage.Data", INSTANCE, 2);
          descriptor.addElement("in", true);
          descriptor.addElement("out", true);
          $$serialDesc = descriptor;
        }
      }

      /**
       * Defaults shared with the mask constructor: two separate empty lists.
       */
      public Data() {
        this.incoming = new ArrayList<>();
        this.outgoing = new ArrayList<>();
      }

      public static final void writeFields(Data self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // A list is written when it differs by equals from a new empty ArrayList, so an empty list
        // is omitted unless defaults are encoded.
        if(!Intrinsics.areEqual(self.incoming, new ArrayList()) || output.shouldEncodeElementDefault(serialDesc, 0)) {
          output.encodeSerializableElement(serialDesc, 0, new ArrayListSerializer<>(Challenge.$serializer.INSTANCE), self.incoming);
        }

        if(!Intrinsics.areEqual(self.outgoing, new ArrayList()) || output.shouldEncodeElementDefault(serialDesc, 1)) {
          output.encodeSerializableElement(serialDesc, 1, new ArrayListSerializer<>(Challenge.$serializer.INSTANCE), self.outgoing);
        }

      }

      /**
       * With mask 2 only outgoing is taken from the input, and incoming becomes a new empty list.
       */
      public Data(int seen, ArrayList<Challenge> incoming, ArrayList<Challenge> outgoing, SerializationConstructorMarker marker) {
        if((seen & 1) != 0) {
          this.incoming = incoming;
        } else {
          this.incoming = new ArrayList<>();
        }

        if((seen & 2) != 0) {
          this.outgoing = outgoing;
        } else {
          this.outgoing = new ArrayList<>();
        }

      }

      /**
       * One challenge entry with eleven optional fields, each with a default: empty strings,
       * nested objects built with their no-arg constructors, and false for rated.
       */
      @Serializable
      public static final class Challenge {

        /**
         * Serial name "id". It is copied into both incoming and outgoing app challenges.
         */
        private String challengeId;
        /**
         * Serial "status". It is decoded but not read by the converters here.
         */
        private String status;
        /**
         * Provides the name and rating shown for incoming challenges.
         */
        private Challenger challenger;
        /**
         * Provides the destination name for both directions and the rating for incoming ones.
         */
        private DestUser destUser;
        /**
         * The key is compared with the configured variant for outgoing challenges; the name is
         * copied for incoming ones.
         */
        private Variant variant;
        /**
         * Defaults to false when absent.
         */
        private boolean rated;
        /**
         * Serial "speed". It is decoded but not used by the converters.
         */
        private String speed;
        /**
         * Supplies the limit and increment, and for incoming challenges the time type that chooses
         * the TimeMode.
         */
        private TimeControl timeControl;
        /**
         * Matched exactly against "white" and "black"; any other value maps to a null PlayerColor.
         */
        private String color;
        /**
         * Serial "perf". It is decoded but has no getter here.
         */
        private Perf perf;
        /**
         * Serial "direction". It is decoded but not read.
         */
        private String direction;

        public final String getChallengeId() {
          return this.challengeId;
        }

        public final Challenger getChallenger() {
          return this.challenger;
        }

        public final DestUser getDestUser() {
          return this.destUser;
        }

        public final Variant getVariant() {
          return this.variant;
        }

        public final boolean isRated() {
          return this.rated;
        }

        public final TimeControl getTimeControl() {
          return this.timeControl;
        }

        public final String getColor() {
          return this.color;
        }

        /**
         * Companion exposing the Challenge serializer.
         */
        public static final Companion Companion = new Companion(null);

        public static final class Companion {

          private Companion() {}

          public Companion(DefaultConstructorMarker marker) {
            this();
          }

          public final KSerializer<Challenge> serializer() {
            return Challenge.$serializer.INSTANCE;
          }
        }

        /**
         * Serializer for all eleven challenge fields, indices 0 to 10 in declaration order.
         */
        public static final class $serializer implements GeneratedSerializer<Challenge> {
          public static final $serializer INSTANCE = new Challenge.$serializer();
          private static final SerialDescriptor $$serialDesc;

          @Override
          public Challenge patch(Decoder decoder, Challenge old) {
            // Default library patch.
            return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
          }

          @Override
          public Challenge deserialize(Decoder decoder) {
            // seen uses one bit per index, from 1 for "id" up to 1024 for "direction". For
            // example, an entry with only id, timeControl and color gives 1|128|256 = 385.
            int seen = 0;
            boolean rated = false;
            String challengeId = null;
            String status = null;
            Challenger challenger = null;
            DestUser destUser = null;
            Variant variant = null;
            String speed = null;
            TimeControl timeControl = null;
            String color = null;
            Perf perf = null;
            String direction = null;
            SerialDescriptor desc = $$serialDesc;
            CompositeDecoder input = decoder.beginStructure(desc);
            boolean done;
            int index;
            // The sequential path reads every element in index order and marks all of them
            // present.
            if(input.decodeSequentially()) {
              challengeId = input.decodeStringElement(desc, 0);
              status = input.decodeStringElement(desc, 1);
              challenger = (Challenger)input.decodeSerializableElement(desc, 2, Challenger.$serializer.INSTANCE);
              destUser = (DestUser)input.decodeSerializableElement(desc, 3, DestUser.$serializer.INSTANCE);
              variant = (Variant)input.decodeSerializableElement(desc, 4, Variant.$serializer.INSTANCE);
              rated = input.decodeBooleanElement(desc, 5);
              speed = input.decodeStringElement(desc, 6);
              timeControl = (TimeControl)input.decodeSerializableElement(desc, 7, TimeControl.$serializer.INSTANCE);
              color = input.decodeStringElement(desc, 8);
              perf = (Perf)input.decodeSerializableElement(desc, 9, Perf.$serializer.INSTANCE);
              direction = input.decodeStringElement(desc, 10);
              index = Integer.MAX_VALUE;
            } else {
              done = false;

              int i;
              do {
                i = input.decodeElementIndex(desc);
                // Each case stores one field and sets its bit. -1 ends the object and an
                // unexpected index throws UnknownFieldException.
                switch(i) {
                  case -1:
                    done = true;
                    break;
                  case 0:
                    challengeId = input.decodeStringElement(desc, 0);
                    seen |= 1;
                    break;
                  case 1:
                    status = input.decodeStringElement(desc, 1);
                    seen |= 2;
                    break;
                  case 2:
                    // Nested objects seen twice are merged through update. Strings and booleans
                    // are simply overwritten by the later value.
                    index = seen & 4;
                    KSerializer local = Challenger.$serializer.INSTANCE;
                    if(index != 0) {
                      challenger = (Challenger)input.updateSerializableElement(desc, 2, local, challenger);
                    } else {
                      challenger = (Challenger)input.decodeSerializableElement(desc, 2, local);
                    }

                    seen |= 4;
                    break;
                  case 3:
                    index = seen & 8;
                    local = DestUser.$serializer.INSTANCE;
                    if(index != 0) {
                      destUser = (DestUser)input.updateSerializableElement(desc, 3, local, destUser);
                    } else {
                      destUser = (DestUser)input.decodeSerializableElement(desc, 3, local);
                    }

                    seen |= 8;
                    break;
                  case 4:
                    index = seen & 16;
                    local = Variant.$serializer.INSTANCE;
                    if(index != 0) {
                      variant = (Variant)input.updateSerializableElement(desc, 4, local, variant);
                    } else {
                      variant = (Variant)input.decodeSerializableElement(desc, 4, local);
                    }

                    seen |= 16;
                    break;
                  case 5:
                    rated = input.decodeBooleanElement(desc, 5);
                    seen |= 32;
                    break;
                  case 6:
                    speed = input.decodeStringElement(desc, 6);
                    seen |= 64;
                    break;
                  case 7:
                    index = seen & 128;
                    local = TimeControl.$serializer.INSTANCE;
                    if(index != 0) {
                      timeControl = (TimeControl)input.updateSerializableElement(desc, 7, local, timeControl);
                    } else {
                      timeControl = (TimeControl)input.decodeSerializableElement(desc, 7, local);
                    }

                    seen |= 128;
                    break;
                  case 8:
                    color = input.decodeStringElement(desc, 8);
                    seen |= 256;
                    break;
                  case 9:
                    index = seen & 512;
                    local = Perf.$serializer.INSTANCE;
                    if(index != 0) {
                      perf = (Perf)input.updateSerializableElement(desc, 9, local, perf);
                    } else {
                      perf = (Perf)input.decodeSerializableElement(desc, 9, local);
                    }

                    seen |= 512;
                    break;
                  case 10:
                    direction = input.decodeStringElement(desc, 10);
                    seen |= 1024;
                    break;
                  default:
                    throw new UnknownFieldException(i);
                }
              } while(!done);

              index = seen;
            }

            input.endStructure(desc);
            // The mask constructor replaces each field whose bit is clear with its default.
            return new Challenge(index, challengeId, status, challenger, destUser, variant, rated, speed, timeControl, color, perf, direction, null);
          }

          @Override
          public SerialDescriptor getDescriptor() {
            // Shared descriptor.
            return $$serialDesc;
          }

          @Override
          public void serialize(Encoder encoder, Challenge challenge) {
            SerialDescriptor desc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(desc);
            // Delegates to writeFields.
            Challenge.writeFields(challenge, output, desc);
            output.endStructure(desc);
          }

          @Override
          public KSerializer<?>[] childSerializers() {
            // The order must follow the element indices: strings at 0, 1, 6, 8 and 10, nested
            // serializers at 2, 3, 4, 7 and 9, and the boolean at 5.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, Challenger.$serializer.INSTANCE, DestUser.$serializer.INSTANCE, Variant.$serializer.INSTANCE, BooleanSerializer.INSTANCE, StringSerializer.INSTANCE, TimeControl.$serializer.INSTANCE, StringSerializer.INSTANCE, Perf.$serializer.INSTANCE, StringSerializer.INSTANCE};
          }

          private $serializer() {
          }

          static {
            // Eleven optional elements under the full class path. "id" maps to challengeId.
            PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("com.dorsatec.acidapechess.LichessLobbyConnection.ChallengesMessage.Data.Challenge", INSTANCE, 11);
            descriptor.addElement("id", true);
            descriptor.addElement("status", true);
            descriptor.addElement("challenger", true);
            descriptor.addElement("destUser", true);
            descriptor.addElement("variant", true);
            descriptor.addElement("rated", true);
            descriptor.addElement("speed", true);
            descriptor.addElement("timeControl", true);
            descriptor.addElement("color", true);
            descriptor.addElement("perf", true);
            descriptor.addElement("direction", true);
            $$serialDesc = descriptor;
          }
        }

        /**
         * rated is left at Java's false, which matches the default the mask constructor uses.
         */
        public Challenge() {
          this.challengeId = "";
          this.status = "";
          this.challenger = new Challenger();
          this.destUser = new DestUser();
          this.variant = new Variant();
          this.speed = "";
          this.timeControl = new TimeControl();
          this.color = "";
          this.perf = new Perf();
          this.direction = "";
        }

        /**
         * Every field follows the same rule: written if it differs from its default by
         * Intrinsics.areEqual, or if the encoder asks for defaults.
         */
        public static final void writeFields(Challenge self, CompositeEncoder output, SerialDescriptor serialDesc) {
          if(!Intrinsics.areEqual(self.challengeId, "") || output.shouldEncodeElementDefault(serialDesc, 0)) {
            output.encodeStringElement(serialDesc, 0, self.challengeId);
          }

          if(!Intrinsics.areEqual(self.status, "") || output.shouldEncodeElementDefault(serialDesc, 1)) {
            output.encodeStringElement(serialDesc, 1, self.status);
          }

          if(!Intrinsics.areEqual(self.challenger, new Challenger()) || output.shouldEncodeElementDefault(serialDesc, 2)) {
            output.encodeSerializableElement(serialDesc, 2, Challenger.$serializer.INSTANCE, self.challenger);
          }

          if(!Intrinsics.areEqual(self.destUser, new DestUser()) || output.shouldEncodeElementDefault(serialDesc, 3)) {
            output.encodeSerializableElement(serialDesc, 3, DestUser.$serializer.INSTANCE, self.destUser);
          }

          if(!Intrinsics.areEqual(self.variant, new Variant()) || output.shouldEncodeElementDefault(serialDesc, 4)) {
            output.encodeSerializableElement(serialDesc, 4, Variant.$serializer.INSTANCE, self.variant);
          }

          // A boolean is compared with its false default directly, so true is always written.
          if(self.rated || output.shouldEncodeElementDefault(serialDesc, 5)) {
            output.encodeBooleanElement(serialDesc, 5, self.rated);
          }

          if(!Intrinsics.areEqual(self.speed, "") || output.shouldEncodeElementDefault(serialDesc, 6)) {
            output.encodeStringElement(serialDesc, 6, self.speed);
          }

          if(!Intrinsics.areEqual(self.timeControl, new TimeControl()) || output.shouldEncodeElementDefault(serialDesc, 7)) {
            output.encodeSerializableElement(serialDesc, 7, TimeControl.$serializer.INSTANCE, self.timeControl);
          }

          if(!Intrinsics.areEqual(self.color, "") || output.shouldEncodeElementDefault(serialDesc, 8)) {
            output.encodeStringElement(serialDesc, 8, self.color);
          }

          if(!Intrinsics.areEqual(self.perf, new Perf()) || output.shouldEncodeElementDefault(serialDesc, 9)) {
            output.encodeSerializableElement(serialDesc, 9, Perf.$serializer.INSTANCE, self.perf);
          }

          if(!Intrinsics.areEqual(self.direction, "") || output.shouldEncodeElementDefault(serialDesc, 10)) {
            output.encodeStringElement(serialDesc, 10, self.direction);
          }

        }

        /**
         * Each bit picks the decoded value or the default. With mask 385, only challengeId,
         * timeControl and color are taken from the input.
         */
        public Challenge(int seen, String challengeId, String status, Challenger challenger, DestUser destUser, Variant variant, boolean rated, String speed, TimeControl timeControl, String color, Perf perf, String direction, SerializationConstructorMarker marker) {
          if((seen & 1) != 0) {
            this.challengeId = challengeId;
          } else {
            this.challengeId = "";
          }

          if((seen & 2) != 0) {
            this.status = status;
          } else {
            this.status = "";
          }

          if((seen & 4) != 0) {
            this.challenger = challenger;
          } else {
            this.challenger = new Challenger();
          }

          if((seen & 8) != 0) {
            this.destUser = destUser;
          } else {
            this.destUser = new DestUser();
          }

          if((seen & 16) != 0) {
            this.variant = variant;
          } else {
            this.variant = new Variant();
          }

          if((seen & 32) != 0) {
            this.rated = rated;
          } else {
            this.rated = false;
          }

          if((seen & 64) != 0) {
            this.speed = speed;
          } else {
            this.speed = "";
          }

          if((seen & 128) != 0) {
            this.timeControl = timeControl;
          } else {
            this.timeControl = new TimeControl();
          }

          if((seen & 256) != 0) {
            this.color = color;
          } else {
            this.color = "";
          }

          if((seen & 512) != 0) {
            this.perf = perf;
          } else {
            this.perf = new Perf();
          }

          if((seen & 1024) != 0) {
            this.direction = direction;
          } else {
            this.direction = "";
          }

        }

        /**
         * Time settings of a challenge: "type" string, "limit" and "increment" ints, and "show"
         * text. All are optional and default to empty or 0.
         */
        @Serializable
        public static final class TimeControl {
          private String type;
          /**
           * Copied as-is into both app challenge types. No unit conversion is done here.
           */
          private int limit;
          private int increment;
          private String show;

          public final String getType() {
            return this.type;
          }

          public final int getLimit() {
            return this.limit;
          }

          public final int getIncrement() {
            return this.increment;
          }

          /**
           * Companion exposing the serializer.
           */
          public static final Companion Companion = new Companion(null);

          public static final class Companion {

            private Companion() {}

            public Companion(DefaultConstructorMarker marker) {
              this();
            }

            public final KSerializer<TimeControl> serializer() {
              return TimeControl.$serializer.INSTANCE;
            }
          }

          /**
           * Serializer for the four time control fields.
           */
          public static final class $serializer implements GeneratedSerializer<TimeControl> {
            public static final TimeControl.$serializer INSTANCE = new TimeControl.$serializer();
            private static final SerialDescriptor $$serialDesc;

            @Override
            public TimeControl patch(Decoder decoder, TimeControl old) {
              // Default library patch.
              return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
            }

            @Override
            public TimeControl deserialize(Decoder decoder) {
              // Bits 1, 2, 4 and 8 track type, limit, increment and show.
              int seen = 0;
              String type = null;
              int limit = 0;
              int increment = 0;
              String show = null;
              SerialDescriptor desc = $$serialDesc;
              CompositeDecoder input = decoder.beginStructure(desc);
              boolean done;
              int index;
              if(input.decodeSequentially()) {
                type = input.decodeStringElement(desc, 0);
                limit = input.decodeIntElement(desc, 1);
                increment = input.decodeIntElement(desc, 2);
                show = input.decodeStringElement(desc, 3);
                index = Integer.MAX_VALUE;
              } else {
                done = false;

                int i;
                do {
                  // A chain of index tests instead of a switch. Later duplicates overwrite earlier
                  // ones.
                  i = input.decodeElementIndex(desc);
                  if(i != -1) {
                    if(i != 0) {
                      if(i != 1) {
                        if(i != 2) {
                          if(i != 3) {
                            throw new UnknownFieldException(i);
                          }

                          show = input.decodeStringElement(desc, 3);
                          seen |= 8;
                        } else {
                          increment = input.decodeIntElement(desc, 2);
                          seen |= 4;
                        }
                      } else {
                        limit = input.decodeIntElement(desc, 1);
                        seen |= 2;
                      }
                    } else {
                      type = input.decodeStringElement(desc, 0);
                      seen |= 1;
                    }
                  } else {
                    done = true;
                  }
                } while(!done);

                index = seen;
              }

              input.endStructure(desc);
              // Absent ints become 0 and absent strings become empty.
              return new TimeControl(index, type, limit, increment, show, null);
            }

            @Override
            public SerialDescriptor getDescriptor() {
              // Shared descriptor.
              return $$serialDesc;
            }

            @Override
            public void serialize(Encoder encoder, TimeControl control) {
              SerialDescriptor desc = $$serialDesc;
              CompositeEncoder output = encoder.beginStructure(desc);
              // Delegates to writeFields.
              TimeControl.writeFields(control, output, desc);
              output.endStructure(desc);
            }

            @Override
            public KSerializer<?>[] childSerializers() {
              // String, int, int, string, matching indices 0 to 3.
              return new KSerializer[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE};
            }

            private $serializer() {
            }

            static {
              // Four optional elements; "show" is decoded and kept but not read here.
              PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("com.dorsatec.acidapechess.LichessLobbyConnection.ChallengesMessage.Data.Challenge.TimeControl", INSTANCE, 4);
              descriptor.addElement("type", true);
              descriptor.addElement("limit", true);
              descriptor.addElement("increment", true);
              descriptor.addElement("show", true);
              $$serialDesc = descriptor;
            }
          }

          /**
           * limit and increment are left at Java's 0, which matches the decoding defaults.
           */
          public TimeControl() {
            this.type = "";
            this.show = "";
          }

          /**
           * The ints are skipped when 0 and the strings when empty, unless the encoder encodes
           * defaults.
           */
          public static final void writeFields(TimeControl self, CompositeEncoder output, SerialDescriptor serialDesc) {
            if(!Intrinsics.areEqual(self.type, "") || output.shouldEncodeElementDefault(serialDesc, 0)) {
              output.encodeStringElement(serialDesc, 0, self.type);
            }

            boolean nonDefault;
            if(self.limit != 0) {
              nonDefault = true;
            } else {
              nonDefault = false;
            }

            if(nonDefault || output.shouldEncodeElementDefault(serialDesc, 1)) {
              output.encodeIntElement(serialDesc, 1, self.limit);
            }

            if(self.increment != 0) {
              nonDefault = true;
            } else {
              nonDefault = false;
            }

            if(nonDefault || output.shouldEncodeElementDefault(serialDesc, 2)) {
              output.encodeIntElement(serialDesc, 2, self.increment);
            }

            if(!Intrinsics.areEqual(self.show, "") || output.shouldEncodeElementDefault(serialDesc, 3)) {
              output.encodeStringElement(serialDesc, 3, self.show);
            }

          }

          /**
           * With mask 6 (limit and increment only), type and show become empty strings.
           */
          public TimeControl(int seen, String type, int limit, int increment, String show, SerializationConstructorMarker marker) {
            if((seen & 1) != 0) {
              this.type = type;
            } else {
              this.type = "";
            }

            if((seen & 2) != 0) {
              this.limit = limit;
            } else {
              this.limit = 0;
            }

            if((seen & 4) != 0) {
              this.increment = increment;
            } else {
              this.increment = 0;
            }

            if((seen & 8) != 0) {
              this.show = show;
            } else {
              this.show = "";
            }

          }
        }

        /**
         * Performance category with "icon" and "name" strings. It has no getters, so only the
         * serializer reads it.
         */
        @Serializable
        public static final class Perf {
          private String icon;
          private String name;

          /**
           * Companion exposing the serializer.
           */
          public static final Companion Companion = new Companion(null);

          public static final class Companion {

            private Companion() {}

            public Companion(DefaultConstructorMarker marker) {
              this();
            }

            public final KSerializer<Perf> serializer() {
              return Perf.$serializer.INSTANCE;
            }
          }

          /**
           * Serializer for the two perf strings.
           */
          public static final class $serializer implements GeneratedSerializer<Perf> {
            public static final Perf.$serializer INSTANCE = new Perf.$serializer();
            private static final SerialDescriptor $$serialDesc;

            @Override
            public Perf patch(Decoder decoder, Perf old) {
              // Default library patch.
              return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
            }

            @Override
            public Perf deserialize(Decoder decoder) {
              // Bit 1 for icon and bit 2 for name.
              int seen = 0;
              String icon = null;
              String name = null;
              SerialDescriptor desc = $$serialDesc;
              CompositeDecoder input = decoder.beginStructure(desc);
              boolean done;
              int index;
              if(input.decodeSequentially()) {
                icon = input.decodeStringElement(desc, 0);
                name = input.decodeStringElement(desc, 1);
                index = Integer.MAX_VALUE;
              } else {
                done = false;

                do {
                  int i = input.decodeElementIndex(desc);
                  if(i != -1) {
                    if(i != 0) {
                      if(i != 1) {
                        throw new UnknownFieldException(i);
                      }

                      // A repeated name overwrites the earlier one.
                      name = input.decodeStringElement(desc, 1);
                      seen |= 2;
                    } else {
                      icon = input.decodeStringElement(desc, 0);
                      seen |= 1;
                    }
                  } else {
                    done = true;
                  }
                } while(!done);

                index = seen;
              }

              input.endStructure(desc);
              // Absent fields become empty strings.
              return new Perf(index, icon, name, null);
            }

            @Override
            public SerialDescriptor getDescriptor() {
              // Shared descriptor.
              return $$serialDesc;
            }

            @Override
            public void serialize(Encoder encoder, Perf perf) {
              SerialDescriptor desc = $$serialDesc;
              CompositeEncoder output = encoder.beginStructure(desc);
              // Delegates to writeFields.
              Perf.writeFields(perf, output, desc);
              output.endStructure(desc);
            }

            @Override
            public KSerializer<?>[] childSerializers() {
              // Two string serializers.
              return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
            }

            private $serializer() {
            }

            static {
              // Two optional elements under the full class path.
              PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("com.dorsatec.acidapechess.LichessLobbyConnection.ChallengesMessage.Data.Challenge.Perf", INSTANCE, 2);
              descriptor.addElement("icon", true);
              descriptor.addElement("name", true);
              $$serialDesc = descriptor;
            }
          }

          /**
           * Defaults shared with the mask constructor.
           */
          public Perf() {
            this.icon = "";
            this.name = "";
          }

          public static final void writeFields(Perf self, CompositeEncoder output, SerialDescriptor serialDesc) {
            // Empty strings are omitted unless the encoder encodes defaults.
            if(!Intrinsics.areEqual(self.icon, "") || output.shouldEncodeElementDefault(serialDesc, 0)) {
              output.encodeStringElement(serialDesc, 0, self.icon);
            }

            if(!Intrinsics.areEqual(self.name, "") || output.shouldEncodeElementDefault(serialDesc, 1)) {
              output.encodeStringElement(serialDesc, 1, self.name);
            }

          }

          /**
           * Each bit chooses the decoded string or the empty default.
           */
          public Perf(int seen, String icon, String name, SerializationConstructorMarker marker) {
            if((seen & 1) != 0) {
              this.icon = icon;
            } else {
              this.icon = "";
            }

            if((seen & 2) != 0) {
              this.name = name;
            } else {
              this.name = "";
            }

          }
        }

        /**
         * Variant description with "key", "name" and "short" strings. The key drives sameVariant
         * for outgoing challenges and the name is copied for incoming ones.
         */
        @Serializable
        public static final class Variant {
          /**
           * Compared exactly with AppState.settings.getVariantKey() in toOutgoingChallenge.
           */
          private String key;
          private String name;
          /**
           * Java field for the serial element "short".
           */
          private String shortName;

          public final String getKey() {
            return this.key;
          }

          public final String getName() {
            return this.name;
          }

          /**
           * Companion exposing the serializer.
           */
          public static final Companion Companion = new Companion(null);

          public static final class Companion {

            private Companion() {}

            public Companion(DefaultConstructorMarker marker) {
              this();
            }

            public final KSerializer<Variant> serializer() {
              return Variant.$serializer.INSTANCE;
            }
          }

          /**
           * Serializer for the three variant strings.
           */
          public static final class $serializer implements GeneratedSerializer<Variant> {
            public static final Variant.$serializer INSTANCE = new Variant.$serializer();
            private static final SerialDescriptor $$serialDesc;

            @Override
            public Variant patch(Decoder decoder, Variant old) {
              // Default library patch.
              return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
            }

            @Override
            public Variant deserialize(Decoder decoder) {
              // Bits 1, 2 and 4 track key, name and short.
              int seen = 0;
              String key = null;
              String name = null;
              String shortName = null;
              SerialDescriptor desc = $$serialDesc;
              CompositeDecoder input = decoder.beginStructure(desc);
              boolean done;
              int index;
              if(input.decodeSequentially()) {
                key = input.decodeStringElement(desc, 0);
                name = input.decodeStringElement(desc, 1);
                shortName = input.decodeStringElement(desc, 2);
                index = Integer.MAX_VALUE;
              } else {
                done = false;

                do {
                  int i = input.decodeElementIndex(desc);
                  if(i != -1) {
                    if(i != 0) {
                      if(i != 1) {
                        if(i != 2) {
                          throw new UnknownFieldException(i);
                        }

                        // Index 2 is the "short" element, stored in shortName.
                        shortName = input.decodeStringElement(desc, 2);
                        seen |= 4;
                      } else {
                        name = input.decodeStringElement(desc, 1);
                        seen |= 2;
                      }
                    } else {
                      key = input.decodeStringElement(desc, 0);
                      seen |= 1;
                    }
                  } else {
                    done = true;
                  }
                } while(!done);

                index = seen;
              }

              input.endStructure(desc);
              // Absent strings become empty.
              return new Variant(index, key, name, shortName, null);
            }

            @Override
            public SerialDescriptor getDescriptor() {
              // Shared descriptor.
              return $$serialDesc;
            }

            @Override
            public void serialize(Encoder encoder, Variant variant) {
              SerialDescriptor desc = $$serialDesc;
              CompositeEncoder output = encoder.beginStructure(desc);
              // Delegates to writeFields.
              Variant.writeFields(variant, output, desc);
              output.endStructure(desc);
            }

            @Override
            public KSerializer<?>[] childSerializers() {
              // Three string serializers in index order.
              return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
            }

            private $serializer() {
            }

            static {
              PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("com.dorsatec.acidapechess.LichessLobbyConnection.ChallengesMessage.Data.Challenge.Variant", INSTANCE, 3);
              descriptor.addElement("key", true);
              descriptor.addElement("name", true);
              // The serial name "short" differs from the field name shortName; the index links the
              // two.
              descriptor.addElement("short", true);
              $$serialDesc = descriptor;
            }
          }

          /**
           * Defaults matching the mask constructor.
           */
          public Variant() {
            this.key = "";
            this.name = "";
            this.shortName = "";
          }

          /**
           * Each string is skipped when empty unless the encoder encodes defaults.
           */
          public static final void writeFields(Variant self, CompositeEncoder output, SerialDescriptor serialDesc) {
            if(!Intrinsics.areEqual(self.key, "") || output.shouldEncodeElementDefault(serialDesc, 0)) {
              output.encodeStringElement(serialDesc, 0, self.key);
            }

            if(!Intrinsics.areEqual(self.name, "") || output.shouldEncodeElementDefault(serialDesc, 1)) {
              output.encodeStringElement(serialDesc, 1, self.name);
            }

            if(!Intrinsics.areEqual(self.shortName, "") || output.shouldEncodeElementDefault(serialDesc, 2)) {
              output.encodeStringElement(serialDesc, 2, self.shortName);
            }

          }

          /**
           * Each bit chooses the decoded string or the empty default.
           */
          public Variant(int seen, String key, String name, String shortName, SerializationConstructorMarker marker) {
            if((seen & 1) != 0) {
              this.key = key;
            } else {
              this.key = "";
            }

            if((seen & 2) != 0) {
              this.name = name;
            } else {
              this.name = "";
            }

            if((seen & 4) != 0) {
              this.shortName = shortName;
            } else {
              this.shortName = "";
            }

          }
        }

        /**
         * The challenged player: id, name, nullable title, rating, provisional and online flags,
         * and lag. Only name and rating have getters.
         */
        @Serializable
        public static final class DestUser {

          /**
           * Java field for the serial element "id".
           */
          private String userId;
          private String name;
          /**
           * The only nullable field: its default is null, not an empty string.
           */
          private String title;
          /**
           * toIncomingChallenge treats 0, which is also the absent default, as no rating.
           */
          private int rating;
          private boolean provisional;
          private boolean online;
          private int lag;

          public final int getRating() {
            return this.rating;
          }

          public final String getName() {
            return this.name;
          }


          /**
           * Companion exposing the serializer.
           */
          public static final Companion Companion = new Companion(null);

          public static final class Companion {

            private Companion() {}

            public Companion(DefaultConstructorMarker marker) {
              this();
            }

            public final KSerializer<DestUser> serializer() {
              return DestUser.$serializer.INSTANCE;
            }
          }

          /**
           * Serializer for the seven destination user fields.
           */
          public static final class $serializer implements GeneratedSerializer<DestUser> {
            public static final DestUser.$serializer INSTANCE = new DestUser.$serializer();
            private static final SerialDescriptor $$serialDesc;

            @Override
            public DestUser patch(Decoder decoder, DestUser old) {
              // Default library patch.
              return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
            }

            @Override
            public DestUser deserialize(Decoder decoder) {
              // One bit per index, from 1 for "id" to 64 for "lag".
              int seen = 0;
              String id = null;
              String name = null;
              String title = null;
              int rating = 0;
              boolean provisional = false;
              boolean online = false;
              int lag = 0;
              SerialDescriptor desc = $$serialDesc;
              CompositeDecoder input = decoder.beginStructure(desc);
              boolean done;
              int index;
              if(input.decodeSequentially()) {
                id = input.decodeStringElement(desc, 0);
                name = input.decodeStringElement(desc, 1);
                // The title is decoded through a nullable serializer, so an explicit null is
                // accepted.
                title = (String)input.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE);
                rating = input.decodeIntElement(desc, 3);
                provisional = input.decodeBooleanElement(desc, 4);
                online = input.decodeBooleanElement(desc, 5);
                lag = input.decodeIntElement(desc, 6);
                index = Integer.MAX_VALUE;
              } else {
                done = false;

                int i;
                do {
                  i = input.decodeElementIndex(desc);
                  switch(i) {
                    case -1:
                      done = true;
                      break;
                    case 0:
                      id = input.decodeStringElement(desc, 0);
                      seen |= 1;
                      break;
                    case 1:
                      name = input.decodeStringElement(desc, 1);
                      seen |= 2;
                      break;
                    case 2:
                      // A repeated title is merged through the nullable update path. Other fields
                      // are overwritten.
                      index = seen & 4;
                      KSerializer local = StringSerializer.INSTANCE;
                      if(index != 0) {
                        title = (String)input.updateNullableSerializableElement(desc, 2, local, title);
                      } else {
                        title = (String)input.decodeNullableSerializableElement(desc, 2, local);
                      }

                      seen |= 4;
                      break;
                    case 3:
                      rating = input.decodeIntElement(desc, 3);
                      seen |= 8;
                      break;
                    case 4:
                      provisional = input.decodeBooleanElement(desc, 4);
                      seen |= 16;
                      break;
                    case 5:
                      online = input.decodeBooleanElement(desc, 5);
                      seen |= 32;
                      break;
                    case 6:
                      lag = input.decodeIntElement(desc, 6);
                      seen |= 64;
                      break;
                    default:
                      throw new UnknownFieldException(i);
                  }
                } while(!done);

                index = seen;
              }

              input.endStructure(desc);
              // Fields missing from the mask fall back to empty strings, null, 0 or false.
              return new DestUser(index, id, name, title, rating, provisional, online, lag, null);
            }

            @Override
            public SerialDescriptor getDescriptor() {
              // Shared descriptor.
              return $$serialDesc;
            }

            @Override
            public void serialize(Encoder encoder, DestUser user) {
              SerialDescriptor desc = $$serialDesc;
              CompositeEncoder output = encoder.beginStructure(desc);
              // Delegates to writeFields.
              DestUser.writeFields(user, output, desc);
              output.endStructure(desc);
            }

            @Override
            public KSerializer<?>[] childSerializers() {
              // Index order: two strings, nullable string, int, two booleans, int.
              return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, NullableSerializerKt.makeNullable(StringSerializer.INSTANCE), IntSerializer.INSTANCE, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, IntSerializer.INSTANCE};
            }

            private $serializer() {
            }

            static {
              // Seven optional elements under the full class path.
              PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("com.dorsatec.acidapechess.LichessLobbyConnection.ChallengesMessage.Data.Challenge.DestUser", INSTANCE, 7);
              descriptor.addElement("id", true);
              descriptor.addElement("name", true);
              descriptor.addElement("title", true);
              descriptor.addElement("rating", true);
              descriptor.addElement("provisional", true);
              descriptor.addElement("online", true);
              descriptor.addElement("lag", true);
              $$serialDesc = descriptor;
            }
          }

          /**
           * title, rating, flags and lag keep Java defaults (null, 0, false), which match the
           * decoding defaults.
           */
          public DestUser() {
            this.userId = "";
            this.name = "";
          }

          /**
           * Every field is omitted when it equals its default, unless the encoder encodes
           * defaults.
           */
          public static final void writeFields(DestUser self, CompositeEncoder output, SerialDescriptor serialDesc) {
            if(!Intrinsics.areEqual(self.userId, "") || output.shouldEncodeElementDefault(serialDesc, 0)) {
              output.encodeStringElement(serialDesc, 0, self.userId);
            }

            if(!Intrinsics.areEqual(self.name, "") || output.shouldEncodeElementDefault(serialDesc, 1)) {
              output.encodeStringElement(serialDesc, 1, self.name);
            }

            // A null title is skipped, and a non-null one is written through the nullable
            // serializer.
            if(!Intrinsics.areEqual(self.title, null) || output.shouldEncodeElementDefault(serialDesc, 2)) {
              output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.title);
            }

            boolean nonDefault;
            if(self.rating != 0) {
              nonDefault = true;
            } else {
              nonDefault = false;
            }

            if(nonDefault || output.shouldEncodeElementDefault(serialDesc, 3)) {
              output.encodeIntElement(serialDesc, 3, self.rating);
            }

            if(self.provisional || output.shouldEncodeElementDefault(serialDesc, 4)) {
              output.encodeBooleanElement(serialDesc, 4, self.provisional);
            }

            if(self.online || output.shouldEncodeElementDefault(serialDesc, 5)) {
              output.encodeBooleanElement(serialDesc, 5, self.online);
            }

            if(self.lag != 0) {
              nonDefault = true;
            } else {
              nonDefault = false;
            }

            if(nonDefault || output.shouldEncodeElementDefault(serialDesc, 6)) {
              output.encodeIntElement(serialDesc, 6, self.lag);
            }

          }

          /**
           * Worked case: mask 2|8 = 10 keeps only name and rating; userId becomes empty and title
           * stays null.
           */
          public DestUser(int seen, String id, String name, String title, int rating, boolean provisional, boolean online, int lag, SerializationConstructorMarker marker) {
            if((seen & 1) != 0) {
              this.userId = id;
            } else {
              this.userId = "";
            }

            if((seen & 2) != 0) {
              this.name = name;
            } else {
              this.name = "";
            }

            if((seen & 4) != 0) {
              this.title = title;
            } else {
              this.title = null;
            }

            if((seen & 8) != 0) {
              this.rating = rating;
            } else {
              this.rating = 0;
            }

            if((seen & 16) != 0) {
              this.provisional = provisional;
            } else {
              this.provisional = false;
            }

            if((seen & 32) != 0) {
              this.online = online;
            } else {
              this.online = false;
            }

            if((seen & 64) != 0) {
              this.lag = lag;
            } else {
              this.lag = 0;
            }

          }
        }

        /**
         * The challenging player, with the same seven fields and defaults as DestUser.
         */
        @Serializable
        public static final class Challenger {

          /**
           * Java field for the serial element "id".
           */
          private String challengerId;
          private String name;
          /**
           * Nullable; the absent default is null.
           */
          private String title;
          /**
           * A value of 0 is shown as no rating in toIncomingChallenge.
           */
          private int rating;
          private boolean provisional;
          private boolean online;
          private int lag;

          public final int getRating() {
            return this.rating;
          }

          public final String getName() {
            return this.name;
          }

          /**
           * Companion exposing the serializer.
           */
          public static final Companion Companion = new Companion(null);

          public static final class Companion {

            private Companion() {}

            public Companion(DefaultConstructorMarker marker) {
              this();
            }

            public final KSerializer<Challenger> serializer() {
              return Challenger.$serializer.INSTANCE;
            }
          }

          /**
           * Serializer for the seven challenger fields, laid out as in DestUser.
           */
          public static final class $serializer implements GeneratedSerializer<Challenger> {
            public static final Challenger.$serializer INSTANCE = new Challenger.$serializer();
            private static final SerialDescriptor $$serialDesc;

            @Override
            public Challenger patch(Decoder decoder, Challenger old) {
              // Default library patch.
              return GeneratedSerializer.DefaultImpls.patch(this, decoder, old);
            }

            @Override
            public Challenger deserialize(Decoder decoder) {
              // Bits 1 to 64 follow indices 0 to 6.
              int seen = 0;
              String id = null;
              String name = null;
              String title = null;
              int rating = 0;
              boolean provisional = false;
              boolean online = false;
              int lag = 0;
              SerialDescriptor desc = $$serialDesc;
              CompositeDecoder input = decoder.beginStructure(desc);
              boolean done;
              int index;
              if(input.decodeSequentially()) {
                id = input.decodeStringElement(desc, 0);
                name = input.decodeStringElement(desc, 1);
                // The nullable title accepts an explicit null.
                title = (String)input.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE);
                rating = input.decodeIntElement(desc, 3);
                provisional = input.decodeBooleanElement(desc, 4);
                online = input.decodeBooleanElement(desc, 5);
                lag = input.decodeIntElement(desc, 6);
                index = Integer.MAX_VALUE;
              } else {
                done = false;

                int i;
                do {
                  i = input.decodeElementIndex(desc);
                  switch(i) {
                    case -1:
                      done = true;
                      break;
                    case 0:
                      id = input.decodeStringElement(desc, 0);
                      seen |= 1;
                      break;
                    case 1:
                      name = input.decodeStringElement(desc, 1);
                      seen |= 2;
                      break;
                    case 2:
                      // A repeated title is merged through update; the other fields are
                      // overwritten.
                      index = seen & 4;
                      KSerializer local = StringSerializer.INSTANCE;
                      if(index != 0) {
                        title = (String)input.updateNullableSerializableElement(desc, 2, local, title);
                      } else {
                        title = (String)input.decodeNullableSerializableElement(desc, 2, local);
                      }

                      seen |= 4;
                      break;
                    case 3:
                      rating = input.decodeIntElement(desc, 3);
                      seen |= 8;
                      break;
                    case 4:
                      provisional = input.decodeBooleanElement(desc, 4);
                      seen |= 16;
                      break;
                    case 5:
                      online = input.decodeBooleanElement(desc, 5);
                      seen |= 32;
                      break;
                    case 6:
                      lag = input.decodeIntElement(desc, 6);
                      seen |= 64;
                      break;
                    default:
                      throw new UnknownFieldException(i);
                  }
                } while(!done);

                index = seen;
              }

              input.endStructure(desc);
              // Absent fields take the defaults in the mask constructor.
              return new Challenger(index, id, name, title, rating, provisional, online, lag, null);
            }

            @Override
            public SerialDescriptor getDescriptor() {
              // Shared descriptor.
              return $$serialDesc;
            }

            @Override
            public void serialize(Encoder encoder, Challenger challenger) {
              SerialDescriptor desc = $$serialDesc;
              CompositeEncoder output = encoder.beginStructure(desc);
              // Delegates to writeFields.
              Challenger.writeFields(challenger, output, desc);
              output.endStructure(desc);
            }

            @Override
            public KSerializer<?>[] childSerializers() {
              // Same serializer order as DestUser.
              return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, NullableSerializerKt.makeNullable(StringSerializer.INSTANCE), IntSerializer.INSTANCE, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, IntSerializer.INSTANCE};
            }

            private $serializer() {
            }

            static {
              // Seven optional elements under the full class path.
              PluginGeneratedSerialDescriptor descriptor = new SerialClassDescImpl("com.dorsatec.acidapechess.LichessLobbyConnection.ChallengesMessage.Data.Challenge.Challenger", INSTANCE, 7);
              descriptor.addElement("id", true);
              descriptor.addElement("name", true);
              descriptor.addElement("title", true);
              descriptor.addElement("rating", true);
              descriptor.addElement("provisional", true);
              descriptor.addElement("online", true);
              descriptor.addElement("lag", true);
              $$serialDesc = descriptor;
            }
          }

          /**
           * Other fields keep Java defaults that match the decoding defaults.
           */
          public Challenger() {
            this.challengerId = "";
            this.name = "";
          }

          public static final void writeFields(Challenger self, CompositeEncoder output, SerialDescriptor serialDesc) {
            // Fields equal to their default are omitted unless the encoder encodes defaults.
            if(!Intrinsics.areEqual(self.challengerId, "") || output.shouldEncodeElementDefault(serialDesc, 0)) {
              output.encodeStringElement(serialDesc, 0, self.challengerId);
            }

            if(!Intrinsics.areEqual(self.name, "") || output.shouldEncodeElementDefault(serialDesc, 1)) {
              output.encodeStringElement(serialDesc, 1, self.name);
            }

            // A null title is not written.
            if(!Intrinsics.areEqual(self.title, null) || output.shouldEncodeElementDefault(serialDesc, 2)) {
              output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.title);
            }

            boolean nonDefault;
            if(self.rating != 0) {
              nonDefault = true;
            } else {
              nonDefault = false;
            }

            if(nonDefault || output.shouldEncodeElementDefault(serialDesc, 3)) {
              output.encodeIntElement(serialDesc, 3, self.rating);
            }

            if(self.provisional || output.shouldEncodeElementDefault(serialDesc, 4)) {
              output.encodeBooleanElement(serialDesc, 4, self.provisional);
            }

            if(self.online || output.shouldEncodeElementDefault(serialDesc, 5)) {
              output.encodeBooleanElement(serialDesc, 5, self.online);
            }

            if(self.lag != 0) {
              nonDefault = true;
            } else {
              nonDefault = false;
            }

            if(nonDefault || output.shouldEncodeElementDefault(serialDesc, 6)) {
              output.encodeIntElement(serialDesc, 6, self.lag);
            }

          }

          /**
           * Each bit picks the decoded value or the default; title falls back to null.
           */
          public Challenger(int seen, String id, String name, String title, int rating, boolean provisional, boolean online, int lag, SerializationConstructorMarker marker) {
            if((seen & 1) != 0) {
              this.challengerId = id;
            } else {
              this.challengerId = "";
            }

            if((seen & 2) != 0) {
              this.name = name;
            } else {
              this.name = "";
            }

            if((seen & 4) != 0) {
              this.title = title;
            } else {
              this.title = null;
            }

            if((seen & 8) != 0) {
              this.rating = rating;
            } else {
              this.rating = 0;
            }

            if((seen & 16) != 0) {
              this.provisional = provisional;
            } else {
              this.provisional = false;
            }

            if((seen & 32) != 0) {
              this.online = online;
            } else {
              this.online = false;
            }

            if((seen & 64) != 0) {
              this.lag = lag;
            } else {
              this.lag = 0;
            }

          }
        }
      }
    }

  }

  /**
   * Immutable snapshot of lobby counts. handlePong builds one per pong, combining the base class
   * online count with the pong's realtime and correspondence numbers.
   */
  public static final class LobbyStats {
    private final int realtime;
    private final int online;
    private final int correspondence;

    /**
     * The parameter order (online, correspondence, realtime) differs from the field declaration
     * order, so callers must pass arguments by this order.
     */
    public LobbyStats(int online, int correspondence, int realtime) {
      super();
      this.online = online;
      this.correspondence = correspondence;
      this.realtime = realtime;
    }

    public final int getOnline() {
      return online;
    }

    public final int getCorrespondence() {
      return correspondence;
    }

    public final int getRealtime() {
      return realtime;
    }
  }

  @Override
  public String getEndpoint() {
    // Appends the configured version to a fixed path; for example, version 4 gives
    // "lobby/socket/v4".
    return "lobby/socket/v" + AppState.settings.getVersion();
  }

  public final LobbyStats getStats() {
    // Null until the first pong has been handled.
    return this.stats;
  }

  private void handlePong(PongMessage msg) {
    // online comes from getOnlineCount; the pong supplies the other two counts.
    updateStats(new LobbyStats(getOnlineCount(), msg.getCorrespondence(), msg.getRealtime()));

    // The first pong on a connection sends the following_onlines topic once. Later pongs skip it
    // until onClose clears the flag.
    if(!followingSubscribed) {
      followingSubscribed = true;
      LichessSocketConnection.sendTopic(this, "following_onlines", false, 2, null);
    }
  }

  private void updateStats(LobbyStats s) {
    // The stats are replaced before onReady runs, so the callback can read them through getStats.
    stats = s;
    if (onReady != null) {
      onReady.invoke();
    }
  }

  private void handleFollowingOnlines(FollowingOnlinesMessage followingOnlines) {
    // Logged whether or not a handler is set.
    EventLogger.log(() -> "following onlines: " + followingOnlines.getUsernames());

    if(onFollowingOnlines != null) {
      List<String> usernames = followingOnlines.getUsernames();
      // collectionSizeOrDefault returns the list's size for a collection, so the new list is
      // presized exactly.
      List<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(usernames, 10));
      for (String username : usernames) {
        // Order is kept; each name is normalized before reaching the handler.
        names.add(LobbyContext.Companion.normalizeUsername(username));
      }

      onFollowingOnlines.invoke(names);
    }
  }

  private void handleFollowingEnters(FollowingEntersMessage msg) {
    EventLogger.log(() -> "following enters: " + msg.getUsername());

    if(onFollowingEnters != null) {
      // Passes the single username on after normalization.
      onFollowingEnters.invoke(LobbyContext.Companion.normalizeUsername(msg.getUsername()));
    }

  }

  private void handleFollowingLeaves(FollowingLeavesMessage msg) {
    EventLogger.log(() -> "following leaves: " + msg.getUsername());

    if(onFollowingLeaves != null) {
      // Same normalization as for enters, then the callback stored by cancelChallengeSetter.
      onFollowingLeaves.invoke(LobbyContext.Companion.normalizeUsername(msg.getUsername()));
    }

  }

  private void handleRedirect(RedirectMessage msg) {
    // The raw id is logged before the duplicate check, so repeats appear twice in the log.
    EventLogger.log(() -> "redirect: " + msg.getData().getGameId());

    String gameId = msg.getData().getGameId();

    // A game id seen before is only logged. A missing id falls back to Data's default, so id-less
    // redirects share one key as well.
    if(seenRedirects.contains(gameId)) {
      EventLogger.log(() -> "redirect already handled: " + gameId);
    } else {
      // The id is recorded before the handler runs, so it counts as handled even when onRedirect
      // is null.
      seenRedirects.add(gameId);
      if(onRedirect != null) {
        onRedirect.invoke(new RedirectTarget(gameId));
      }
    }
  }

  private LobbyContext.OutgoingChallenge toOutgoingChallenge(ChallengesMessage.Data.Challenge c) {
    PlayerColor color;
    // Builds the app-side view of a challenge this user sent: id, target name, colour, clock
    // values, variant match and rated flag.
    LobbyContext.OutgoingChallenge challenge = new LobbyContext.OutgoingChallenge();
    challenge.setChallengeId(c.getChallengeId());
    challenge.setDestUserName(c.getDestUser().getName());
    String colorName = c.getColor();
    resolveColor: {
      // The switch on the string's hash only narrows the choice; equals confirms it. Any string
      // other than "white" or "black" leaves the switch and lands on the null assignment below.
      switch(colorName.hashCode()) {
        case 113101865:
          if(colorName.equals("white")) {
            color = PlayerColor.WHITE;
            break resolveColor;
          }
          break;

        case 93818879:
          if(colorName.equals("black")) {
            color = PlayerColor.BLACK;
            break resolveColor;
          }
          break;
      }

      // Reached only when neither colour matched, so color is null for every other value.
      color = null;
    }

    challenge.setColor(color);
    challenge.setLimit(c.getTimeControl().getLimit());
    challenge.setIncrement(c.getTimeControl().getIncrement());
    // True only when the challenge's variant key equals the configured key exactly.
    challenge.setSameVariant(Intrinsics.areEqual(c.getVariant().getKey(), AppState.settings.getVariantKey()));
    // Always starts as not accepted; nothing in this class sets it to true.
    challenge.setAccepted(false);
    challenge.setRated(c.isRated());
    return challenge;
  }

  private void handleChallenges(ChallengesMessage msg) {
    // Logs the sizes, e.g. "challenges: 2 in, 0 out".
    EventLogger.log(() -> "challenges: " + msg.getData().getIncoming().size() + " in, "
        + msg.getData().getOutgoing().size() + " out");

    List<ChallengesMessage.Data.Challenge> incoming = msg.getData().getIncoming();
    List<LobbyContext.IncomingChallenge> incomingChallenges =
        new ArrayList<>(CollectionsKt.collectionSizeOrDefault(incoming, 10));
    // Conversion happens even when no incoming handler is set.
    for (ChallengesMessage.Data.Challenge item : incoming) {
      incomingChallenges.add(this.toIncomingChallenge(item));
    }

    // Incoming is delivered before outgoing for the same message.
    if(onIncomingChallenges != null) {
      onIncomingChallenges.invoke(incomingChallenges);
    }

    // Outgoing entries are converted only after the incoming handler has returned.
    List<ChallengesMessage.Data.Challenge> outgoing = msg.getData().getOutgoing();
    List<LobbyContext.OutgoingChallenge> outgoingChallenges =
        new ArrayList<>(CollectionsKt.collectionSizeOrDefault(outgoing, 10));
    for (ChallengesMessage.Data.Challenge item : outgoing) {
      outgoingChallenges.add(this.toOutgoingChallenge(item));
    }

    if(onOutgoingChallenges != null) {
      onOutgoingChallenges.invoke(outgoingChallenges);
    }

  }

  private LobbyContext.IncomingChallenge toIncomingChallenge(ChallengesMessage.Data.Challenge c) {
    PlayerColor color;
    // The IncomingChallenge is tied to this connection's lobbyContext and the challenge id.
    LobbyContext.IncomingChallenge challenge = new LobbyContext.IncomingChallenge(this.lobbyContext, c.getChallengeId());
    String colorName = c.getColor();
    // Same colour rule as for outgoing challenges: exact "white" or "black", anything else gives
    // null.
    resolveColor: {
      switch(colorName.hashCode()) {
        case 113101865:
          if(colorName.equals("white")) {
            color = PlayerColor.WHITE;
            break resolveColor;
          }
          break;

        case 93818879:
          if(colorName.equals("black")) {
            color = PlayerColor.BLACK;
            break resolveColor;
          }
          break;
      }

      color = null;
    }

    challenge.setColor(color);
    challenge.setChallengerName(c.getChallenger().getName());
    // a rating of 0 means the rating is unknown
    Integer challengerRating = c.getChallenger().getRating();
    // Example: rating 1500 becomes "1500", while 0 becomes null.
    if(challengerRating.intValue() == 0) {
      challengerRating = null;
    }

    // A null rating stays null instead of becoming the text "null".
    challenge.setChallengerRating(challengerRating != null ? String.valueOf(challengerRating.intValue()) : null);
    challenge.setDestUserName(c.getDestUser().getName());
    Integer destUserRating = c.getDestUser().getRating();
    // The destination rating uses the same rule: 0 maps to null.
    if(destUserRating.intValue() == 0) {
      destUserRating = null;
    }

    challenge.setDestUserRating(destUserRating != null ? String.valueOf(destUserRating.intValue()) : null);
    // The display name is copied; the key is not used for incoming challenges.
    challenge.setVariantName(c.getVariant().getName());
    String timeType = c.getTimeControl().getType();
    LobbyContext.TimeMode tm;
    resolveTimeMode: {
      // "unlimited" maps to UNTIMED and "correspondence" to CORRESPONDENCE. Any other type,
      // including an absent one, falls through to CLOCK.
      switch(timeType.hashCode()) {
        case 1887918305:
          if(timeType.equals("unlimited")) {
            tm = LobbyContext.TimeMode.UNTIMED;
            break resolveTimeMode;
          }
          break;

        case -1644384358:
          if(timeType.equals("correspondence")) {
            tm = LobbyContext.TimeMode.CORRESPONDENCE;
            break resolveTimeMode;
          }
          break;
      }

      // Default branch: reached when neither time type matched.
      tm = LobbyContext.TimeMode.CLOCK;
    }

    challenge.setTimeMode(tm);
    challenge.setLimit(c.getTimeControl().getLimit());
    challenge.setIncrement(c.getTimeControl().getIncrement());
    // Boxes the rated flag for the setter.
    challenge.setRated(Boolean.valueOf(c.isRated()));

    return challenge;
  }
}
