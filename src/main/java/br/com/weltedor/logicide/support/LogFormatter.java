/*
 * Formats each log record as "[timestamp] LEVEL message" followed by the line separator, appending
 * the stack trace when a throwable is attached. The level is padded to six characters, so INFO
 * lines up with SEVERE. The timestamp uses AppLogger's shared date pattern.
 */
package br.com.weltedor.logicide.support;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import br.com.weltedor.logicide.utils.AppConstants;

final class LogFormatter extends Formatter {

	@Override
	public final String format(LogRecord record) {
		Date date = new Date(record.getMillis());
		String dateStr = AppLogger.dateFormat.format(date);
		String msg = String.format("[%s] %-6s %s%s", dateStr, record.getLevel(), record.getMessage(), AppConstants.LINE_SEPARATOR);
		Throwable e = record.getThrown();
		if (e != null) {
			StringWriter buffer = new StringWriter();
			e.printStackTrace(new PrintWriter(buffer));
			msg += buffer.toString();
		}

		return msg;
	}
}
