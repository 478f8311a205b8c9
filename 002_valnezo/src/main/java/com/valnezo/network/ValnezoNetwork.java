/*
 * Registers the mod's custom network payloads under the "valnezo" namespace and defines several of
 * those payload records inline. Each registration pairs a payload type with its stream codec, a
 * direction and a handler. The police payloads go from client to server, pass a
 * JobHelper.isPolicierOrAdmin check, read or change CriminalRecordManager, and answer with sync
 * payloads whose data is JSON made by one shared Gson and read by ClientPayloadHandler. The
 * resource-pack query is a round trip: RequestRspPayload goes to a client, and its
 * ResponseRspPayload carries the requesting admin's UUID back so the server knows whom to tell.
 * Some handlers wrap their work in context.enqueueWork, while others call handle straight from the
 * handler lambda.
 */
package com.valnezo.network;

import com.google.gson.Gson;
import com.valnezo.client.ClientPayloadHandler;
import com.valnezo.getfat.network.WeightSyncPayload;
import com.valnezo.manager.CriminalRecordManager;
import com.valnezo.manager.IdentityManager;
import com.valnezo.utils.JobHelper;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "valnezo", bus = EventBusSubscriber.Bus.MOD)
public class ValnezoNetwork {
    
    /**
     * A single Gson shared by every handler turns record lists and wanted maps into the JSON
     * strings carried by SyncRecordsPayload and SyncWantedPayload; Gson instances hold no per-call
     * state, so sharing one is fine.
     */
    private static final Gson GSON = new Gson();
    
    /**
     * Each payload's TYPE id, codec and direction declared here must match on client and server,
     * so adding or changing a payload means changing it in this one method.
     */
    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The registrar is bound to "valnezo", the same namespace every TYPE in this class builds
        // its ResourceLocation from.
        final PayloadRegistrar registrar = event.registrar("valnezo");
        
        // Actions police (deleteRecord, setWanted, reqWanted) exécutées sur le serveur, réservées aux policiers et admins
        registrar.playToServer(
            DeleteRecordPayload.TYPE,
            DeleteRecordPayload.STREAM_CODEC,
            (payload, context) -> {
                // enqueueWork defers the lookup and the deletion to the main game thread, so
                // CriminalRecordManager is never touched from the thread that decoded the packet.
                context.enqueueWork(() -> {
                    // context.player() is the sending player, and only a ServerPlayer is handled;
                    // if the check fails, nothing is done and nothing is sent back.
                    Player player = context.player();
                    if (player instanceof ServerPlayer sp) {
                        // The permission check runs here on the server because any connected
                        // client can send this payload; a refused player gets the error message
                        // and the record stays untouched.
                        if (!JobHelper.isPolicierOrAdmin(sp)) {
                            sp.sendSystemMessage(Component.literal("§c[Erreur] Accès non autorisé. Vous n'êtes pas policier."));
                            return;
                        }
                        // The manager is looked up from the sender's level each time, so the
                        // deletion and the re-read below act on the same manager.
                        CriminalRecordManager manager = CriminalRecordManager.get(sp.serverLevel());
                        // A record is picked by target name plus its timestamp, so the client must
                        // echo the exact timestamp it received in the synced JSON.
                        manager.deleteRecord(payload.targetName(), payload.timestamp());
                        
                        // On rafraichi le dossier après avoir supprimé
                        List<CriminalRecordManager.Record> records = manager.getRecords(payload.targetName());
                        // The list is re-read after the deletion, so the JSON sent back already
                        // lacks the removed record; if no records remain, Gson writes "[]".
                        String json = GSON.toJson(records);
                        // The reply echoes payload.targetName(), so the client receives the
                        // refreshed file under the same name it asked about.
                        PacketDistributor.sendToPlayer(sp, new SyncRecordsPayload(payload.targetName(), json));
                    }
                });
            }
        );

        // Marks a target as wanted with a reason; no reply is sent, so a client has to send
        // RequestWantedPayload to see the updated list.
        registrar.playToServer(
            SetWantedPayload.TYPE,
            SetWantedPayload.STREAM_CODEC,
            (payload, context) -> {
                // Runs on the main thread with the same guard order as the deletion: a
                // ServerPlayer check, then the police/admin check, then the manager call.
                context.enqueueWork(() -> {
                    Player player = context.player();
                    if (player instanceof ServerPlayer sp) {
                        if (!JobHelper.isPolicierOrAdmin(sp)) {
                            sp.sendSystemMessage(Component.literal("§c[Erreur] Accès non autorisé. Vous n'êtes pas policier."));
                            return;
                        }
                        CriminalRecordManager manager = CriminalRecordManager.get(sp.serverLevel());
                        manager.setWanted(payload.targetName(), payload.reason());
                    }
                });
            }
        );

        // The request carries no meaningful data; only its arrival matters, and the answer is the
        // whole wanted map.
        registrar.playToServer(
            RequestWantedPayload.TYPE,
            RequestWantedPayload.STREAM_CODEC,
            (payload, context) -> {
                context.enqueueWork(() -> {
                    Player player = context.player();
                    if (player instanceof ServerPlayer sp) {
                        if (!JobHelper.isPolicierOrAdmin(sp)) {
                            sp.sendSystemMessage(Component.literal("§c[Erreur] Accès non autorisé. Vous n'êtes pas policier."));
                            return;
                        }
                        CriminalRecordManager manager = CriminalRecordManager.get(sp.serverLevel());
                        // The Map<String, String> from the manager becomes a JSON object whose
                        // keys and values are those strings, and that object is what
                        // SyncWantedPayload.jsonMap holds.
                        Map<String, String> wantedPlayers = manager.getWantedPlayers();
                        String json = GSON.toJson(wantedPlayers);
                        PacketDistributor.sendToPlayer(sp, new SyncWantedPayload(json));
                    }
                });
            }
        );

        // Client-side end of the wanted round trip: ClientPayloadHandler.handleSyncWanted receives
        // the JSON built by the RequestWantedPayload handler.
        registrar.playToClient(
            SyncWantedPayload.TYPE,
            SyncWantedPayload.STREAM_CODEC,
            (payload, context) -> {
                context.enqueueWork(() -> {
                    ClientPayloadHandler.handleSyncWanted(payload, context);
                });
            }
        );
        
        // Client vers le Serveur : "Donne-moi les casiers de la cible X"
        registrar.playToServer(
            RequestRecordsPayload.TYPE,
            RequestRecordsPayload.STREAM_CODEC,
            (payload, context) -> {
                // The handling lives in handleRequest, which does the permission check and the
                // name-resolution fallback.
                context.enqueueWork(() -> {
                    handleRequest(payload, context);
                });
            }
        );
        
        // Serveur vers le Client : "Voici les données JSON des casiers"
        registrar.playToClient(
            SyncRecordsPayload.TYPE,
            SyncRecordsPayload.STREAM_CODEC,
            (payload, context) -> {
                // Client-side end of both record replies, the one after a deletion and the one
                // from handleRequest; both carry a target name and a JSON list.
                context.enqueueWork(() -> {
                    ClientPayloadHandler.handleSync(payload, context);
                });
            }
        );

        // Sent from the server to a client, which hands the action name and message to
        // ClientPayloadHandler.handleAdminAction.
        registrar.playToClient(
            AdminActionPayload.TYPE,
            AdminActionPayload.STREAM_CODEC,
            (payload, context) -> {
                context.enqueueWork(() -> {
                    ClientPayloadHandler.handleAdminAction(payload, context);
                });
            }
        );

        // First half of the resource-pack query: the client receives the asking admin's UUID and
        // is expected to answer with a ResponseRspPayload carrying that same UUID.
        registrar.playToClient(
            RequestRspPayload.TYPE,
            RequestRspPayload.STREAM_CODEC,
            (payload, context) -> {
                context.enqueueWork(() -> {
                    ClientPayloadHandler.handleRequestRsp(payload, context);
                });
            }
        );

        // Second half of the pack query; handleResponseRsp routes the client's answer to the admin
        // whose UUID it echoes.
        registrar.playToServer(
            ResponseRspPayload.TYPE,
            ResponseRspPayload.STREAM_CODEC,
            (payload, context) -> {
                context.enqueueWork(() -> {
                    handleResponseRsp(payload, context);
                });
            }
        );

        // From here on, each payload record carries its own handle method and the lambda only
        // passes the context along.
        registrar.playToClient(
            OpenAdminPanelPacket.TYPE,
            OpenAdminPanelPacket.STREAM_CODEC,
            (payload, context) -> {
                context.enqueueWork(() -> {
                    payload.handle(context);
                });
            }
        );

        registrar.playToServer(
            PrintJournalPacket.TYPE,
            PrintJournalPacket.STREAM_CODEC,
            (payload, context) -> {
                context.enqueueWork(() -> {
                    payload.handle(context);
                });
            }
        );

        registrar.playToServer(
            RequestPcFilesPacket.TYPE,
            RequestPcFilesPacket.STREAM_CODEC,
            (payload, context) -> {
                context.enqueueWork(() -> {
                    payload.handle(context);
                });
            }
        );

        // Unlike its neighbours, this handler calls handle directly, without enqueueWork.
        registrar.playToServer(
            SpectatePlayerPacket.TYPE,
            SpectatePlayerPacket.STREAM_CODEC,
            (payload, context) -> {
                payload.handle(context);
            }
        );

        registrar.playToClient(
            SyncPcFilesPacket.TYPE,
            SyncPcFilesPacket.STREAM_CODEC,
            (payload, context) -> {
                context.enqueueWork(() -> {
                    payload.handle(context);
                });
            }
        );

        registrar.playToServer(
            SavePcFilePacket.TYPE,
            SavePcFilePacket.STREAM_CODEC,
            (payload, context) -> {
                context.enqueueWork(() -> {
                    payload.handle(context);
                });
            }
        );

        registrar.playToServer(
            IssueFinePacket.TYPE,
            IssueFinePacket.STREAM_CODEC,
            (payload, context) -> {
                context.enqueueWork(() -> {
                    payload.handle(context);
                });
            }
        );

        // FillIdCardPacket is handled through a static method that takes the payload as an
        // argument, not an instance handle.
        registrar.playToServer(
            FillIdCardPacket.TYPE,
            FillIdCardPacket.STREAM_CODEC,
            (payload, context) -> FillIdCardPacket.handle(payload, context)
        );

        // Weight
        registrar.playToClient(WeightSyncPayload.TYPE, WeightSyncPayload.STREAM_CODEC,
            (payload, context) -> context.enqueueWork(() -> ClientPayloadHandler.handleWeightSync(payload, context)));

        // ATM
        registrar.playToClient(AtmSyncPacket.TYPE, AtmSyncPacket.STREAM_CODEC,
            (payload, context) -> context.enqueueWork(() -> payload.handle(context)));
        // The ATM action goes client to server, while AtmSyncPacket above carries state the other
        // way.
        registrar.playToServer(AtmActionPacket.TYPE, AtmActionPacket.STREAM_CODEC,
            (payload, context) -> context.enqueueWork(() -> payload.handle(context)));
        // The phone bank sync is called directly, without enqueueWork.
        registrar.playToClient(PhoneBankSyncPacket.TYPE, PhoneBankSyncPacket.STREAM_CODEC,
            (payload, context) -> payload.handle(context));
        // Registered for both directions with one handler, so BankTransferPacket.handle can be
        // reached on either side and must cope with both.
        registrar.playBidirectional(BankTransferPacket.TYPE, BankTransferPacket.STREAM_CODEC,
            (payload, context) -> payload.handle(context));

        // Mail
        registrar.playToServer(SendMailPacket.TYPE, SendMailPacket.STREAM_CODEC,
            (payload, context) -> payload.handle(context));
        // Mail uses a request/sync pair: RequestMailsPacket goes to the server and SyncMailsPacket
        // comes back, and SendMailPacket goes in on its own.
        registrar.playToServer(RequestMailsPacket.TYPE, RequestMailsPacket.STREAM_CODEC,
            (payload, context) -> payload.handle(context));
        registrar.playToClient(SyncMailsPacket.TYPE, SyncMailsPacket.STREAM_CODEC,
            (payload, context) -> payload.handle(context));

        // SingeTweet
        registrar.playToServer(PostTweetPacket.TYPE, PostTweetPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        // Tweets are requested here, and the matching SyncTweetsPacket and SyncNewTweetPacket are
        // registered among the phone lines below.
        registrar.playToServer(RequestTweetsPacket.TYPE, RequestTweetsPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));

        // Phone
        registrar.playToServer(PhoneActionPacket.TYPE, PhoneActionPacket.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> payload.handle(context)));
        // Contacts follow the same request-to-server, sync-to-client pairing as mail, with both
        // halves wrapped in enqueueWork.
        registrar.playToServer(RequestPhoneContactsPacket.TYPE, RequestPhoneContactsPacket.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> payload.handle(context)));
        registrar.playToClient(SyncPhoneContactsPacket.TYPE, SyncPhoneContactsPacket.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> payload.handle(context)));
        // Both tweet sync payloads go to the client and are handled directly, without enqueueWork.
        registrar.playToClient(SyncTweetsPacket.TYPE, SyncTweetsPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        registrar.playToClient(SyncNewTweetPacket.TYPE, SyncNewTweetPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));

        // Shop
        registrar.playToServer(RequestShopItemsPacket.TYPE, RequestShopItemsPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        // Shop items are fetched with RequestShopItemsPacket and answered with this sync; posting
        // an item and buying a cart are separate server-bound payloads.
        registrar.playToClient(SyncShopItemsPacket.TYPE, SyncShopItemsPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        registrar.playToServer(PostShopItemPacket.TYPE, PostShopItemPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        registrar.playToServer(BuyCartPacket.TYPE, BuyCartPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));

        // Fine payment
        registrar.playToServer(PayFinePacket.TYPE, PayFinePacket.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> payload.handle(context)));

        // Camera equip
        registrar.playToServer(EquipCameraPacket.TYPE, EquipCameraPacket.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> payload.handle(context)));
        
        // Phone opening and setup
        registrar.playToServer(RequestPhoneOpenPacket.TYPE, RequestPhoneOpenPacket.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> payload.handle(context)));
        // The phone opening answer pairs with RequestPhoneOpenPacket, and the setup result pairs
        // with SetupPhonePacket, each as a request/response couple.
        registrar.playToClient(ResponsePhoneOpenPacket.TYPE, ResponsePhoneOpenPacket.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> payload.handle(context)));
        registrar.playToServer(SetupPhonePacket.TYPE, SetupPhonePacket.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> payload.handle(context)));
        registrar.playToClient(SetupPhoneResultPacket.TYPE, SetupPhoneResultPacket.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> payload.handle(context)));

        // Phone Calls
        registrar.playToClient(SyncCallStatePacket.TYPE, SyncCallStatePacket.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> payload.handle(context)));

        // Phone SMS
        registrar.playToServer(RequestSmsPacket.TYPE, RequestSmsPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        // SMS works as a request/sync pair, plus two server-bound payloads for sending a message
        // and deleting a conversation.
        registrar.playToClient(SyncSmsPacket.TYPE, SyncSmsPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        registrar.playToServer(SendSmsPacket.TYPE, SendSmsPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        registrar.playToServer(DeleteSmsConversationPacket.TYPE, DeleteSmsConversationPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));

        // Phone Settings
        registrar.playToServer(UpdatePhoneSettingsPacket.TYPE, UpdatePhoneSettingsPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));

        // Phone Images
        registrar.playToServer(SendImagePacket.TYPE, SendImagePacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        // Images are sent and requested by the client, and SyncImagePacket carries them back.
        registrar.playToServer(RequestImagePacket.TYPE, RequestImagePacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        registrar.playToClient(SyncImagePacket.TYPE, SyncImagePacket.STREAM_CODEC, (payload, context) -> payload.handle(context));

        // Tenders
        registrar.playToServer(UpdateTendersProfilePacket.TYPE, UpdateTendersProfilePacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        // Tenders profiles are requested and synced as a pair; a like goes to the server, and
        // TendersMatchPacket is a separate payload sent to the client.
        registrar.playToServer(RequestTendersProfilesPacket.TYPE, RequestTendersProfilesPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        registrar.playToClient(SyncTendersProfilesPacket.TYPE, SyncTendersProfilesPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        registrar.playToServer(LikeTendersProfilePacket.TYPE, LikeTendersProfilePacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        registrar.playToClient(TendersMatchPacket.TYPE, TendersMatchPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));

        // SingeTok
        registrar.playToServer(PostSingTokPacket.TYPE, PostSingTokPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        // SingeTok keeps the same shape: post, request, sync back, like.
        registrar.playToServer(RequestSingToksPacket.TYPE, RequestSingToksPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        registrar.playToClient(SyncSingToksPacket.TYPE, SyncSingToksPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));
        registrar.playToServer(LikeSingTokPacket.TYPE, LikeSingTokPacket.STREAM_CODEC, (payload, context) -> payload.handle(context));

    }
    
    /**
     * Answers a record lookup: after the police/admin check it searches by the name as given, then
     * falls back to treating it as a role-play name, and always replies with a SyncRecordsPayload
     * to the requester.
     */
    private static void handleRequest(RequestRecordsPayload payload, IPayloadContext context) {
        // The context player is the player who sent the request.
        Player player = context.player(); // joueur côté serveur
        if (player instanceof ServerPlayer sp) {
            if (!JobHelper.isPolicierOrAdmin(sp)) {
                sp.sendSystemMessage(Component.literal("§c[Erreur] Accès non autorisé. Vous n'êtes pas policier."));
                return;
            }
            CriminalRecordManager manager = CriminalRecordManager.get(sp.serverLevel());
            // searchTerm may be replaced below, so the reply names the account the records were
            // really found under.
            String searchTerm = payload.targetName();
            
            // Rechercher les casiers par nom
            List<CriminalRecordManager.Record> records = manager.getRecords(searchTerm);
            
            // FallBack: Si rien n'est trouvé, on traite le terme comme un nom RP et on cherche le nom Minecraft associé
            if (records.isEmpty()) {
                // Example: if "RpName" has no records and IdentityManager maps it to "McName", the
                // records of "McName" are sent back with targetName "McName"; if there is no
                // mapping, the empty list stays.
                IdentityManager idManager = IdentityManager.get(sp.serverLevel());
                String mcFromRp = idManager.getMinecraftNameFromRp(searchTerm);
                if (mcFromRp != null) {
                    // The fallback runs only when the first search is empty, so a name with its
                    // own records is never resolved through IdentityManager.
                    records = manager.getRecords(mcFromRp);
                    searchTerm = mcFromRp; // Mettre à jour le nom cible pour le payload de résultat
                }
            }
            
            // If both searches fail, the client gets "[]" under the name it typed.
            String json = GSON.toJson(records);
            PacketDistributor.sendToPlayer(sp, new SyncRecordsPayload(searchTerm, json));
        }
    }

    /**
     * Forwards a client's resource-pack list to the admin who asked for it, found by the UUID
     * echoed in the payload.
     */
    private static void handleResponseRsp(ResponseRspPayload payload, IPayloadContext context) {
        // The sender is the player whose packs are being reported, not the admin.
        Player player = context.player(); // joueur qui renvoie sa liste de packs
        if (player instanceof ServerPlayer sender) {
            // The UUID is the string first sent out in RequestRspPayload and comes back unchanged
            // from the client.
            String adminUUID = payload.adminUuid();
            // UUID.fromString throws IllegalArgumentException if the string does not have UUID
            // form, and getPlayer looks only among players online now.
            ServerPlayer admin = sender.serverLevel().getServer().getPlayerList().getPlayer(UUID.fromString(adminUUID));
            // If the admin has left since asking, getPlayer returns null and the report is dropped
            // without a message.
            if (admin != null) {
                // The § codes colour the chat line; packsString is shown exactly as the client
                // sent it, after a line break.
                admin.sendSystemMessage(Component.literal("§eRessource Packs actuellement chargés par §6" + sender.getScoreboardName() + "§e :\n§7" + payload.packsString()));
            }
        }
    }

    // Les payloads du mod

    public record DeleteRecordPayload(String targetName, long timestamp) implements CustomPacketPayload {
        /**
         * The id "delete_record" must be the same on both sides for the payload to be routed to
         * this type.
         */
        public static final CustomPacketPayload.Type<DeleteRecordPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "delete_record"));
        /**
         * composite writes the fields in the order listed and reads them back in that order into
         * the constructor; VAR_LONG uses fewer bytes for small timestamps.
         */
        public static final StreamCodec<ByteBuf, DeleteRecordPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, DeleteRecordPayload::targetName,
            ByteBufCodecs.VAR_LONG, DeleteRecordPayload::timestamp,
            DeleteRecordPayload::new
        );
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Carries the target's name and the reason for the wanted flag, both as UTF-8 strings.
     */
    public record SetWantedPayload(String targetName, String reason) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<SetWantedPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "set_wanted"));
        public static final StreamCodec<ByteBuf, SetWantedPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SetWantedPayload::targetName,
            ByteBufCodecs.STRING_UTF8, SetWantedPayload::reason,
            SetWantedPayload::new
        );
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Its single string field exists only so the payload has something to encode; the server
     * handler never reads it.
     */
    public record RequestWantedPayload(String unused) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<RequestWantedPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "req_wanted"));
        public static final StreamCodec<ByteBuf, RequestWantedPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, RequestWantedPayload::unused,
            RequestWantedPayload::new
        );
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * jsonMap holds the wanted map as Gson JSON, decoded by the client handler.
     */
    public record SyncWantedPayload(String jsonMap) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<SyncWantedPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "sync_wanted"));
        public static final StreamCodec<ByteBuf, SyncWantedPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SyncWantedPayload::jsonMap,
            SyncWantedPayload::new
        );
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * targetName may be either a Minecraft name or a role-play name, as handleRequest tries both.
     */
    public record RequestRecordsPayload(String targetName) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<RequestRecordsPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "req_records"));
        public static final StreamCodec<ByteBuf, RequestRecordsPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, RequestRecordsPayload::targetName,
            RequestRecordsPayload::new
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * targetName is the name the records were found under, which after the fallback can differ
     * from the one requested.
     */
    public record SyncRecordsPayload(String targetName, String dataJson) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<SyncRecordsPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "sync_records"));
        public static final StreamCodec<ByteBuf, SyncRecordsPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SyncRecordsPayload::targetName,
            ByteBufCodecs.STRING_UTF8, SyncRecordsPayload::dataJson,
            SyncRecordsPayload::new
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * A server-to-client pair of strings, an action name and a message, both read by the client
     * handler.
     */
    public record AdminActionPayload(String action, String message) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<AdminActionPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "admin_action"));
        public static final StreamCodec<ByteBuf, AdminActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, AdminActionPayload::action,
            ByteBufCodecs.STRING_UTF8, AdminActionPayload::message,
            AdminActionPayload::new
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * The UUID travels as a string so the client can send it straight back in ResponseRspPayload.
     */
    public record RequestRspPayload(String adminUuid) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<RequestRspPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "req_rsp"));
        public static final StreamCodec<ByteBuf, RequestRspPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, RequestRspPayload::adminUuid,
            RequestRspPayload::new
        );
        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Carries the echoed admin UUID and the client's pack list as one preformatted string.
     */
    public record ResponseRspPayload(String adminUuid, String packsString) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ResponseRspPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "res_rsp"));
        public static final StreamCodec<ByteBuf, ResponseRspPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ResponseRspPayload::adminUuid,
            ByteBufCodecs.STRING_UTF8, ResponseRspPayload::packsString,
            ResponseRspPayload::new
        );
        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Asks the server to put a camera in the sender's hand, or to give one if the sender has none.
     */
    public record EquipCameraPacket() implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<EquipCameraPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "equip_camera"));
        /**
         * StreamCodec.unit writes no bytes and always decodes to this one instance, which works
         * because the record has no fields.
         */
        public static final StreamCodec<ByteBuf, EquipCameraPacket> STREAM_CODEC = StreamCodec.unit(new EquipCameraPacket());
        
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
        
        /**
         * Looks up the camera item; if one is in the inventory, it swaps it with the held item,
         * and otherwise it adds a new one.
         */
        public void handle(IPayloadContext context) {
            Player player = context.player();
            if (player instanceof ServerPlayer sp) {
                // ITEM is a defaulted registry, so an unknown id gives air; the comparison below
                // then skips everything when the camera item is absent.
                Item cameraItem = BuiltInRegistries.ITEM.get(ResourceLocation.parse("camera:camera"));
                if (cameraItem != Items.AIR) {
                    // Trouver la caméra dans l'inventaire et l'échanger avec l'item tenu en main; sinon en donner une
                    boolean hasCamera = false;
                    // Scans every slot of the inventory container and stops at the first stack
                    // whose item is the camera.
                    for (int i = 0; i < sp.getInventory().getContainerSize(); ++i) {
                        if (sp.getInventory().getItem(i).getItem() == cameraItem) {
                            // The held stack is saved before the selected slot is overwritten;
                            // without it, the item that was in hand would be lost.
                            ItemStack currentMain = sp.getMainHandItem();
                            // Example: with slot 0 selected and the camera in slot 5, the camera
                            // moves to slot 0 and the old held stack to slot 5; if the camera is
                            // already in the selected slot, both writes put back the same stack.
                            sp.getInventory().setItem(sp.getInventory().selected, sp.getInventory().getItem(i));
                            sp.getInventory().setItem(i, currentMain);
                            hasCamera = true;
                            break;
                        }
                    }
                    // Reached only when no slot holds a camera; add places the new single camera
                    // in a free or matching slot.
                    if (!hasCamera) {
                        sp.getInventory().add(new ItemStack(cameraItem));
                    }
                }
            }
        }
    }

}
