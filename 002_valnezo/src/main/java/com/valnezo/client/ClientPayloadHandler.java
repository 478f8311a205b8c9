/*
 * Client handlers for server payloads. Each one decodes JSON with a shared Gson instance, then
 * either stores values in static fields of screen classes, feeds data to the current screen if its
 * type matches, or opens a new screen. Data aimed at a screen that is not open is mostly dropped.
 * Some handlers run their body through `enqueueWork` or `Minecraft.execute` on the client's main
 * thread, while others act on Minecraft directly in the thread they are invoked on. The resource
 * pack handler is the only one that answers the server.
 */
package com.valnezo.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnezo.client.gui.AtmScreen;
import com.valnezo.client.gui.PdaScreen;
import com.valnezo.client.gui.ShoptonSingeScreen;
import com.valnezo.client.gui.SingeMailScreen;
import com.valnezo.client.gui.SingeTweetScreen;
import com.valnezo.client.gui.WarningScreen;
import com.valnezo.client.gui.phone.MobileBankScreen;
import com.valnezo.client.gui.phone.maxos.MaxOsAppScreen;
import com.valnezo.client.gui.phone.maxos.MaxOsHomeScreen;
import com.valnezo.client.gui.phone.maxos.MaxOsScreen;
import com.valnezo.client.gui.phone.maxos.MaxOsSetupScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsBankScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsMailScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsMessagesScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsPhoneScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsSingTokScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsTendersScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsTwitterScreen;
import com.valnezo.data.MailSavedData;
import com.valnezo.data.ShopSavedData;
import com.valnezo.data.TweetSavedData;
import com.valnezo.getfat.WeightManager;
import com.valnezo.getfat.network.WeightSyncPayload;
import com.valnezo.manager.CriminalRecordManager;
import com.valnezo.network.AtmSyncPacket;
import com.valnezo.network.PhoneBankSyncPacket;
import com.valnezo.network.ResponsePhoneOpenPacket;
import com.valnezo.network.SetupPhoneResultPacket;
import com.valnezo.network.ValnezoNetwork;
import com.valnezo.network.SyncCallStatePacket;
import com.valnezo.network.SyncImagePacket;
import com.valnezo.network.SyncMailsPacket;
import com.valnezo.network.SyncNewTweetPacket;
import com.valnezo.network.SyncPhoneContactsPacket;
import com.valnezo.network.SyncShopItemsPacket;
import com.valnezo.network.SyncSingToksPacket;
import com.valnezo.network.SyncSmsPacket;
import com.valnezo.network.SyncTendersProfilesPacket;
import com.valnezo.network.SyncTweetsPacket;
import com.valnezo.network.TendersMatchPacket;
import com.valnezo.phone.MessageData;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ClientPayloadHandler {
    /**
     * One Gson instance serves every handler. The anonymous `TypeToken` subclasses supply the
     * generic list and map types that Gson needs to build typed elements.
     */
    private static final Gson GSON = new Gson();

    public static void handleWeightSync(WeightSyncPayload payload, IPayloadContext context) {
        if (Minecraft.getInstance().level != null) {
            // The payload carries a network entity id. An entity that is not loaded, or is not a
            // player, is ignored.
            Entity entity = Minecraft.getInstance().level.getEntity(payload.entityId());
            if (entity instanceof Player p) {
                WeightManager.setWeight(p, payload.weight());
                // Recomputes the player's dimensions right after the new weight is stored, so they
                // are not left at their old values.
                p.refreshDimensions();
            }
        }
    }

    public static void handleAdminAction(ValnezoNetwork.AdminActionPayload payload, IPayloadContext context) {
        // Actions are matched as exact strings and any other value does nothing. `FREEZE` and
        // `WARN` differ only in title and in the boolean passed to `WarningScreen`.
        if (payload.action().equals("FREEZE")) {
            Minecraft.getInstance().setScreen(new WarningScreen("VOUS ÊTES GELÉ(E)", payload.message(), true));
        } else if (payload.action().equals("WARN")) {
            Minecraft.getInstance().setScreen(new WarningScreen("AVERTISSEMENT STAFF", payload.message(), false));
        } else if (payload.action().equals("UNFREEZE")) {
            // Si l'écran de gel est affiché, on le ferme
            if (Minecraft.getInstance().screen instanceof WarningScreen) {
                // The check is by type only, so `UNFREEZE` also closes a `WARN` screen if that is
                // what is showing.
                Minecraft.getInstance().setScreen(null);
            }
        }
    }

    public static void handleSync(ValnezoNetwork.SyncRecordsPayload payload, IPayloadContext context) {
        Screen cs = Minecraft.getInstance().screen;
        if (cs instanceof PdaScreen pda) {
            // Records are only decoded while a PDA screen is open; otherwise the payload is
            // discarded without parsing.
            List<CriminalRecordManager.Record> list = GSON.fromJson(payload.dataJson(), new TypeToken<List<CriminalRecordManager.Record>>(){}.getType());
            pda.receiveRecordsData(list);
        }
    }

    public static void handleSyncWanted(ValnezoNetwork.SyncWantedPayload payload, IPayloadContext context) {
        Screen cs = Minecraft.getInstance().screen;
        if (cs instanceof PdaScreen pda) {
            Map<String, String> map = GSON.fromJson(payload.jsonMap(), new TypeToken<Map<String, String>>(){}.getType());
            pda.receiveWantedData(map);
        }
    }

    public static void handleAtmSyncPacket(AtmSyncPacket payload, IPayloadContext context) {
        // The sync doubles as the opener: an ATM screen is created if none is showing. The screen
        // is then read again on the next line because `setScreen` replaced it.
        if (!(Minecraft.getInstance().screen instanceof AtmScreen)) Minecraft.getInstance().setScreen(new AtmScreen());
        Screen cs = Minecraft.getInstance().screen;
        if (cs instanceof AtmScreen atm) {
            atm.updateBalance(payload.balance());
        }
    }

    public static void handlePhoneBankSyncPacket(PhoneBankSyncPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The balance is stored statically even when a bank screen is already open, so no new
            // screen is created and the value is still updated.
            MobileBankScreen.currentBalance = payload.balance();
            if (!(Minecraft.getInstance().screen instanceof MaxOsBankScreen) && !(Minecraft.getInstance().screen instanceof MobileBankScreen)) {
                Minecraft.getInstance().setScreen(new MobileBankScreen());
            }
        });
    }

    public static void handleResponsePhoneOpenPacket(ResponsePhoneOpenPacket payload, IPayloadContext context) {
        if (payload.hasPhone()) {
            // All phone settings are stored before any screen is built, so a screen constructed
            // below that reads these statics sees the new values.
            MaxOsScreen.currentPhoneNumber = payload.ownerNumber();
            MaxOsScreen.currentPhonePassword = payload.password();
            MaxOsScreen.currentPhoneAirplane = payload.airplaneMode();
            MaxOsScreen.currentWallpaper = payload.wallpaper();
            MaxOsAppScreen.isDarkMode = payload.darkMode();

            // Si un appel est en cours, on ouvre directement l'écran du téléphone
            if (!MaxOsPhoneScreen.currentCallState.equals("NONE")) {
                Minecraft.getInstance().setScreen(new MaxOsPhoneScreen());
            } else {
                Minecraft.getInstance().setScreen(new MaxOsHomeScreen());
            }
        } else {
            // A player without a phone always lands on the setup screen, and none of the fields
            // above are touched.
            Minecraft.getInstance().setScreen(new MaxOsSetupScreen());
        }
    }
    // ==========================================
    // RÉCEPTION : SUCCÈS ou ÉCHEC du Setup
    // ==========================================
    public static void handleSetupPhoneResultPacket(SetupPhoneResultPacket payload, IPayloadContext context) {
        if (payload.success()) {
            // SUCCÈS ! On remplace l'écran de Setup par l'accueil
            if (Minecraft.getInstance().screen instanceof MaxOsSetupScreen) {
                Minecraft.getInstance().setScreen(new MaxOsHomeScreen());
            }
        } else {
            // ÉCHEC ! On affiche l'erreur
            Screen cs = Minecraft.getInstance().screen;
            // A failure that arrives after the setup screen is closed is dropped and its message
            // is lost.
            if (cs instanceof MaxOsSetupScreen setup) {
                setup.setError(payload.errorMsg());
            }
        }
    }
    // ==========================================
    // RÉCEPTION : ÉTAT DE L'APPEL (Sonnerie / Décroché)
    // ==========================================
    public static void handleSyncCallStatePacket(SyncCallStatePacket payload, IPayloadContext context) {
        // Passed straight to the phone screen's static handler, with no hop to the main thread.
        MaxOsPhoneScreen.handleCallState(payload.state(), payload.targetName(), payload.targetNumber());
    }

    // ==========================================
    // TÉLÉCHARGEMENT D'UNE PHOTO
    // ==========================================
    public static void handleSyncImagePacket(SyncImagePacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            try {
                // The folder is relative to the game directory. The result of `mkdirs` is not
                // checked, so a failure only shows up as an exception from the write below.
                File cacheDir = new File(Minecraft.getInstance().gameDirectory, "valnezo_photos/cache");
                if (!cacheDir.exists()) cacheDir.mkdirs();

                File imgFile = new File(cacheDir, payload.imageId());
                // Refuse tout identifiant qui sortirait du dossier de cache
                if (!imgFile.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) return;
                // An existing file with the same id is overwritten.
                Files.write(imgFile.toPath(), payload.imageData());

                Screen cs = Minecraft.getInstance().screen;
                // Only the first matching screen type is notified; if none is open, the file is
                // still cached for later use.
                if (cs instanceof MaxOsMessagesScreen messages) {
                    messages.onImageDownloaded(payload.imageId());
                } else if (cs instanceof MaxOsTendersScreen tenders) {
                    tenders.onImageDownloaded(payload.imageId());
                } else if (cs instanceof MaxOsSingTokScreen singTok) {
                    singTok.onImageDownloaded(payload.imageId());
                }
            } catch (Exception e) {
                // Any I/O or path error is printed and the download is abandoned without notifying
                // a screen.
                e.printStackTrace();
            }
        });
    }

    // ==========================================
    // RÉCEPTION : LISTE COMPLÈTE DES MAILS
    // ==========================================
    public static void handleSyncMailsPacket(SyncMailsPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Gson returns null for a JSON `null` body, and that case skips both screens.
            // Otherwise both mail screens receive the same list instance.
            List<MailSavedData.StoredMail> mails = GSON.fromJson(payload.json(), new TypeToken<List<MailSavedData.StoredMail>>(){}.getType());
            if (mails != null) {
                SingeMailScreen.receiveMailsData(mails);
                MaxOsMailScreen.receiveMailsData(mails);
            }
        });
    }

    // ==========================================
    // RÉCEPTION : NOUVEAU TWEET TEMPS RÉEL
    // ==========================================
    public static void handleSyncNewTweetPacket(SyncNewTweetPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Both tweet screens get the same decoded object through their static receivers,
            // whether or not either screen is open.
            TweetSavedData.StoredTweet tweet = GSON.fromJson(payload.json(), TweetSavedData.StoredTweet.class);
            if (tweet != null) {
                SingeTweetScreen.receiveNewTweet(tweet);
                MaxOsTwitterScreen.receiveNewTweet(tweet);
            }
        });
    }

    // ==========================================
    // RÉCEPTION : LISTE DES CONTACTS
    // ==========================================
    public static void handleSyncPhoneContactsPacket(SyncPhoneContactsPacket payload, IPayloadContext context) {
        // Runs on the client thread through `Minecraft.execute`. Contacts are only delivered while
        // the phone screen is open, and are otherwise dropped.
        Minecraft.getInstance().execute(() -> {
            Screen currentScreen = Minecraft.getInstance().screen;
            if (currentScreen instanceof MaxOsPhoneScreen psOs) {
                psOs.updateContacts(payload.contacts());
            }
        });
    }

    // ==========================================
    // RÉCEPTION : LISTE DES PRODUITS SHOPTON
    // ==========================================
    public static void handleSyncShopItemsPacket(SyncShopItemsPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            List<ShopSavedData.ShopListing> listings = GSON.fromJson(payload.json(), new TypeToken<List<ShopSavedData.ShopListing>>(){}.getType());
            if (listings != null) {
                // The decoded listings go only to the Shopton screen's static receiver.
                ShoptonSingeScreen.receiveShopItemsData(listings);
            }
        });
    }

    // ==========================================
    // RÉCEPTION : LISTE SINGTOK
    // ==========================================
    public static void handleSyncSingToksPacket(SyncSingToksPacket payload, IPayloadContext context) {
        // The JSON is not decoded here; the SingTok screen receives the raw string.
        context.enqueueWork(() -> MaxOsSingTokScreen.receivePosts(payload.json()));
    }

    // ==========================================
    // RÉCEPTION : HISTORIQUE D'UNE DISCUSSION
    // ==========================================
    public static void handleSyncSmsPacket(SyncSmsPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            List<MessageData> messages = GSON.fromJson(payload.json(), new TypeToken<List<MessageData>>(){}.getType());
            // Messages are kept only while the messages screen is open. The `myNumber` sent by the
            // server goes along so the screen gets it with the history.
            if (messages != null && Minecraft.getInstance().screen instanceof MaxOsMessagesScreen screen) {
                screen.receiveMessages(payload.myNumber(), messages);
            }
        });
    }

    // ==========================================
    // RÉCEPTION : PROFILS TENDERS
    // ==========================================
    public static void handleSyncTendersProfilesPacket(SyncTendersProfilesPacket payload, IPayloadContext context) {
        // Like SingTok, the raw profile JSON is passed on undecoded.
        context.enqueueWork(() -> MaxOsTendersScreen.receiveProfiles(payload.json()));
    }

    // ==========================================
    // RÉCEPTION : LISTE DES TWEETS
    // ==========================================
    public static void handleSyncTweetsPacket(SyncTweetsPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            List<TweetSavedData.StoredTweet> tweets = GSON.fromJson(payload.json(), new TypeToken<List<TweetSavedData.StoredTweet>>(){}.getType());
            if (tweets != null) {
                SingeTweetScreen.receiveTweetsData(tweets);
                MaxOsTwitterScreen.receiveTweetsData(tweets);
            }
        });
    }

    // ==========================================
    // RÉCEPTION : MATCH TENDERS
    // ==========================================
    public static void handleTendersMatchPacket(TendersMatchPacket payload, IPayloadContext context) {
        // Only the matched UUID is forwarded; no screen needs to be open for the static call.
        context.enqueueWork(() -> MaxOsTendersScreen.onMatchReceived(payload.matchedUuid()));
    }

    // --- REQUÊTE DU RESSOURCE PACK ---
    public static void handleRequestRsp(ValnezoNetwork.RequestRspPayload payload, IPayloadContext context) {
        StringBuilder remoteRsp = new StringBuilder();

        // Minecraft garde en mémoire la liste exacte de ses RSP actuels !
        Minecraft.getInstance().getResourcePackRepository().getSelectedPacks().forEach(pack -> {
            // One line per selected pack, in the repository's order. Example: two packs titled A
            // and B produce "- A\n- B\n". With no pack selected, the string is empty.
            remoteRsp.append("- ").append(pack.getTitle().getString()).append("\n");
        });

        // On renvoie les noms au serveur
        PacketDistributor.sendToServer(new ValnezoNetwork.ResponseRspPayload(payload.adminUuid(), remoteRsp.toString()));
    }
}
