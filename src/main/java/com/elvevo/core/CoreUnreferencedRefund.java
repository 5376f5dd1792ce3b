package com.elvevo.core;

/**
 * A refund not tied to an earlier sale.
 */
public class CoreUnreferencedRefund {
}
