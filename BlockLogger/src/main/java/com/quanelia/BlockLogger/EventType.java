/*
 * Tags each kind of logged action and renders it as a short verb phrase that stops just before the
 * target's name, such as "broke some" or "opened a".
 */
package com.quanelia.BlockLogger;

public enum EventType {
    NULL,
    BLOCKBREAK,
    BLOCKIGNITE,
    BLOCKIGNITESPREAD,
    BLOCKPLACED,
    SIGNCHANGED,
    CHESTOPENED,
    FIRESPREADTO;

    @Override
    public String toString() {
        // Every constant has its own case, so the default text can only appear if a new constant
        // is added without one.
        switch ( this ) {
            case BLOCKBREAK: return "broke some";
            case BLOCKIGNITE: return "ignited some";
            case BLOCKIGNITESPREAD: return "caused fire to spread to";
            case BLOCKPLACED: return "placed some";
            case SIGNCHANGED: return "changed/placed a";
            case CHESTOPENED: return "opened a";
            case FIRESPREADTO: return "caused fire to spread to some";
            case NULL: return "did nothing to some";
            default: return "[UNKNOWN EVENTTYPE]";
        }
    }
}
