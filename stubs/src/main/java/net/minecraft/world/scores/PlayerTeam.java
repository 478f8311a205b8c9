// Stand-in for Minecraft's PlayerTeam: a named team with prefix, suffix, colour and members.
package net.minecraft.world.scores;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class PlayerTeam {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component displayName;
    private Component prefix = Component.empty();
    private Component suffix = Component.empty();
    private ChatFormatting color = ChatFormatting.RESET;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = Component.literal(name);
    }

    public Scoreboard getScoreboard() { return scoreboard; }
    public String getName() { return name; }
    public Collection<String> getPlayers() { return players; }
    public Component getDisplayName() { return displayName; }
    /**
     * The setters here only store the value, while Minecraft's also tell the scoreboard that the
     * team changed.
     */
    public void setDisplayName(Component c) { displayName = c; }
    public Component getPlayerPrefix() { return prefix; }
    public void setPlayerPrefix(Component c) { prefix = c == null ? Component.empty() : c; }
    public Component getPlayerSuffix() { return suffix; }
    public void setPlayerSuffix(Component c) { suffix = c == null ? Component.empty() : c; }
    public ChatFormatting getColor() { return color; }
    public void setColor(ChatFormatting c) { color = c; }

    public MutableComponent getFormattedName(Component name) {
        MutableComponent out = Component.empty().append(prefix).append(name).append(suffix);
        if (color != ChatFormatting.RESET) out.withStyle(color);
        return out;
    }

    public static MutableComponent formatNameForTeam(PlayerTeam team, Component name) {
        return team == null ? name.copy() : team.getFormattedName(name);
    }

    @Override
    public String toString() { return name; }
}
