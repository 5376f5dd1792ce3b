package com.elvevo.core.common.enums;

/**
 * Terminal type; CHP is cardholder present.
 */
public enum TerminalType {
    CHP
}
