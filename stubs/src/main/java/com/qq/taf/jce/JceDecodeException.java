// Stand-in for the TARS/JCE runtime library: thrown when a buffer does not hold what is read.
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
