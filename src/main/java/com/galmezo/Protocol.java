/*
 * Names the single protocol the SDK uses for its server: plain HTTP.
 */
package com.galmezo;

/**
 * The protocol the SDK talks to its server with.
 */
enum Protocol {
    HTTP
}
