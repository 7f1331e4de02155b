/*
 * Unchecked exception with no message or cause, so callers need not declare it.
 */
package com.pelverix.codepush.exception;

public class CodePushInvalidUpdateException extends RuntimeException {
}
