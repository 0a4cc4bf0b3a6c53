/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.pi.general.exceptions;

public class PermissionNotGrantedException extends Exception {
    public PermissionNotGrantedException(String message) {
        super(message);
    }
}
