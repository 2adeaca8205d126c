/*
 * Pairs an operation request with a server tick value and its undo record, all set once.
 */
package fenmedor.nova.model;

import fenmedor.nova.server.OperationUndoRecord;

public final class PendingBreak {
    public final OperationRequest request;
    public final long notBeforeServerTick;
    public final OperationUndoRecord undo;

    public PendingBreak(OperationRequest request, long notBeforeServerTick, OperationUndoRecord undo) {
        this.request = request;
        this.notBeforeServerTick = notBeforeServerTick;
        this.undo = undo;
    }
}
