/*
 * Checked exception with no message, cause or fields.
 */
package br.com.weltedor.logicide.support;

public final class AbortException extends Exception {

}
