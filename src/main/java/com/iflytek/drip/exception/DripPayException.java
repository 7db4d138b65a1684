package com.iflytek.drip.exception;

/**
 * A charge that cannot be paid (empty, malformed or incomplete charge JSON).
 */
public class DripPayException extends Exception {
    public DripPayException(String message) {
        super(message);
    }
}
