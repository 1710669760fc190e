/*
 * Unchecked exception that only carries a message and is visible inside its package.
 */
package com.soltedor.org.base.util.cockroach;

/**
 * Exception to quit cockroach
 */
final class QuitCockroachException extends RuntimeException {

    public QuitCockroachException(String message) {
        super(message);
    }
}
