package com.elvevo.core;

/**
 * The gateway's answer to closing the terminal's transaction batch.
 */
public class CoreCloseBatchResponse extends CoreResponse {
}
