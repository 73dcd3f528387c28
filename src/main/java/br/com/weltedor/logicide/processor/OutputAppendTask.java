/*
 * Runnable that formats a batch of values and appends them to a program's output. It prints
 * booleans as VERDADEIRO or FALSO, doubles through the program's number format with labels for NaN
 * and infinity, and strings with the escaped brackets restored. It lists int, String, double and
 * boolean arrays with Arrays.toString and prints anything else with toString. It can end the batch
 * with a line separator.
 */
package br.com.weltedor.logicide.processor;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import br.com.weltedor.logicide.utils.AppConstants;

final class OutputAppendTask implements Runnable {

    private Code code;

    private final Object[] values;

    private final boolean appendNewline;

    OutputAppendTask(Code code, Object[] values, boolean appendNewline) {
        this.code = code;
        this.values = values;
        this.appendNewline = appendNewline;
    }

    @Override
    public final void run() {
        // Values are appended in order, with no separator between them.
        for (Object o : values) {
            if (o instanceof Boolean) {
                code.output.append(((Boolean) o).booleanValue() ? "verdadeiro".toUpperCase()
                        : "falso".toUpperCase());

            } else if (o instanceof Double) {
                Double d = (Double) o;
                if (d.isNaN()) {
                    code.output.append("[Número Imaginário]");

                } else if (d.isInfinite()) {
                    code.output.append("[Infinito]");

                } else {
                    // Only finite values reach the program's number format; NaN and infinity get
                    // their fixed labels above.
                    code.output.append(code.numberFormat.format(d));
                }

            } else if (o instanceof String) {
                String s = (String) o;
                
                // restore the brackets escaped as #!<char code>!# before compilation
                Pattern p = Pattern.compile("#!\\d+!#");
                Matcher m = p.matcher( s );
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    String escaped = m.group();
                    m.appendReplacement(sb, String.valueOf((char) Integer.parseInt(escaped.substring(2, escaped.length() - 2))) );
                }
                m.appendTail(sb);
                
                code.output.append(sb.toString());

            } else if (o instanceof int[]) {
                code.output.append(Arrays.toString((int[]) o));

            } else if (o instanceof String[]) {
                code.output.append(Arrays.toString((String[]) o));

            } else if (o instanceof double[]) {
                code.output.append(Arrays.toString((double[]) o));

            } else if (o instanceof boolean[]) {
                code.output.append(Arrays.toString((boolean[]) o));

            } else {
                // Arrays of other types, including arrays of records, print through their own
                // toString.
                code.output.append(o.toString());
            }
        }
        if (appendNewline) {
            code.output.append(AppConstants.LINE_SEPARATOR);
        }
    }
}
