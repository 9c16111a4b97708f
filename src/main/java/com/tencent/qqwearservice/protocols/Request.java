package com.tencent.qqwearservice.protocols;

/**
 * Base class for request messages.
 */
public abstract class Request extends
        Protocol {
    
}
