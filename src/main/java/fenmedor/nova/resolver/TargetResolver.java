/*
 * Incremental target search: each step scans within a budget, and isComplete signals the end.
 */
package fenmedor.nova.resolver;

import java.util.Deque;

import fenmedor.nova.model.TargetSnapshot;

public interface TargetResolver {
    void step(int workBudget, int maxTargets);
    boolean isComplete();
    int getScannedCount();
    Deque<TargetSnapshot> getTargets();
}
