// Stand-in for the TARS/JCE runtime library: thrown when a value can't be written.
package com.qq.taf.jce;

public class JceEncodeException extends RuntimeException {
    public JceEncodeException(String message) {
        super(message);
    }
}
