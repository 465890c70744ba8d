package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.eventbus.EventBusFactory;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.storage.Settings2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.playersearch.AccountSettingsDialog;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializersKt;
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.ReferenceArraySerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Owns the chess accounts for all servers and keeps them sorted. It stores them as JSON under
 * "chessAccountManager" and re-posts each account's events on its own bus, so listeners subscribe
 * in one place. Accounts are registered and unregistered only through this class.
 */
public final class ChessAccountManager implements AppScoped, Closeable {
    private static final int CREDENTIAL_SLOTS;
    public static final CompanionObject Companion;

    /**
     * LOGIN_GUEST_INDEX and SERVER_INDEX serve as indices into the legacy credentials array: index
     * 1 is read for icc, index 0 for fics. SERVER_INDEX is also the default LegacyState server.
     */
    private static final int LOGIN_GUEST_INDEX = 1;
    private static final int SERVER_INDEX = 0;
    /**
     * Written into every saved State. loadState treats any version of 1 or more as an existing
     * save, even when it holds no accounts.
     */
    private static final int STATE_VERSION = 1;

    private final BaseComponent appContext;
    private final ArrayList<ChessAccount> accounts;
    private final EventBus eventBus;
    private final AccountDetails ficsServer;
    private final AccountDetails iccServer;
    private final AccountDetails lichessServer;
    /**
     * While false, saveState does nothing. loadState clears it so that loading N accounts does not
     * rewrite storage N times.
     */
    private boolean saveEnabled;
    private final List<AccountDetails> servers;

    /**
     * Builds the three server definitions, then restores or creates accounts. The bus and the
     * account list must exist before loadState runs, because addAccount registers on and posts to
     * them.
     */
    public ChessAccountManager(BaseComponent baseComponent) {
        List<AccountDetails> j2;
        this.appContext = baseComponent;
        ActionIcons actionIcons = ActionIcons.INSTANCE;
        // The key string ("lichess", "fics", "icc") is what saved accounts store as their server.
        // Renaming a key makes loadAccount skip those accounts, and the next save leaves them out.
        this.lichessServer = new AccountDetails("lichess", 2131165452, actionIcons.getLichessIcon(), 2131165406, AppAccessorsKt.getStringById(2131624153), AppAccessorsKt.getStringById(2131624154), AppAccessorsKt.getStringById(2131623987), Game.Companion.getKindDisconnectValue(), "https://lichess.org/signup", false, true, false, false, false, false, true, true, false, false, true, true, true, false, true, false, false, true, true, false, true, true, true, true, false, LichessAccountFactory.INSTANCE);
        AccountDetails accountDetails = new AccountDetails("fics", 2131165450, actionIcons.getFicsIcon(), 2131165404, AppAccessorsKt.getStringById(2131624117), AppAccessorsKt.getStringById(2131624117), AppAccessorsKt.getStringById(2131624140), Game.Companion.getKindDrawValue(), "http://www.freechess.org/Register/", false, false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, true, true, false, false, false, true, FicsAccountFactory.INSTANCE);
        this.ficsServer = accountDetails;
        AccountDetails accountDetails2 = new AccountDetails("icc", 2131165451, actionIcons.getIccIcon(), 2131165405, AppAccessorsKt.getStringById(2131624145), AppAccessorsKt.getStringById(2131624145), AppAccessorsKt.getStringById(2131624140), Game.Companion.getKindFlagValue(), "https://www.chessclub.com/register", false, false, true, true, true, true, true, true, true, false, false, false, true, true, true, true, true, false, false, true, false, false, false, false, false, IccAccountFactory.INSTANCE);
        this.iccServer = accountDetails2;
        // getServers returns this list in this order: fics, icc, lichess. loadAccount takes the
        // first server whose key matches.
        j2 = CollectionsKt.listOf(new AccountDetails[]{accountDetails, accountDetails2, this.lichessServer});
        this.servers = j2;
        // Created before loadState, because every addAccount during loading posts Refresh on it.
        this.eventBus = EventBusFactory.createEventBus(this);
        this.accounts = new ArrayList<>();
        // Must be true on entry to loadState, which switches it off around bulk loading and back
        // on afterwards.
        this.saveEnabled = true;
        loadState();
    }

    /**
     * Restores accounts from storage. A state with accounts or with version 1 or more is restored
     * as it is. Only a state with version 0 and no accounts, which is what the State defaults
     * give, gets the default guest accounts and the legacy import.
     */
    private final void loadState() {
        State state = getApp().getStyle().getObject("chessAccountManager", State.class, State.Companion.serializer(), Settings2.Companion.getJson());
        if (!state.getAccounts().isEmpty() || state.getVersion() >= 1) {
            // Saving is suppressed because each loadAccount ends in addAccount, which would
            // otherwise write the whole list once per account. Refresh is still posted for each
            // account.
            this.saveEnabled = false;
            for (AccountState a2 : state.getAccounts()) {
                loadAccount(a2);
            }
            // Nothing is written back here, so accounts skipped for an unknown server stay in
            // storage until the next save.
            this.saveEnabled = true;
            return;
        }
        // Nothing saved yet: create guest accounts and import credentials from the old settings
        this.saveEnabled = false;
        // One guest account per server, each with a fresh random id, created before the legacy
        // import adds any credentialed ones.
        createDefaultAccount(this.lichessServer);
        createDefaultAccount(this.ficsServer);
        createDefaultAccount(this.iccServer);
        loadLegacySettings();
        this.saveEnabled = true;
        // A single write for everything created above. It stores version 1, so the next start
        // takes the restore path even if every account is later removed.
        saveState();
    }

    /**
     * Saves first, then posts Refresh. Refresh is posted even while saving is suppressed.
     */
    private final void saveAndRefresh() {
        saveState();
        this.eventBus.post(new Refresh());
    }

    /**
     * Writes a full snapshot of the current list in its sorted order. Each account is stored as
     * id, server key, guest flag, username and password. Does nothing while saveEnabled is false.
     */
    private final void saveState() {
        if (this.saveEnabled) {
            State state = new State();
            state.setVersion(STATE_VERSION);
            ArrayList<AccountState> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.accounts, 10));
            for (ChessAccount state2 : this.accounts) {
                arrayList.add(new AccountState(state2));
            }
            state.setAccounts(arrayList);
            getApp().getStyle().putObjectWithJson("chessAccountManager", state, State.Companion.serializer());
        }
    }

    /**
     * Sorts in place with AccountOrdering. Called after every add and after every account settings
     * change.
     */
    private final void sortAccounts() {
        CollectionsKt.sortWith(this.accounts, (a, b) -> AccountOrdering.INSTANCE.invoke(a, b));
    }

    /**
     * Rebuilds one saved account. Its server key must match a known server. An unknown key, or ""
     * when the field was missing, is logged and the account is skipped.
     */
    private final void loadAccount(AccountState accountState) {
        Object obj;
        Iterator<AccountDetails> it = this.servers.iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (Intrinsics.areEqual(((AccountDetails) obj).getKey(), accountState.getServer())) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        AccountDetails accountDetails = (AccountDetails) obj;
        if (accountDetails == null) {
            Log2.INSTANCE.info(new MissingServerMessage(accountState));
            return;
        }
        // The saved id is reused as the account's id, so findAccountById keeps working across
        // restarts.
        addAccount(new ChessAccount(getApp(), accountState.getId(), new ChessAccountSettings(accountDetails, accountState.getLoginAsGuest(), accountState.getUsername(), accountState.getPassword())));
    }

    // Applies the default arguments whose bits are set in the mask
    public static void showAddAccountDialogWithDefaults(ChessAccountManager chessAccountManager, AccountDetails accountDetails, boolean z, int i2, Object obj) {
        // Example: mask 3 gives showAddAccountDialog(null, true), which shows the server picker
        // with guest login preset.
        if ((i2 & 1) != 0) {
            accountDetails = null;
        }
        if ((i2 & 2) != 0) {
            z = true;
        }
        chessAccountManager.showAddAccountDialog(accountDetails, z);
    }

    /**
     * Creates a guest account: loginAsGuest true, no username or password, and a new random UUID
     * as its id.
     */
    private final void createDefaultAccount(AccountDetails accountDetails) {
        addAccount(new ChessAccount(getApp(), UUID.randomUUID().toString(), new ChessAccountSettings(accountDetails, true, null, null)));
    }

    /**
     * Imports one legacy login as a non-guest account. It is skipped only when both username and
     * password are null or empty; either one alone is enough to import it.
     */
    private final void loadLegacyCredentials(AccountDetails accountDetails, LegacyState.Credentials credentials) {
        boolean z = credentials.getUsername() == null || credentials.getUsername().length() == 0;
        if (z && (credentials.getPassword() == null || credentials.getPassword().length() == 0)) {
            return;
        }
        addAccount(new ChessAccount(getApp(), UUID.randomUUID().toString(), new ChessAccountSettings(accountDetails, false, credentials.getUsername(), credentials.getPassword())));
    }

    /**
     * Reads the "chessServerSettings" entry. The credentials array needs at least two entries:
     * entry 0 goes to fics and entry 1 to icc.
     */
    private final void loadLegacySettings() {
        LegacyState legacyState = getApp().getStyle().getObject("chessServerSettings", LegacyState.class, LegacyState.Companion.serializer(), Settings2.Companion.getJson());
        loadLegacyCredentials(this.ficsServer, legacyState.getCredentials()[SERVER_INDEX]);
        loadLegacyCredentials(this.iccServer, legacyState.getCredentials()[LOGIN_GUEST_INDEX]);
    }

    /**
     * Static so that the LegacyState defaults can reach it. Always returns 0.
     */
    public static final int getServerIndex() {
        return SERVER_INDEX;
    }

    /**
     * Looks up an account by getAccountName, which is the value saved as the account id. Returns
     * the first match in sorted order, or null if nothing matches.
     */
    public final ChessAccount findAccountById(String str) {
        Object next;
        Iterator<ChessAccount> it = getAccounts().iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (Intrinsics.areEqual(((ChessAccount) next).getAccountName(), str)) {
                break;
            }
        }
        return (ChessAccount) next;
    }

    /**
     * Returns the internal list itself, not a copy. Changes made through it skip sorting, saving,
     * event registration and Refresh.
     */
    public final List<ChessAccount> getAccounts() {
        return this.accounts;
    }

    /**
     * Candidates are the accounts on the given server; when z is true, only those with
     * credentials. They are ordered by AccountRecencyComparator, with hasCredentials breaking
     * ties, and the result is taken from that ordering.
     */
    public final ChessAccount findAccountForServer(AccountDetails accountDetails, boolean z) {
        List<ChessAccount> sameServers = new ArrayList<>();
        for (ChessAccount account : getAccounts()) {
            if (Intrinsics.areEqual(account.getSettings().getServer(), accountDetails)) {
                sameServers.add(account);
            }
        }
        List<ChessAccount> N = sameServers;
        if (z) {
            N = new ArrayList<>();
            for (ChessAccount account : sameServers) {
                if (account.getSettings().getHasCredentials()) {
                    N.add(account);
                }
            }
        }
        AccountRecencyComparator recencyComparator = new AccountRecencyComparator<>();
        return (ChessAccount) CollectionsKt.firstOrNull(CollectionsKt.sortedWith(N, new AccountPreferenceComparator<>(recencyComparator)));
    }

    /**
     * Closes the account first, then unregisters so its bus no longer reaches this manager. It
     * then removes the account, saves and posts Refresh.
     */
    public final void removeAccount(ChessAccount chessAccount) {
        chessAccount.close();
        chessAccount.getEventBus().unregister(this);
        this.accounts.remove(chessAccount);
        saveAndRefresh();
    }

    public final List<AccountDetails> getServers() {
        return this.servers;
    }

    public final ChessAccount getFirstAccount() {
        return (ChessAccount) CollectionsKt.firstOrNull(getAccounts());
    }

    @Override
    public int scaleToPixels(int i2) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, i2);
    }

    /**
     * Registers for the account's events before adding it, then re-sorts, saves and posts Refresh.
     * There is no duplicate check by id or by instance.
     */
    public final void addAccount(ChessAccount chessAccount) {
        chessAccount.getEventBus().register2(this);
        this.accounts.add(chessAccount);
        sortAccounts();
        saveAndRefresh();
    }

    public final EventBus getEventBus() {
        return this.eventBus;
    }

    @Override
    public void close() {
        // Closes every account but leaves them in the list and registered. Nothing is saved.
        for (ChessAccount close : getAccounts()) {
            close.close();
        }
    }

    /**
     * When accountDetails is null, the title is generic, the server picker is shown and the
     * settings start on a server taken from getServers. Otherwise the server is fixed and named in
     * the title. z presets the guest flag, and username and password start null. Confirming adds a
     * new account.
     */
    public final void showAddAccountDialog(AccountDetails accountDetails, boolean z) {
        String str;
        if (accountDetails != null) {
            str = String.format(TextUtils2.unchanged("Add %s Account"), Arrays.copyOf(new Object[]{accountDetails.getDisplayName()}, 1));
        } else {
            str = TextUtils2.unchanged("Add Account");
        }
        AccountSettingsDialog accountSettingsDialog = new AccountSettingsDialog(getApp(), str);
        accountSettingsDialog.setServerVisible(accountDetails == null);
        accountSettingsDialog.setSettings(new ChessAccountSettings(accountDetails == null ? CollectionsKt.first(this.servers) : accountDetails, z, null, null));
        accountSettingsDialog.setOnConfirm(new AccountCreatedHandler(accountSettingsDialog, this));
        accountSettingsDialog.show();
    }

    public final List<ChessAccount.ChallengeInfo> getAccountInfos() {
        ArrayList arrayList = new ArrayList();
        for (ChessAccount challenges : this.accounts) {
            CollectionsKt.addAll(arrayList, challenges.getEngineEvents());
        }
        return arrayList;
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    @Override
    public int scaleToDp(int i2) {
        return AppScoped.DefaultDelegates.toDpInt(this, i2);
    }

    public final AccountDetails getFicsServer() {
        return this.ficsServer;
    }

    @Subscribe
    public final void onEvent(ChessAccount.SettingsChangedEvent accountEventA) {
        // Re-sorts and saves because the sort keys come from the account itself. Posts
        // AccountSettingsChanged rather than Refresh.
        sortAccounts();
        saveState();
        this.eventBus.post(new AccountSettingsChanged(accountEventA.getAccount()));
    }

    public final AccountDetails getIccServer() {
        return this.iccServer;
    }

    public final AccountDetails getLichessServer() {
        return this.lichessServer;
    }

    @Subscribe
    public final void onEvent(ChessAccount.StateChangedEvent accountEventI) {
        // This handler and those below re-post an account event as the matching manager event,
        // passing the account and any payload through unchanged.
        this.eventBus.post(new AccountStatusChanged(accountEventI.getAccount()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.ConnectingEvent accountEventO) {
        this.eventBus.post(new AccountConnecting(accountEventO.getAccount()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.DisconnectedEvent accountEventP) {
        this.eventBus.post(new AccountDisconnected(accountEventP.getAccount()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.LoggedInEvent accountEventK) {
        this.eventBus.post(new AccountAuthenticated(accountEventK.getAccount()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.AccountEventN accountEventN) {
        this.eventBus.post(new AccountRegistered(accountEventN.getAccount()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.ChallengesChangedEvent accountEventL) {
        this.eventBus.post(new AccountBlocked(accountEventL.getAccount()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.GameEntryEvent gameEvent) {
        this.eventBus.post(new AccountGameStateChanged(gameEvent.getAccount(), gameEvent.getEntry()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.EventEntryEvent eventEntryEvent) {
        this.eventBus.post(new AccountSeekChanged(eventEntryEvent.getAccount(), eventEntryEvent.getEntry()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.GameSummaryEvent accountEventG) {
        this.eventBus.post(new AccountOfferChanged(accountEventG.getAccount(), accountEventG.getSummary()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.AccountEventB accountEventB) {
        // The account is told to disconnect before the event is posted, so listeners run after the
        // disconnect call.
        accountEventB.getAccount().disconnect();
        this.eventBus.post(new AccountChallengeAccepted(accountEventB.getAccount()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.LoginFailedEvent accountEventC) {
        // As with an accepted challenge, the disconnect call comes before the event is posted.
        accountEventC.getAccount().disconnect();
        this.eventBus.post(new AccountChallengeDeclined(accountEventC.getAccount()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.AccountEventF accountEventF) {
        this.eventBus.post(new AccountNoticeReceived(accountEventF.getAccount(), accountEventF.getNotice()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.AccountEventD accountEventD) {
        this.eventBus.post(new AccountMessageReceived(accountEventD.getAccount(), accountEventD.getMessage()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.ChatMessageEvent chatMessageEvent) {
        this.eventBus.post(new AccountErrorReported(chatMessageEvent.getAccount(), chatMessageEvent.getMessage()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.AccountStringEventB accountStringEventB) {
        this.eventBus.post(new AccountChatReceived(accountStringEventB.getAccount(), accountStringEventB.getChat()));
    }

    @Subscribe
    public final void onEvent(ChessAccount.AccountStringEvent accountStringEvent) {
        this.eventBus.post(new AccountTitleChanged(accountStringEvent.getAccount(), accountStringEvent.getTitle()));
    }

    /**
     * Stored form of one account. Every field is optional in the JSON; missing fields fall back to
     * id "", server "", loginAsGuest false and null credentials.
     */
    @Serializable
    public static final class AccountState {
        public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
        private String id = "";
        private boolean loginAsGuest;
        private String password;
        private String server = "";
        private String username;

        public AccountState() {
        }

        public static final class Companion {
            private Companion() {
            }

            public final KSerializer<AccountState> serializer() {
                return $serializer.INSTANCE;
            }

            public Companion(DefaultConstructorMarker jVar) {
                this();
            }
        }

        public static final class $serializer implements GeneratedSerializer<AccountState> {
            public static final $serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            static {
                $serializer $serializer = new $serializer();
                INSTANCE = $serializer;
                // The element order fixes the indices 0 to 4 used in deserialize and writeSelf, so
                // all three must stay in step. The true flag marks each element as optional.
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.ChessAccountManager.AccountState", $serializer, 5);
                pluginGeneratedSerialDescriptor.addElement("id", true);
                pluginGeneratedSerialDescriptor.addElement("server", true);
                pluginGeneratedSerialDescriptor.addElement("loginAsGuest", true);
                pluginGeneratedSerialDescriptor.addElement("username", true);
                pluginGeneratedSerialDescriptor.addElement("password", true);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                return new KSerializer[]{stringSerializer, stringSerializer, BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
            }

            @Override
            public AccountState deserialize(Decoder decoder) {
                Object obj;
                String str;
                Object obj2;
                String str2;
                boolean z;
                int i2;
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
                if (beginStructure.decodeSequentially()) {
                    String decodeStringElement = beginStructure.decodeStringElement(descriptor2, 0);
                    String decodeStringElement2 = beginStructure.decodeStringElement(descriptor2, 1);
                    z = beginStructure.decodeBooleanElement(descriptor2, 2);
                    StringSerializer stringSerializer = StringSerializer.INSTANCE;
                    obj = beginStructure.decodeNullableSerializableElement(descriptor2, 3, stringSerializer, (Object) null);
                    str2 = decodeStringElement;
                    obj2 = beginStructure.decodeNullableSerializableElement(descriptor2, 4, stringSerializer, (Object) null);
                    str = decodeStringElement2;
                    // Sequential decoding reads all five elements, so the mask is 31, with bits 0
                    // to 4 set.
                    i2 = 31;
                } else {
                    int i3 = 1;
                    i2 = 0;
                    z = false;
                    Object obj3 = null;
                    Object obj4 = null;
                    String str5 = null;
                    String str6 = null;
                    while (i3 != 0) {
                        int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
                        // -1 marks the end of the object. Any index outside 0 to 4 throws
                        // UnknownFieldException.
                        if (decodeElementIndex == -1) {
                            i3 = 0;
                        } else if (decodeElementIndex == 0) {
                            str5 = beginStructure.decodeStringElement(descriptor2, 0);
                            i2 |= 1;
                        } else if (decodeElementIndex == 1) {
                            str6 = beginStructure.decodeStringElement(descriptor2, 1);
                            i2 |= 2;
                        } else if (decodeElementIndex == 2) {
                            z = beginStructure.decodeBooleanElement(descriptor2, 2);
                            i2 |= 4;
                        } else if (decodeElementIndex == 3) {
                            obj3 = beginStructure.decodeNullableSerializableElement(descriptor2, 3, StringSerializer.INSTANCE, obj3);
                            i2 |= 8;
                        } else if (decodeElementIndex == 4) {
                            obj4 = beginStructure.decodeNullableSerializableElement(descriptor2, 4, StringSerializer.INSTANCE, obj4);
                            i2 |= 16;
                        } else {
                            throw new UnknownFieldException(decodeElementIndex);
                        }
                    }
                    obj = obj3;
                    str = str6;
                    str2 = str5;
                    obj2 = obj4;
                }
                beginStructure.endStructure(descriptor2);
                return new AccountState(i2, str2, str, z, (String) obj, (String) obj2, (SerializationConstructorMarker) null);
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override
            public void serialize(Encoder encoder, AccountState accountState) {
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
                AccountState.writeSelf(accountState, beginStructure, descriptor2);
                beginStructure.endStructure(descriptor2);
            }
        }

        /**
         * Mask constructor used by deserialize. Example: mask 5 (bits 0 and 2) keeps id and
         * loginAsGuest, resets server to "" and sets username and password to null.
         */
        public AccountState(int i2, String str, String str2, boolean z, String str3, String str4, SerializationConstructorMarker serializationConstructorMarker) {
            // The required-field mask is 0, so this test always passes and no field is ever
            // reported missing.
            if ((i2 & 0) == 0) {
                if ((i2 & 1) == 0) {
                    this.id = "";
                } else {
                    this.id = str;
                }
                if ((i2 & 2) == 0) {
                    this.server = "";
                } else {
                    this.server = str2;
                }
                if ((i2 & 4) == 0) {
                    this.loginAsGuest = false;
                } else {
                    this.loginAsGuest = z;
                }
                if ((i2 & 8) == 0) {
                    this.username = null;
                } else {
                    this.username = str3;
                }
                if ((i2 & 16) == 0) {
                    this.password = null;
                } else {
                    this.password = str4;
                }
            } else {
                PluginExceptionsKt.throwMissingFieldException(i2, 0, $serializer.INSTANCE.getDescriptor());
            }
        }

        public final String getId() {
            return this.id;
        }

        public final boolean getLoginAsGuest() {
            return this.loginAsGuest;
        }

        public final String getPassword() {
            return this.password;
        }

        public final String getServer() {
            return this.server;
        }

        public final String getUsername() {
            return this.username;
        }

        /**
         * Snapshot of a live account for saving. The id is the account name, and server is the key
         * of its server settings.
         */
        public AccountState(ChessAccount chessAccount) {
            this.id = chessAccount.getAccountName();
            this.server = chessAccount.getSettings().getServer().getKey();
            this.loginAsGuest = chessAccount.getSettings().getLoginAsGuest();
            this.username = chessAccount.getSettings().getUsername();
            this.password = chessAccount.getSettings().getPassword();
        }

        /**
         * Omits each field that equals its default unless the encoder asks for defaults. Decoding
         * restores the same default, so the value survives the round trip. Example: a non-guest
         * account writes no loginAsGuest key.
         */
        public static final void writeSelf(AccountState accountState, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || !Intrinsics.areEqual(accountState.id, "")) {
                compositeEncoder.encodeStringElement(serialDescriptor, 0, accountState.id);
            }
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1) || !Intrinsics.areEqual(accountState.server, "")) {
                compositeEncoder.encodeStringElement(serialDescriptor, 1, accountState.server);
            }
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 2) || accountState.loginAsGuest) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 2, accountState.loginAsGuest);
            }
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 3) || accountState.username != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, accountState.username);
            }
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 4) || accountState.password != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, accountState.password);
            }
        }
    }

    /**
     * Root of the saved JSON. Version 0 with no accounts is how loadState recognises that nothing
     * has been saved.
     */
    @Serializable
    public static final class State {
        public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
        private List<AccountState> accounts = new ArrayList();
        private int version;

        public State() {
        }

        public static final class Companion {
            private Companion() {
            }

            public final KSerializer<State> serializer() {
                return $serializer.INSTANCE;
            }

            public Companion(DefaultConstructorMarker jVar) {
                this();
            }
        }

        public static final class $serializer implements GeneratedSerializer<State> {
            public static final $serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            static {
                $serializer $serializer = new $serializer();
                INSTANCE = $serializer;
                // Index 0 is version and index 1 is accounts, shared by deserialize and writeSelf.
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.ChessAccountManager.State", $serializer, 2);
                pluginGeneratedSerialDescriptor.addElement("version", true);
                pluginGeneratedSerialDescriptor.addElement("accounts", true);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{IntSerializer.INSTANCE, new ArrayListSerializer(AccountState.$serializer.INSTANCE)};
            }

            @Override
            public State deserialize(Decoder decoder) {
                Object obj;
                int i2;
                int i3;
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
                if (beginStructure.decodeSequentially()) {
                    i2 = beginStructure.decodeIntElement(descriptor2, 0);
                    obj = beginStructure.decodeSerializableElement(descriptor2, 1, new ArrayListSerializer(AccountState.$serializer.INSTANCE), (Object) null);
                    // Both elements are read, so the mask is 3.
                    i3 = 3;
                } else {
                    int i4 = 1;
                    i2 = 0;
                    i3 = 0;
                    Object obj2 = null;
                    while (i4 != 0) {
                        int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
                        if (decodeElementIndex == -1) {
                            i4 = 0;
                        } else if (decodeElementIndex == 0) {
                            i2 = beginStructure.decodeIntElement(descriptor2, 0);
                            i3 |= 1;
                        } else if (decodeElementIndex == 1) {
                            obj2 = beginStructure.decodeSerializableElement(descriptor2, 1, new ArrayListSerializer(AccountState.$serializer.INSTANCE), obj2);
                            i3 |= 2;
                        } else {
                            throw new UnknownFieldException(decodeElementIndex);
                        }
                    }
                    obj = obj2;
                }
                beginStructure.endStructure(descriptor2);
                return new State(i3, i2, (List) obj, (SerializationConstructorMarker) null);
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override
            public void serialize(Encoder encoder, State state) {
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
                State.writeSelf(state, beginStructure, descriptor2);
                beginStructure.endStructure(descriptor2);
            }
        }

        /**
         * A missing version becomes 0, and missing accounts become a new empty list.
         */
        public State(int i2, int i3, List list, SerializationConstructorMarker serializationConstructorMarker) {
            if ((i2 & 0) == 0) {
                if ((i2 & 1) == 0) {
                    this.version = 0;
                } else {
                    this.version = i3;
                }
                if ((i2 & 2) == 0) {
                    this.accounts = new ArrayList();
                } else {
                    this.accounts = list;
                }
            } else {
                PluginExceptionsKt.throwMissingFieldException(i2, 0, $serializer.INSTANCE.getDescriptor());
            }
        }

        public final List<AccountState> getAccounts() {
            return this.accounts;
        }

        public final int getVersion() {
            return this.version;
        }

        public final void setAccounts(List<AccountState> list) {
            this.accounts = list;
        }

        public final void setVersion(int i2) {
            this.version = i2;
        }

        public static final void writeSelf(State state, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
            // Version is omitted when it is 0, its default. saveState always sets it to 1, so it
            // is always written.
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || state.version != 0) {
                compositeEncoder.encodeIntElement(serialDescriptor, 0, state.version);
            }
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1) || !Intrinsics.areEqual(state.accounts, new ArrayList())) {
                compositeEncoder.encodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer(AccountState.$serializer.INSTANCE), state.accounts);
            }
        }
    }

    public static final class Refresh {
    }

    public static final class AccountSettingsChanged {
        private final ChessAccount account;

        public AccountSettingsChanged(ChessAccount chessAccount) {
            this.account = chessAccount;
        }

        public final ChessAccount getAccount() {
            return this.account;
        }
    }

    public static final class AccountStatusChanged {
        private final ChessAccount account;

        public AccountStatusChanged(ChessAccount chessAccount) {
            this.account = chessAccount;
        }

        public final ChessAccount getAccount() {
            return this.account;
        }
    }

    public static final class AccountConnecting {
        private final ChessAccount account;

        public AccountConnecting(ChessAccount chessAccount) {
            this.account = chessAccount;
        }

        public final ChessAccount getAccount() {
            return this.account;
        }
    }

    public static final class AccountDisconnected {
        private final ChessAccount account;

        public AccountDisconnected(ChessAccount chessAccount) {
            this.account = chessAccount;
        }

        public final ChessAccount getAccount() {
            return this.account;
        }
    }

    public static final class AccountAuthenticated {
        private final ChessAccount account;

        public AccountAuthenticated(ChessAccount chessAccount) {
            this.account = chessAccount;
        }
    }

    public static final class AccountRegistered {
        private final ChessAccount account;

        public AccountRegistered(ChessAccount chessAccount) {
            this.account = chessAccount;
        }
    }

    public static final class AccountBlocked {
        private final ChessAccount account;

        public AccountBlocked(ChessAccount chessAccount) {
            this.account = chessAccount;
        }

        public final ChessAccount getAccount() {
            return this.account;
        }
    }

    public static final class AccountGameStateChanged {
        private final ChessAccount account;
        private final ChessAccount.GameEntry gameEntry;

        public AccountGameStateChanged(ChessAccount chessAccount, ChessAccount.GameEntry gameEntry2) {
            this.account = chessAccount;
            this.gameEntry = gameEntry2;
        }

        public final ChessAccount getAccount() {
            return this.account;
        }

        public final ChessAccount.GameEntry getGameEntry() {
            return this.gameEntry;
        }
    }

    public static final class AccountSeekChanged {
        private final ChessAccount account;
        private final ChessAccount.EventEntry entry;

        public AccountSeekChanged(ChessAccount chessAccount, ChessAccount.EventEntry eventEntry) {
            this.account = chessAccount;
            this.entry = eventEntry;
        }

        public final ChessAccount getAccount() {
            return this.account;
        }

        public final ChessAccount.EventEntry getEntry() {
            return this.entry;
        }
    }

    public static final class AccountOfferChanged {
        private final ChessAccount account;
        private final ChessAccount.GameSummary summary;

        public AccountOfferChanged(ChessAccount chessAccount, ChessAccount.GameSummary gameSummary) {
            this.account = chessAccount;
            this.summary = gameSummary;
        }

        public final ChessAccount getAccount() {
            return this.account;
        }

        public final ChessAccount.GameSummary getSummary() {
            return this.summary;
        }
    }

    public static final class AccountChallengeAccepted {
        private final ChessAccount account;

        public AccountChallengeAccepted(ChessAccount chessAccount) {
            this.account = chessAccount;
        }

        public final ChessAccount getAccount() {
            return this.account;
        }
    }

    public static final class AccountChallengeDeclined {
        private final ChessAccount account;

        public AccountChallengeDeclined(ChessAccount chessAccount) {
            this.account = chessAccount;
        }

        public final ChessAccount getAccount() {
            return this.account;
        }
    }

    public static final class AccountNoticeReceived {
        private final ChessAccount account;
        private final String notice;

        public AccountNoticeReceived(ChessAccount chessAccount, String str) {
            this.account = chessAccount;
            this.notice = str;
        }

        public final String getNotice() {
            return this.notice;
        }
    }

    public static final class AccountMessageReceived {
        private final ChessAccount account;
        private final String message;

        public AccountMessageReceived(ChessAccount chessAccount, String str) {
            this.account = chessAccount;
            this.message = str;
        }

        public final String getMessage() {
            return this.message;
        }
    }

    public static final class AccountErrorReported {
        private final ChessAccount account;
        private final String error;

        public AccountErrorReported(ChessAccount chessAccount, String str) {
            this.account = chessAccount;
            this.error = str;
        }

        public final String getError() {
            return this.error;
        }
    }

    public static final class AccountChatReceived {
        private final ChessAccount account;
        private final String chat;

        public AccountChatReceived(ChessAccount chessAccount, String str) {
            this.account = chessAccount;
            this.chat = str;
        }

        public final String getChat() {
            return this.chat;
        }
    }

    public static final class AccountTitleChanged {
        private final ChessAccount account;
        private final String title;

        public AccountTitleChanged(ChessAccount chessAccount, String str) {
            this.account = chessAccount;
            this.title = str;
        }

        public final String getTitle() {
            return this.title;
        }
    }

    /**
     * Format of the "chessServerSettings" entry. It is read only by loadLegacySettings and is
     * never written by this class. Defaults are two empty Credentials, loginAsGuest true, and
     * server set to getServerIndex(), which is 0.
     */
    @Serializable
    public static final class LegacyState {
        public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
        private Credentials[] credentials = {new Credentials(), new Credentials()};
        private boolean loginAsGuest = true;
        private int server;

        public LegacyState() {
            this.server = ChessAccountManager.getServerIndex();
        }

        public static final class Companion {
            private Companion() {
            }

            public final KSerializer<LegacyState> serializer() {
                return $serializer.INSTANCE;
            }

            public Companion(DefaultConstructorMarker jVar) {
                this();
            }
        }

        @Serializable
        public static final class Credentials {
            public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
            private String password;
            private String username;

            public Credentials() {
            }

            public static final class Companion {
                private Companion() {
                }

                public final KSerializer<Credentials> serializer() {
                    return $serializer.INSTANCE;
                }

                public Companion(DefaultConstructorMarker jVar) {
                    this();
                }
            }

            public static final class $serializer implements GeneratedSerializer<Credentials> {
                public static final $serializer INSTANCE;
                public static final SerialDescriptor descriptor;

                static {
                    $serializer $serializer = new $serializer();
                    INSTANCE = $serializer;
                    PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.ChessAccountManager.LegacyState.Credentials", $serializer, 2);
                    pluginGeneratedSerialDescriptor.addElement("username", true);
                    pluginGeneratedSerialDescriptor.addElement("password", true);
                    descriptor = pluginGeneratedSerialDescriptor;
                }

                private $serializer() {
                }

                @Override
                public SerialDescriptor getDescriptor() {
                    return descriptor;
                }

                @Override
                public KSerializer<?>[] childSerializers() {
                    StringSerializer stringSerializer = StringSerializer.INSTANCE;
                    return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
                }

                @Override
                public Credentials deserialize(Decoder decoder) {
                    Object obj;
                    Object obj2;
                    int i2;
                    SerialDescriptor descriptor2 = getDescriptor();
                    CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
                    if (beginStructure.decodeSequentially()) {
                        StringSerializer stringSerializer = StringSerializer.INSTANCE;
                        obj2 = beginStructure.decodeNullableSerializableElement(descriptor2, 0, stringSerializer, (Object) null);
                        obj = beginStructure.decodeNullableSerializableElement(descriptor2, 1, stringSerializer, (Object) null);
                        i2 = 3;
                    } else {
                        int i3 = 1;
                        Object obj3 = null;
                        Object obj4 = null;
                        int i4 = 0;
                        while (i3 != 0) {
                            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
                            if (decodeElementIndex == -1) {
                                i3 = 0;
                            } else if (decodeElementIndex == 0) {
                                obj3 = beginStructure.decodeNullableSerializableElement(descriptor2, 0, StringSerializer.INSTANCE, obj3);
                                i4 |= 1;
                            } else if (decodeElementIndex == 1) {
                                obj4 = beginStructure.decodeNullableSerializableElement(descriptor2, 1, StringSerializer.INSTANCE, obj4);
                                i4 |= 2;
                            } else {
                                throw new UnknownFieldException(decodeElementIndex);
                            }
                        }
                        obj2 = obj3;
                        i2 = i4;
                        obj = obj4;
                    }
                    beginStructure.endStructure(descriptor2);
                    return new Credentials(i2, (String) obj2, (String) obj, (SerializationConstructorMarker) null);
                }

                @Override
                public KSerializer<?>[] typeParametersSerializers() {
                    return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                }

                @Override
                public void serialize(Encoder encoder, Credentials credentials) {
                    SerialDescriptor descriptor2 = getDescriptor();
                    CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
                    Credentials.writeSelf(credentials, beginStructure, descriptor2);
                    beginStructure.endStructure(descriptor2);
                }
            }

            public Credentials(int i2, String str, String str2, SerializationConstructorMarker serializationConstructorMarker) {
                if ((i2 & 0) == 0) {
                    if ((i2 & 1) == 0) {
                        this.username = null;
                    } else {
                        this.username = str;
                    }
                    if ((i2 & 2) == 0) {
                        this.password = null;
                    } else {
                        this.password = str2;
                    }
                } else {
                    PluginExceptionsKt.throwMissingFieldException(i2, 0, $serializer.INSTANCE.getDescriptor());
                }
            }

            public final String getPassword() {
                return this.password;
            }

            public final String getUsername() {
                return this.username;
            }

            public static final void writeSelf(Credentials credentials, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
                if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || credentials.username != null) {
                    compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, credentials.username);
                }
                if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1) || credentials.password != null) {
                    compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, credentials.password);
                }
            }
        }

        /**
         * A missing server falls back to getServerIndex(), a missing loginAsGuest to true, and
         * missing credentials to two empty entries. A stored array keeps whatever length it has.
         */
        public LegacyState(int i2, int i3, boolean z, Credentials[] credentialsArr, SerializationConstructorMarker serializationConstructorMarker) {
            if ((i2 & 0) == 0) {
                if ((i2 & 1) == 0) {
                    this.server = getServerIndex();
                } else {
                    this.server = i3;
                }
                if ((i2 & 2) == 0) {
                    this.loginAsGuest = true;
                } else {
                    this.loginAsGuest = z;
                }
                if ((i2 & 4) == 0) {
                    this.credentials = new Credentials[]{new Credentials(), new Credentials()};
                } else {
                    this.credentials = credentialsArr;
                }
            } else {
                PluginExceptionsKt.throwMissingFieldException(i2, 0, $serializer.INSTANCE.getDescriptor());
            }
        }

        public final Credentials[] getCredentials() {
            return this.credentials;
        }

        public static final void writeSelf(LegacyState legacyState, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
            // Server is written only when it differs from getServerIndex().
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || legacyState.server != ChessAccountManager.getServerIndex()) {
                compositeEncoder.encodeIntElement(serialDescriptor, 0, legacyState.server);
            }
            // loginAsGuest is written only when false, since true is its default.
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1) || !legacyState.loginAsGuest) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 1, legacyState.loginAsGuest);
            }
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 2) || !Intrinsics.areEqual(legacyState.credentials, new Credentials[]{new Credentials(), new Credentials()})) {
                compositeEncoder.encodeSerializableElement(serialDescriptor, 2, new ReferenceArraySerializer(Reflection.getOrCreateKotlinClass(Credentials.class), Credentials.$serializer.INSTANCE), legacyState.credentials);
            }
        }

        public static final class $serializer implements GeneratedSerializer<LegacyState> {
            public static final $serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            static {
                $serializer $serializer = new $serializer();
                INSTANCE = $serializer;
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.ChessAccountManager.LegacyState", $serializer, 3);
                // Index 0 is server, 1 is loginAsGuest and 2 is credentials, matching deserialize
                // and writeSelf.
                pluginGeneratedSerialDescriptor.addElement("server", true);
                pluginGeneratedSerialDescriptor.addElement("loginAsGuest", true);
                pluginGeneratedSerialDescriptor.addElement("credentials", true);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{IntSerializer.INSTANCE, BooleanSerializer.INSTANCE, new ReferenceArraySerializer(Reflection.getOrCreateKotlinClass(Credentials.class), Credentials.$serializer.INSTANCE)};
            }

            @Override
            public LegacyState deserialize(Decoder decoder) {
                Object obj;
                int i2;
                boolean z;
                int i3;
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
                if (beginStructure.decodeSequentially()) {
                    i3 = beginStructure.decodeIntElement(descriptor2, 0);
                    z = beginStructure.decodeBooleanElement(descriptor2, 1);
                    obj = beginStructure.decodeSerializableElement(descriptor2, 2, new ReferenceArraySerializer(Reflection.getOrCreateKotlinClass(Credentials.class), Credentials.$serializer.INSTANCE), (Object) null);
                    i2 = 7;
                } else {
                    int i4 = 1;
                    int i6 = 0;
                    Object obj2 = null;
                    int i5 = 0;
                    boolean z3 = false;
                    while (i4 != 0) {
                        int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
                        if (decodeElementIndex == -1) {
                            i4 = 0;
                        } else if (decodeElementIndex == 0) {
                            i5 = beginStructure.decodeIntElement(descriptor2, 0);
                            i6 |= 1;
                        } else if (decodeElementIndex == 1) {
                            z3 = beginStructure.decodeBooleanElement(descriptor2, 1);
                            i6 |= 2;
                        } else if (decodeElementIndex == 2) {
                            obj2 = beginStructure.decodeSerializableElement(descriptor2, 2, new ReferenceArraySerializer(Reflection.getOrCreateKotlinClass(Credentials.class), Credentials.$serializer.INSTANCE), obj2);
                            i6 |= 4;
                        } else {
                            throw new UnknownFieldException(decodeElementIndex);
                        }
                    }
                    obj = obj2;
                    i2 = i6;
                    z = z3;
                    i3 = i5;
                }
                beginStructure.endStructure(descriptor2);
                return new LegacyState(i2, i3, z, (Credentials[]) obj, (SerializationConstructorMarker) null);
            }

            @Override
            public void serialize(Encoder encoder, LegacyState legacyState) {
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
                LegacyState.writeSelf(legacyState, beginStructure, descriptor2);
                beginStructure.endStructure(descriptor2);
            }
        }
    }

    public static final class CompanionObject {
        private CompanionObject() {
        }

        public CompanionObject(DefaultConstructorMarker jVar) {
            this();
        }
    }

    static {
        // Set to 2, the same count as the default LegacyState credentials array.
        CREDENTIAL_SLOTS = 2;
        Companion = new CompanionObject((DefaultConstructorMarker) null);
    }
}
