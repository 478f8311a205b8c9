// Stand-in for Minecraft's EntityArgument: a player name or a selector (@s, @p, @a).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EntityArgument implements ArgumentType<String> {
    private final boolean single;

    private EntityArgument(boolean single) { this.single = single; }

    public static EntityArgument player() { return new EntityArgument(true); }
    public static EntityArgument players() { return new EntityArgument(false); }

    @Override
    public String parse(StringReader reader) { return reader.readUnquotedString(); }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Collection<ServerPlayer> players = getPlayers(context, name);
        if (players.size() > 1) throw new CommandSyntaxException("Un seul joueur est autorisé, mais le sélecteur en donne plusieurs");
        return players.iterator().next();
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> out = new ArrayList<>();
        // Only @s, @a and @p count as selectors here. Any other text is looked up as a player
        // name, unlike Minecraft's full selector syntax.
        switch (selector) {
            case "@s" -> { if (source.getPlayer() != null) out.add(source.getPlayer()); }
            case "@a" -> out.addAll(source.getServer().getPlayerList().getPlayers());
            case "@p" -> {
                ServerPlayer best = null;
                for (ServerPlayer p : source.getServer().getPlayerList().getPlayers()) {
                    if (best == null || p.position().distanceToSqr(source.getPosition()) < best.position().distanceToSqr(source.getPosition())) best = p;
                }
                if (best != null) out.add(best);
            }
            default -> {
                ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(selector);
                if (p != null) out.add(p);
            }
        }
        if (out.isEmpty()) throw new CommandSyntaxException("Aucun joueur n'a été trouvé");
        return out;
    }
}
