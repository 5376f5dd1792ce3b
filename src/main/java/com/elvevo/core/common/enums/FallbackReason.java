package com.elvevo.core.common.enums;

/**
 * Why a chip card was taken by swipe.
 */
public enum FallbackReason {
    EMPTY_CANDIDATE_LIST
}
