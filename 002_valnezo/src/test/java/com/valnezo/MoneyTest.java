/*
 * Exercises the bank through the ATM screen, the phone and cheques. Balances come from BankManager
 * saved data, and coins are counted in the inventory. Most tests start from deposit100 (Alice, 100
 * deposited, ATM back on its home page), then click buttons at fixed positions. An issued cheque
 * carries custom data with a ChequeUUID. Cashing it records that id, so a copy of the same stack
 * is refused, even after a restart.
 */
package com.valnezo;

import com.valnezo.manager.BankManager;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Money: the ATM's balance, deposit, withdrawal and cheques, and cashing cheques. */
class MoneyTest extends HostTestBase {
    /** Alice, an ATM at 2 64 0, and 100 coins deposited through it; the ATM is back on its home page. */
    private String deposit100() {
        // 64 + 36 coins arrive as two gives; the stone checks that depositing takes only coins.
        // The last click returns to the home page.
        return play("login Alice", "setblock 2 64 0 valnezo:atm", "give valnezo:coin 64", "give valnezo:coin 36", "give minecraft:stone",
                "useon 2 64 0", "click 200 150", "click 200 140", "screen", "click 200 230");
    }

    private long balance() {
        return BankManager.get(host.server().overworld()).getBalance(host.player().getUUID());
    }

    private int coins() {
        return host.player().getInventory().countItem(Valnezo.COIN.get());
    }

    @Test
    void theAtmOpensWithTheBalanceAndDepositTakesEveryCoin() {
        // With no coins, the deposit click only answers that there are none to deposit.
        String o = play("login Alice", "setblock 2 64 0 valnezo:atm", "useon 2 64 0", "screen", "click 200 150", "click 200 140");
        assertTrue(o.contains("Alice sees screen AtmScreen 'SingeTown ATM OS'") && o.contains("text \"0 $\""), o);
        assertTrue(o.contains("Alice: §c[Banque] §fVous n'avez pas de pièces sur vous."), o);
        play("key ESCAPE");
        o = deposit100();
        assertTrue(o.contains("Alice: §a[Banque] §fVous avez déposé §e100$") && o.contains("text \"Solde : 100 $\""), o);
        assertEquals(0, coins());
        assertEquals(1, host.player().getInventory().countItem(net.minecraft.world.item.Items.STONE));
        assertEquals(100, balance());
    }

    @Test
    void withdrawingGivesCoinsUpToTheBalance() {
        deposit100();
        // 100 − 10 = 90, then the typed 70 leaves 20, and the last withdrawal is refused; coins in
        // hand are 10 + 70 = 80.
        String o = play("click 200 120", "click 150 90", "click 160 140", "type 70", "click 200 175", "click 240 120", "screen");
        assertTrue(o.contains("Alice: §a[Banque] §fVous avez retiré §e10$") && o.contains("Alice: §a[Banque] §fVous avez retiré §e70$"), o);
        assertTrue(o.contains("Alice: §c[Banque] §fFonds insuffisants.") && o.contains("text \"Solde : 20 $\""), o);
        assertEquals(80, coins());
        assertEquals(20, balance());
    }

    @Test
    void aChequeIsIssuedForATypedAmountWithinTheBalance() {
        deposit100();
        // Issuing 30 leaves 70, so the following cheque of 80 is refused.
        String o = play("click 200 190", "click 160 115", "type 30", "click 200 150", "click 200 190", "click 160 115", "type 80", "click 200 150", "inv");
        assertTrue(o.contains("Alice: §a[Banque] §fVous avez émis un chèque de §e30$"), o);
        assertTrue(o.contains("Alice: §c[Banque] §fFonds insuffisants pour ce chèque."), o);
        assertTrue(o.contains(": 1 valnezo:cheque custom_data={ChequeAmount:30,ChequeIssuer:\"Alice\",ChequeUUID:"), o);
        assertEquals(70, balance());
    }

    @Test
    void cashingAChequeCreditsItOnceAndACopyIsFraud() {
        deposit100();
        play("click 200 190", "click 160 115", "type 30", "click 200 150", "key ESCAPE");
        // The copy is taken before cashing, so it has the same custom data, ChequeUUID included.
        ItemStack copy = host.player().getMainHandItem().copy();
        String o = play("use");
        assertTrue(o.contains("Alice: §a[Banque] §fVous avez encaissé un chèque de §e30$") && o.contains("Alice used valnezo:cheque: CONSUME"), o);
        assertEquals(100, balance());
        // Puts the copy into slot 0 once the original has been consumed.
        host.player().getInventory().setItem(0, copy);
        o = play("use", "inv");
        // The copy is refused and no cheque remains in the inventory; the balance does not change.
        assertTrue(o.contains("Alice: §c[Banque] §4FRAUDE DÉTECTÉE §c— Ce chèque a déjà été encaissé !") && !o.contains("valnezo:cheque custom_data"), o);
        assertEquals(100, balance());
    }

    @Test
    void aFrozenAccountCannotTransferFromThePhone() {
        // After "/openbank Alice", the phone clicks type Bob and 20 into the transfer form.
        play("login Admin op", "login Alice", "login Bob", "/openbank Alice", "as Alice");
        BankManager.get(host.server().overworld()).setBalance(host.player().getUUID(), 50);
        String o = play("give valnezo:maxphone", "use", "click 160 65", "type Alice", "click 165 142", "click 200 222", "click 164 27",
                "click 200 160", "click 160 55", "type Bob", "click 160 85", "type 20", "click 200 130");
        // Bob receives no message, and Alice keeps her 50.
        assertTrue(o.contains("Alice: §c[Banque] Votre compte bancaire est bloqué.") && !o.contains("Bob: "), o);
        assertEquals(50, balance());
    }

    @Test
    void balancesAndCashedChequesSurviveRestart() {
        deposit100();
        play("click 200 190", "click 160 115", "type 30", "click 200 150", "key ESCAPE");
        ItemStack copy = host.player().getMainHandItem().copy();
        // The original is cashed back to 100 before the restart, so the copy is only refused if
        // the cashed id was saved.
        play("use", "restart");
        host.player().getInventory().setItem(0, copy);
        String o = play("use", "useon 2 64 0", "screen");
        assertTrue(o.contains("Alice: §c[Banque] §4FRAUDE DÉTECTÉE"), o);
        assertTrue(o.contains("text \"100 $\""), o);
    }
}
