package com.elvevo.core;

/**
 * A list of the terminal's transactions as the gateway reports it.
 */
public class CoreTransactions {
}
