package fenmedor.nova.model;

/**
 * Where an operation stands. MessageOperationState sends the ordinal, so the order is part of the
 * wire format.
 */
public enum OperationStatus {
    SEARCHING,
    EXECUTING,
    READY
}
