package br.com.weltedor.logicide.processor;

/**
 * Turns "tipo Nome" into a class header that extends CustomDataType.
 */
public final class TypeRule extends Processor {

    @Override
    protected final String transform(String value) {
        String parts[] = value.split("\\s+");
        String type = parts[1];
        return String.format(
                "public class %s extends br.com.weltedor.logicide.processor.CustomDataType", type);
    }

    @Override
    protected final String getRegex() {

        return "tipo\\s+\\w+";
    }
}
