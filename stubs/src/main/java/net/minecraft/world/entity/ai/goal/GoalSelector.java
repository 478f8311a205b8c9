// Stand-in for Minecraft's GoalSelector: each tick stops the goals that can't go on, starts the usable ones whose
// flags are free (or held by a lower-priority, interruptable goal), then ticks the running goals.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class GoalSelector {
    private final List<WrappedGoal> availableGoals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
        availableGoals.sort((a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
    }

    public void removeGoal(Goal goal) {
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (w.getGoal() != goal) continue;
            if (w.isRunning()) w.stop();
            availableGoals.remove(w);
        }
        lockedFlags.values().removeIf(w -> w.getGoal() == goal);
    }

    public void removeAllGoals(java.util.function.Predicate<Goal> filter) {
        for (WrappedGoal w : List.copyOf(availableGoals)) if (filter.test(w.getGoal())) removeGoal(w.getGoal());
    }

    public void tick() {
        for (WrappedGoal w : availableGoals) {
            if (w.isRunning() && (w.getFlags().stream().anyMatch(disabledFlags::contains) || !w.canContinueToUse())) w.stop();
        }
        lockedFlags.values().removeIf(w -> !w.isRunning());
        for (WrappedGoal w : availableGoals) {
            if (w.isRunning() || w.getFlags().stream().anyMatch(disabledFlags::contains)) continue;
            boolean free = w.getFlags().stream().allMatch(f -> {
                WrappedGoal holder = lockedFlags.get(f);
                return holder == null || holder.canBeReplacedBy(w);
            });
            if (!free || !w.canUse()) continue;
            for (Goal.Flag f : w.getFlags()) {
                WrappedGoal holder = lockedFlags.get(f);
                if (holder != null) {
                    holder.stop();
                    lockedFlags.values().removeIf(h -> h == holder);
                }
                lockedFlags.put(f, w);
            }
            w.start();
        }
        for (WrappedGoal w : availableGoals) if (w.isRunning()) w.tick();
    }

    /**
     * Returns a copy; Minecraft returns its live set.
     */
    public Set<WrappedGoal> getAvailableGoals() { return Set.copyOf(availableGoals); }

    public Set<WrappedGoal> getRunningGoals() { return availableGoals.stream().filter(WrappedGoal::isRunning).collect(Collectors.toSet()); }

    public void disableControlFlag(Goal.Flag flag) { disabledFlags.add(flag); }
    public void enableControlFlag(Goal.Flag flag) { disabledFlags.remove(flag); }
    public void setControlFlag(Goal.Flag flag, boolean enabled) { if (enabled) enableControlFlag(flag); else disableControlFlag(flag); }
}
