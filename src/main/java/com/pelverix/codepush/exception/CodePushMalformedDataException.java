/*
 * Unchecked exception that wraps a MalformedURLException and puts the rejected download path into
 * its message.
 */
package com.pelverix.codepush.exception;

import java.net.MalformedURLException;

public class CodePushMalformedDataException extends RuntimeException {
    public CodePushMalformedDataException(final String path, final MalformedURLException e) {
        super("The package has an invalid downloadUrl: " + path, e);
    }
}
